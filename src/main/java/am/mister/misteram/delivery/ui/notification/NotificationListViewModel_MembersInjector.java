/*
 * Sets the single injected field of a NotificationListViewModel. injectMembers takes a
 * DataRepository from the stored provider and assigns it to the instance's dataRepository field
 * through the static setter, with no preferences dependency involved.
 */
package am.mister.misteram.delivery.ui.notification;

import am.mister.misteram.delivery.data.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationListViewModel_MembersInjector implements MembersInjector<NotificationListViewModel> {
  private final Provider<DataRepository> dataRepositoryProvider;

  public NotificationListViewModel_MembersInjector(
      Provider<DataRepository> dataRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  public static MembersInjector<NotificationListViewModel> create(
      Provider<DataRepository> dataRepositoryProvider) {
    return new NotificationListViewModel_MembersInjector(dataRepositoryProvider);
  }

  @Override
  public void injectMembers(NotificationListViewModel instance) {
    // The provider is queried on every call, so its scope decides whether instances share one
    // repository.
    injectDataRepository(instance, dataRepositoryProvider.get());
  }

  public static void injectDataRepository(NotificationListViewModel instance,
      DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }
}
