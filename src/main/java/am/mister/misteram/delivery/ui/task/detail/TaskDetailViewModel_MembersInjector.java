/*
 * Fills the repository and preferences helper fields of an already-built TaskDetailViewModel under
 * Dagger's MembersInjector contract. The providers are held from construction, and each
 * injectMembers call asks each one for a value and routes it through the static setter that
 * assigns the matching field.
 */
package am.mister.misteram.delivery.ui.task.detail;

import am.mister.misteram.delivery.data.DataRepository;
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TaskDetailViewModel_MembersInjector implements MembersInjector<TaskDetailViewModel> {
  private final Provider<DataRepository> dataRepositoryProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public TaskDetailViewModel_MembersInjector(Provider<DataRepository> dataRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<TaskDetailViewModel> create(
      Provider<DataRepository> dataRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new TaskDetailViewModel_MembersInjector(dataRepositoryProvider, preferencesHelperProvider);
  }

  @Override
  public void injectMembers(TaskDetailViewModel instance) {
    // Both providers are queried on every injection, repository first, so the view model's fields
    // reflect their latest results.
    injectDataRepository(instance, dataRepositoryProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectDataRepository(TaskDetailViewModel instance,
      DataRepository dataRepository) {
    // A plain field assignment: the field must be reachable from this package, and any previous
    // value is replaced.
    instance.dataRepository = dataRepository;
  }

  public static void injectPreferencesHelper(TaskDetailViewModel instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}
