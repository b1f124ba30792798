/*
 * Fills the repository and preferences helper fields of an already-built StatsDetailsViewModel
 * under Dagger's MembersInjector contract. Both providers are fixed at construction, and
 * injectMembers fetches one value from each and hands it to the matching static setter, so the
 * view model receives its collaborators after it is created.
 */
package am.mister.misteram.delivery.ui.profile.stats.detail;

import am.mister.misteram.delivery.data.DataRepository;
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatsDetailsViewModel_MembersInjector implements MembersInjector<StatsDetailsViewModel> {
  private final Provider<DataRepository> dataRepositoryProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public StatsDetailsViewModel_MembersInjector(Provider<DataRepository> dataRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<StatsDetailsViewModel> create(
      Provider<DataRepository> dataRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new StatsDetailsViewModel_MembersInjector(dataRepositoryProvider, preferencesHelperProvider);
  }

  @Override
  public void injectMembers(StatsDetailsViewModel instance) {
    // Fetches from the repository provider first, then the preferences provider; each call asks
    // both providers again.
    injectDataRepository(instance, dataRepositoryProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectDataRepository(StatsDetailsViewModel instance,
      DataRepository dataRepository) {
    // Writes the field directly, so it must not be private; the static form lets callers set one
    // dependency without the providers.
    instance.dataRepository = dataRepository;
  }

  public static void injectPreferencesHelper(StatsDetailsViewModel instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}
