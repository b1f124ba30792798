/*
 * Injects the repository and preferences helper into an existing StatsViewModel under Dagger's
 * MembersInjector contract. The constructor stores one provider per dependency, and injectMembers
 * pulls a fresh value from each and passes it to the static setter of the same name, which assigns
 * the field.
 */
package am.mister.misteram.delivery.ui.profile.stats.list;

import am.mister.misteram.delivery.data.DataRepository;
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatsViewModel_MembersInjector implements MembersInjector<StatsViewModel> {
  private final Provider<DataRepository> dataRepositoryProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public StatsViewModel_MembersInjector(Provider<DataRepository> dataRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<StatsViewModel> create(
      Provider<DataRepository> dataRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new StatsViewModel_MembersInjector(dataRepositoryProvider, preferencesHelperProvider);
  }

  @Override
  public void injectMembers(StatsViewModel instance) {
    // The order is repository, then preferences; calling injectMembers again re-reads both
    // providers and overwrites the fields.
    injectDataRepository(instance, dataRepositoryProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectDataRepository(StatsViewModel instance, DataRepository dataRepository) {
    // Needs a non-private field on StatsViewModel, and stores null if null is passed.
    instance.dataRepository = dataRepository;
  }

  public static void injectPreferencesHelper(StatsViewModel instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}
