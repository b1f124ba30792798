/*
 * Injects three collaborators into an existing ArchiveTaskListViewModel under Dagger's
 * MembersInjector contract: a repository, an archive-tasks data source factory and a preferences
 * helper. The constructor or create stores one provider for each, and injectMembers asks each
 * provider for a value in turn and hands it to the static setter of the same name, which assigns
 * the field directly.
 */
package am.mister.misteram.delivery.ui.task.list.archive;

import am.mister.misteram.delivery.data.DataRepository;
import am.mister.misteram.delivery.data.datasource.factory.ArchiveTasksDataSourceFactory;
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArchiveTaskListViewModel_MembersInjector implements MembersInjector<ArchiveTaskListViewModel> {
  private final Provider<DataRepository> dataRepositoryProvider;

  private final Provider<ArchiveTasksDataSourceFactory> archiveTasksDataSourceFactoryProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  /**
   * The parameter order, repository, then factory, then preferences, must match the order create
   * passes them in.
   */
  public ArchiveTaskListViewModel_MembersInjector(Provider<DataRepository> dataRepositoryProvider,
      Provider<ArchiveTasksDataSourceFactory> archiveTasksDataSourceFactoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.archiveTasksDataSourceFactoryProvider = archiveTasksDataSourceFactoryProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<ArchiveTaskListViewModel> create(
      Provider<DataRepository> dataRepositoryProvider,
      Provider<ArchiveTasksDataSourceFactory> archiveTasksDataSourceFactoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new ArchiveTaskListViewModel_MembersInjector(dataRepositoryProvider, archiveTasksDataSourceFactoryProvider, preferencesHelperProvider);
  }

  @Override
  public void injectMembers(ArchiveTaskListViewModel instance) {
    // The fields are set in a fixed order: the repository, then the factory, then the preferences
    // helper. Each call asks all three providers again and overwrites the earlier values.
    injectDataRepository(instance, dataRepositoryProvider.get());
    injectArchiveTasksDataSourceFactory(instance, archiveTasksDataSourceFactoryProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectDataRepository(ArchiveTaskListViewModel instance,
      DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }

  public static void injectArchiveTasksDataSourceFactory(ArchiveTaskListViewModel instance,
      ArchiveTasksDataSourceFactory archiveTasksDataSourceFactory) {
    // A plain field write, so the view model's factory field must be visible in this package; the
    // argument, null included, replaces any earlier factory.
    instance.archiveTasksDataSourceFactory = archiveTasksDataSourceFactory;
  }

  public static void injectPreferencesHelper(ArchiveTaskListViewModel instance,
      PreferencesHelper preferencesHelper) {
    // The static setter can be called on its own to set just this field without going through the
    // providers.
    instance.preferencesHelper = preferencesHelper;
  }
}
