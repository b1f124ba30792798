/*
 * Supplies DataRepository instances to the dependency graph. Its only state is the five providers,
 * fixed at construction. Each get() asks every provider for one value and passes all five to
 * newInstance, which calls the repository constructor directly. So get() always builds a new
 * repository, and whether repositories share their dependencies is up to the providers passed in.
 */
package am.mister.misteram.delivery.data;

import am.mister.misteram.delivery.data.local.db.dao.NotificationDao;
import am.mister.misteram.delivery.data.local.db.dao.OrderInfoDao;
import am.mister.misteram.delivery.data.local.db.dao.TaskDao;
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper;
import am.mister.misteram.delivery.data.network.ApiRestService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a DataRepository from the API service, the preferences and the three DAOs, in the order
 * of its constructor.
 */
public final class DataRepository_Factory implements Factory<DataRepository> {
  private final Provider<ApiRestService> apiRestServiceProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<TaskDao> taskDaoProvider;

  private final Provider<NotificationDao> notificationDaoProvider;

  private final Provider<OrderInfoDao> orderInfoDaoProvider;

  public DataRepository_Factory(Provider<ApiRestService> apiRestServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider, Provider<TaskDao> taskDaoProvider,
      Provider<NotificationDao> notificationDaoProvider,
      Provider<OrderInfoDao> orderInfoDaoProvider) {
    this.apiRestServiceProvider = apiRestServiceProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.taskDaoProvider = taskDaoProvider;
    this.notificationDaoProvider = notificationDaoProvider;
    this.orderInfoDaoProvider = orderInfoDaoProvider;
  }

  @Override
  public DataRepository get() {
    // The providers are resolved here, in argument order, on every call, so any work a provider
    // does to create its value happens at this point rather than when the factory is built.
    return newInstance(apiRestServiceProvider.get(), preferencesHelperProvider.get(),
        taskDaoProvider.get(), notificationDaoProvider.get(), orderInfoDaoProvider.get());
  }

  /**
   * Does the same as the public constructor; it only adds a static way to build the factory.
   */
  public static DataRepository_Factory create(Provider<ApiRestService> apiRestServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider, Provider<TaskDao> taskDaoProvider,
      Provider<NotificationDao> notificationDaoProvider,
      Provider<OrderInfoDao> orderInfoDaoProvider) {
    return new DataRepository_Factory(apiRestServiceProvider, preferencesHelperProvider,
        taskDaoProvider, notificationDaoProvider, orderInfoDaoProvider);
  }

  /**
   * Usable on its own when the five dependencies are already at hand; it skips the providers and
   * passes the arguments straight through.
   */
  public static DataRepository newInstance(ApiRestService apiRestService,
      PreferencesHelper preferencesHelper, TaskDao taskDao, NotificationDao notificationDao,
      OrderInfoDao orderInfoDao) {
    return new DataRepository(apiRestService, preferencesHelper, taskDao, notificationDao,
        orderInfoDao);
  }
}
