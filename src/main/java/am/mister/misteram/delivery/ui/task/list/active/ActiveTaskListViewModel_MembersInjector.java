/*
 * Fills the repository and preferences helper fields of an already-built ActiveTaskListViewModel
 * under Dagger's MembersInjector contract. Construction keeps both providers, and each
 * injectMembers call pulls one value from each and gives it to the static setter that writes the
 * corresponding field.
 */
package am.mister.misteram.delivery.ui.task.list.active;

import am.mister.misteram.delivery.data.DataRepository;
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActiveTaskListViewModel_MembersInjector implements MembersInjector<ActiveTaskListViewModel> {
  private final Provider<DataRepository> dataRepositoryProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public ActiveTaskListViewModel_MembersInjector(Provider<DataRepository> dataRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<ActiveTaskListViewModel> create(
      Provider<DataRepository> dataRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new ActiveTaskListViewModel_MembersInjector(dataRepositoryProvider, preferencesHelperProvider);
  }

  @Override
  public void injectMembers(ActiveTaskListViewModel instance) {
    // The order is repository, then preferences helper, and each call re-reads both providers, so
    // repeated injection overwrites both fields.
    injectDataRepository(instance, dataRepositoryProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectDataRepository(ActiveTaskListViewModel instance,
      DataRepository dataRepository) {
    // Writes the field straight into the instance, which requires it to be non-private in this
    // package.
    instance.dataRepository = dataRepository;
  }

  public static void injectPreferencesHelper(ActiveTaskListViewModel instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}
