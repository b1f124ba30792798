/*
 * Supplies a SplashActivity with its PreferencesHelper. injectMembers gets one value from the
 * stored provider, and the static setter writes it into the activity's field.
 */
package am.mister.misteram.delivery.ui.other;

import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public SplashActivity_MembersInjector(Provider<PreferencesHelper> preferencesHelperProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new SplashActivity_MembersInjector(preferencesHelperProvider);
  }

  /**
   * This class writes the field but never reads it, so the activity must be injected before it
   * uses preferencesHelper.
   */
  @Override
  public void injectMembers(SplashActivity instance) {
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectPreferencesHelper(SplashActivity instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}
