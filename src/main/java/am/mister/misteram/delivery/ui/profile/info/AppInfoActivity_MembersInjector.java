/*
 * Supplies the preferences helper to an existing AppInfoActivity under Dagger's MembersInjector
 * contract: the provider kept at construction is asked for a value on each injectMembers call, and
 * the static setter stores it in the activity's field.
 */
package am.mister.misteram.delivery.ui.profile.info;

import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppInfoActivity_MembersInjector implements MembersInjector<AppInfoActivity> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public AppInfoActivity_MembersInjector(Provider<PreferencesHelper> preferencesHelperProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<AppInfoActivity> create(
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new AppInfoActivity_MembersInjector(preferencesHelperProvider);
  }

  @Override
  public void injectMembers(AppInfoActivity instance) {
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectPreferencesHelper(AppInfoActivity instance,
      PreferencesHelper preferencesHelper) {
    // Direct assignment, so the activity's field must be visible in this package; a repeat
    // injection replaces the earlier helper.
    instance.preferencesHelper = preferencesHelper;
  }
}
