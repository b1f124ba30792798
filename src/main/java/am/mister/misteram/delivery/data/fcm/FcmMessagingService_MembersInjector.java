/*
 * Fills the two injected fields of an FcmMessagingService. injectMembers resolves both providers
 * and writes the values through the static injectors, dataRepository first, then
 * notificationUtils. The static injectors can also be called alone with ready objects. Nothing
 * checks for null, so whatever a provider returns is stored as it is.
 */
package am.mister.misteram.delivery.data.fcm;

import am.mister.misteram.delivery.data.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets dataRepository and notificationUtils on an FcmMessagingService through direct field
 * writes; both fields must stay visible to this package.
 */
public final class FcmMessagingService_MembersInjector implements MembersInjector<FcmMessagingService> {
  private final Provider<DataRepository> dataRepositoryProvider;

  private final Provider<NotificationUtils> notificationUtilsProvider;

  public FcmMessagingService_MembersInjector(Provider<DataRepository> dataRepositoryProvider,
      Provider<NotificationUtils> notificationUtilsProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.notificationUtilsProvider = notificationUtilsProvider;
  }

  public static MembersInjector<FcmMessagingService> create(
      Provider<DataRepository> dataRepositoryProvider,
      Provider<NotificationUtils> notificationUtilsProvider) {
    return new FcmMessagingService_MembersInjector(dataRepositoryProvider, notificationUtilsProvider);
  }

  @Override
  public void injectMembers(FcmMessagingService instance) {
    // Each call asks the providers again, so injecting the same service twice overwrites both
    // fields with whatever the providers then return.
    injectDataRepository(instance, dataRepositoryProvider.get());
    injectNotificationUtils(instance, notificationUtilsProvider.get());
  }

  public static void injectDataRepository(FcmMessagingService instance,
      DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }

  public static void injectNotificationUtils(FcmMessagingService instance,
      NotificationUtils notificationUtils) {
    instance.notificationUtils = notificationUtils;
  }
}
