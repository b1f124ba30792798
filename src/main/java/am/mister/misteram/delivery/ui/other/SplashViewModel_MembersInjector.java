/*
 * Fills a SplashViewModel's DataRepository and PreferencesHelper fields from two providers passed
 * to the constructor or to create. injectMembers resolves the repository provider first and the
 * preferences provider second, then each static setter stores its value in the instance. The
 * setters can also be used alone when the values are already in hand.
 */
package am.mister.misteram.delivery.ui.other;

import am.mister.misteram.delivery.data.DataRepository;
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashViewModel_MembersInjector implements MembersInjector<SplashViewModel> {
  private final Provider<DataRepository> dataRepositoryProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public SplashViewModel_MembersInjector(Provider<DataRepository> dataRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    // Only stores the provider, and nothing is resolved until injectMembers runs.
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<SplashViewModel> create(
      Provider<DataRepository> dataRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new SplashViewModel_MembersInjector(dataRepositoryProvider, preferencesHelperProvider);
  }

  @Override
  public void injectMembers(SplashViewModel instance) {
    injectDataRepository(instance, dataRepositoryProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectDataRepository(SplashViewModel instance,
      DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }

  /**
   * Replaces any earlier value and accepts null without complaint.
   */
  public static void injectPreferencesHelper(SplashViewModel instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}
