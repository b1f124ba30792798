/*
 * Wires the app's shared services and hands them to activities, services and view models. Build
 * requires an AppModule. The constructor passes it to initialize, which wraps one provider per
 * dependency in DoubleCheck, building them in order: context and Gson feed PreferencesHelper,
 * OkHttpClient feeds ApiRestService, and Application feeds AppDatabase, which feeds three DAOs.
 * All of these feed DataRepository. Most public inject methods delegate to a private helper that
 * pulls values from these providers and sets them on the given instance through its members
 * injector. Every provider is DoubleCheck-wrapped, so within one component each of these types
 * resolves to a single shared instance.
 */
package am.mister.misteram.delivery.di;

import am.mister.misteram.delivery.data.DataRepository;
import am.mister.misteram.delivery.data.DataRepository_Factory;
import am.mister.misteram.delivery.data.datasource.factory.ArchiveTasksDataSourceFactory;
import am.mister.misteram.delivery.data.fcm.FcmMessagingService;
import am.mister.misteram.delivery.data.fcm.FcmMessagingService_MembersInjector;
import am.mister.misteram.delivery.data.fcm.NotificationUtils;
import am.mister.misteram.delivery.data.fcm.NotificationUtils_Factory;
import am.mister.misteram.delivery.data.local.db.AppDatabase;
import am.mister.misteram.delivery.data.local.db.dao.NotificationDao;
import am.mister.misteram.delivery.data.local.db.dao.OrderInfoDao;
import am.mister.misteram.delivery.data.local.db.dao.TaskDao;
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper;
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper_Factory;
import am.mister.misteram.delivery.data.location.CurrentCoordinatesService;
import am.mister.misteram.delivery.data.location.CurrentCoordinatesService_MembersInjector;
import am.mister.misteram.delivery.data.network.ApiRestService;
import am.mister.misteram.delivery.ui.auth.SignInActivity;
import am.mister.misteram.delivery.ui.auth.SignInViewModel;
import am.mister.misteram.delivery.ui.auth.SignInViewModel_MembersInjector;
import am.mister.misteram.delivery.ui.ether.EtherBaseViewModel;
import am.mister.misteram.delivery.ui.ether.EtherBaseViewModel_MembersInjector;
import am.mister.misteram.delivery.ui.ether.filter.FilterEtherViewModel;
import am.mister.misteram.delivery.ui.ether.filter.FilterEtherViewModel_MembersInjector;
import am.mister.misteram.delivery.ui.ether.list.EtherListViewModel;
import am.mister.misteram.delivery.ui.ether.list.EtherListViewModel_MembersInjector;
import am.mister.misteram.delivery.ui.ether.map.MapEtherViewModel;
import am.mister.misteram.delivery.ui.ether.map.MapEtherViewModel_MembersInjector;
import am.mister.misteram.delivery.ui.main.MainViewModel;
import am.mister.misteram.delivery.ui.main.MainViewModel_MembersInjector;
import am.mister.misteram.delivery.ui.notification.NotificationListViewModel;
import am.mister.misteram.delivery.ui.notification.NotificationListViewModel_MembersInjector;
import am.mister.misteram.delivery.ui.other.SplashActivity;
import am.mister.misteram.delivery.ui.other.SplashActivity_MembersInjector;
import am.mister.misteram.delivery.ui.other.SplashViewModel;
import am.mister.misteram.delivery.ui.other.SplashViewModel_MembersInjector;
import am.mister.misteram.delivery.ui.profile.ProfileViewModel;
import am.mister.misteram.delivery.ui.profile.ProfileViewModel_MembersInjector;
import am.mister.misteram.delivery.ui.profile.binding.BindingViewModel;
import am.mister.misteram.delivery.ui.profile.binding.BindingViewModel_MembersInjector;
import am.mister.misteram.delivery.ui.profile.info.AppInfoActivity;
import am.mister.misteram.delivery.ui.profile.info.AppInfoActivity_MembersInjector;
import am.mister.misteram.delivery.ui.profile.stats.detail.StatsDetailsViewModel;
import am.mister.misteram.delivery.ui.profile.stats.detail.StatsDetailsViewModel_MembersInjector;
import am.mister.misteram.delivery.ui.profile.stats.list.StatsViewModel;
import am.mister.misteram.delivery.ui.profile.stats.list.StatsViewModel_MembersInjector;
import am.mister.misteram.delivery.ui.task.detail.TaskDetailViewModel;
import am.mister.misteram.delivery.ui.task.detail.TaskDetailViewModel_MembersInjector;
import am.mister.misteram.delivery.ui.task.detail.info.OrderInfoViewModel;
import am.mister.misteram.delivery.ui.task.detail.info.OrderInfoViewModel_MembersInjector;
import am.mister.misteram.delivery.ui.task.list.active.ActiveTaskListViewModel;
import am.mister.misteram.delivery.ui.task.list.active.ActiveTaskListViewModel_MembersInjector;
import am.mister.misteram.delivery.ui.task.list.archive.ArchiveTaskListViewModel;
import am.mister.misteram.delivery.ui.task.list.archive.ArchiveTaskListViewModel_MembersInjector;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The twelve provider fields below are assigned once in initialize and only read afterwards, by
 * the inject helpers and the three accessor methods.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  // Shared by the PreferencesHelper and NotificationUtils factories, so both receive the same
  // Context object.
  private Provider<Context> contextProvider;

  // Consumed only by the PreferencesHelper factory in this component.
  private Provider<Gson> gsonProvider;

  private Provider<PreferencesHelper> preferencesHelperProvider;

  // Its only consumer is the ApiRestService factory, so the client is created the first time the
  // API service is needed.
  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<ApiRestService> apiRestServiceProvider;

  // Kept separate from contextProvider because the AppDatabase factory takes an Application, not a
  // Context.
  private Provider<Application> applicationProvider;

  // One cached database, so the task, notification and order-info DAOs all come from the same
  // AppDatabase instance.
  private Provider<AppDatabase> appDatabaseProvider;

  private Provider<TaskDao> taskDaoProvider;

  private Provider<NotificationDao> notificationDaoProvider;

  private Provider<OrderInfoDao> orderInfoDaoProvider;

  // Top of the graph: its first get() pulls the API service, preferences and all three DAOs,
  // creating any of them not yet built.
  private Provider<DataRepository> dataRepositoryProvider;

  // Depends only on contextProvider; injected into FcmMessagingService and returned by
  // notificationsUtils().
  private Provider<NotificationUtils> notificationUtilsProvider;

  // Private, so a component can only come from Builder.build, which has already rejected a missing
  // module.
  private DaggerAppComponent(AppModule appModuleParam) {
    initialize(appModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Not cached: every call constructs a new ArchiveTasksDataSourceFactory, though each one wraps
  // the same shared DataRepository. Two ArchiveTaskListViewModel injections therefore get two
  // distinct factories.
  private ArchiveTasksDataSourceFactory archiveTasksDataSourceFactory() {
    return new ArchiveTasksDataSourceFactory(dataRepositoryProvider.get());
  }

  // The assignment order is required. Each factory.create call reads provider fields that must
  // already be set, so moving the dataRepositoryProvider line above taskDaoProvider would hand
  // DataRepository_Factory a null provider. DoubleCheck.provider creates nothing here; each object
  // is built on its first get() and that result is returned on every later call.
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam) {
    this.contextProvider = DoubleCheck.provider(AppModule_ProvideContext$app_dotsReleaseFactory.create(appModuleParam));
    this.gsonProvider = DoubleCheck.provider(AppModule_ProvideGson$app_dotsReleaseFactory.create(appModuleParam));
    this.preferencesHelperProvider = DoubleCheck.provider(PreferencesHelper_Factory.create(contextProvider, gsonProvider));
    this.okHttpClientProvider = DoubleCheck.provider(AppModule_ProvideOkHttpClient$app_dotsReleaseFactory.create(appModuleParam));
    // The API service factory receives the OkHttpClient provider, not a client, so asking for the
    // service is what first triggers building the client.
    this.apiRestServiceProvider = DoubleCheck.provider(AppModule_ProvideApiRestService$app_dotsReleaseFactory.create(appModuleParam, okHttpClientProvider));
    this.applicationProvider = DoubleCheck.provider(AppModule_ProvidesApplication$app_dotsReleaseFactory.create(appModuleParam));
    // The database is built from the Application provider; the three DAO providers below all read
    // from this one cached database.
    this.appDatabaseProvider = DoubleCheck.provider(AppModule_ProvideAppDatabase$app_dotsReleaseFactory.create(appModuleParam, applicationProvider));
    this.taskDaoProvider = DoubleCheck.provider(AppModule_ProvideTaskDao$app_dotsReleaseFactory.create(appModuleParam, appDatabaseProvider));
    this.notificationDaoProvider = DoubleCheck.provider(AppModule_ProvideNotificationDao$app_dotsReleaseFactory.create(appModuleParam, appDatabaseProvider));
    this.orderInfoDaoProvider = DoubleCheck.provider(AppModule_ProvideOrderInfoDao$app_dotsReleaseFactory.create(appModuleParam, appDatabaseProvider));
    // DataRepository_Factory takes five providers in this exact order; all of them must be
    // assigned above this line.
    this.dataRepositoryProvider = DoubleCheck.provider(DataRepository_Factory.create(apiRestServiceProvider, preferencesHelperProvider, taskDaoProvider, notificationDaoProvider, orderInfoDaoProvider));
    this.notificationUtilsProvider = DoubleCheck.provider(NotificationUtils_Factory.create(contextProvider));
  }

  // The public inject methods return void and discard the instance that the private helpers
  // return.
  @Override
  public void inject(SplashActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  @Override
  public void inject(AppInfoActivity appInfoActivity) {
    injectAppInfoActivity(appInfoActivity);
  }

  @Override
  public void inject(MainViewModel mainViewModel) {
    injectMainViewModel(mainViewModel);
  }

  @Override
  public void inject(EtherBaseViewModel etherBaseViewModel) {
    injectEtherBaseViewModel(etherBaseViewModel);
  }

  @Override
  public void inject(ArchiveTaskListViewModel archiveTaskListViewModel) {
    injectArchiveTaskListViewModel(archiveTaskListViewModel);
  }

  @Override
  public void inject(TaskDetailViewModel taskDetailViewModel) {
    injectTaskDetailViewModel(taskDetailViewModel);
  }

  @Override
  public void inject(SignInViewModel signInViewModel) {
    injectSignInViewModel(signInViewModel);
  }

  @Override
  public void inject(OrderInfoViewModel orderInfoViewModel) {
    injectOrderInfoViewModel(orderInfoViewModel);
  }

  @Override
  public void inject(NotificationListViewModel notificationListViewModel) {
    injectNotificationListViewModel(notificationListViewModel);
  }

  @Override
  public void inject(ProfileViewModel profileViewModel) {
    injectProfileViewModel(profileViewModel);
  }

  @Override
  public void inject(StatsViewModel statsViewModel) {
    injectStatsViewModel(statsViewModel);
  }

  @Override
  public void inject(StatsDetailsViewModel statsDetailsViewModel) {
    injectStatsDetailsViewModel(statsDetailsViewModel);
  }

  @Override
  public void inject(FcmMessagingService messagingService) {
    injectFcmMessagingService(messagingService);
  }

  @Override
  public void inject(CurrentCoordinatesService currentCoordinatesService) {
    injectCurrentCoordinatesService(currentCoordinatesService);
  }

  @Override
  public void inject(BindingViewModel bindingViewModel) {
    injectBindingViewModel(bindingViewModel);
  }

  // Returns the cached PreferencesHelper, so callers outside injection share the same instance
  // that injected classes receive.
  @Override
  public PreferencesHelper preferencesHelper() {
    return preferencesHelperProvider.get();
  }

  // The first call here, or any first injection needing the repository, builds the whole chain:
  // client, API service, database, DAOs and preferences.
  @Override
  public DataRepository dataRepository() {
    return dataRepositoryProvider.get();
  }

  // Same NotificationUtils instance that injectFcmMessagingService sets on the messaging service.
  @Override
  public NotificationUtils notificationsUtils() {
    return notificationUtilsProvider.get();
  }

  // Sets no fields; calling it leaves the activity unchanged.
  @Override
  public void inject(SignInActivity signInActivity) {
  }

  @Override
  public void inject(EtherListViewModel etherListViewModel) {
    injectEtherListViewModel(etherListViewModel);
  }

  @Override
  public void inject(ActiveTaskListViewModel activeTaskListViewModel) {
    injectActiveTaskListViewModel(activeTaskListViewModel);
  }

  @Override
  public void inject(MapEtherViewModel mapEtherViewModel) {
    injectMapEtherViewModel(mapEtherViewModel);
  }

  @Override
  public void inject(FilterEtherViewModel filterEtherViewModel) {
    injectFilterEtherViewModel(filterEtherViewModel);
  }

  @Override
  public void inject(SplashViewModel splashViewModel) {
    injectSplashViewModel(splashViewModel);
  }

  // The helpers call get() at injection time, not lazily later. Whichever is called first creates
  // the objects it needs; for example, injecting MainViewModel first builds the repository chain
  // and the PreferencesHelper.
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    return instance;
  }

  private AppInfoActivity injectAppInfoActivity(AppInfoActivity instance) {
    AppInfoActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    return instance;
  }

  // The repository is set before preferences; both come from shared cached providers, so the order
  // changes only which object is created first.
  private MainViewModel injectMainViewModel(MainViewModel instance) {
    MainViewModel_MembersInjector.injectDataRepository(instance, dataRepositoryProvider.get());
    MainViewModel_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    return instance;
  }

  private EtherBaseViewModel injectEtherBaseViewModel(EtherBaseViewModel instance) {
    EtherBaseViewModel_MembersInjector.injectDataRepository(instance, dataRepositoryProvider.get());
    EtherBaseViewModel_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    return instance;
  }

  // Gets three values. The data source factory is freshly built, but the repository passed inside
  // it is the same one injected on the line before.
  private ArchiveTaskListViewModel injectArchiveTaskListViewModel(ArchiveTaskListViewModel instance) {
    ArchiveTaskListViewModel_MembersInjector.injectDataRepository(instance, dataRepositoryProvider.get());
    ArchiveTaskListViewModel_MembersInjector.injectArchiveTasksDataSourceFactory(instance, archiveTasksDataSourceFactory());
    ArchiveTaskListViewModel_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    return instance;
  }

  private TaskDetailViewModel injectTaskDetailViewModel(TaskDetailViewModel instance) {
    TaskDetailViewModel_MembersInjector.injectDataRepository(instance, dataRepositoryProvider.get());
    TaskDetailViewModel_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    return instance;
  }

  private SignInViewModel injectSignInViewModel(SignInViewModel instance) {
    SignInViewModel_MembersInjector.injectDataRepository(instance, dataRepositoryProvider.get());
    SignInViewModel_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    return instance;
  }

  private OrderInfoViewModel injectOrderInfoViewModel(OrderInfoViewModel instance) {
    OrderInfoViewModel_MembersInjector.injectDataRepository(instance, dataRepositoryProvider.get());
    OrderInfoViewModel_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    return instance;
  }

  // Receives only the repository; no PreferencesHelper is set on this view model.
  private NotificationListViewModel injectNotificationListViewModel(NotificationListViewModel instance) {
    NotificationListViewModel_MembersInjector.injectDataRepository(instance, dataRepositoryProvider.get());
    return instance;
  }

  private ProfileViewModel injectProfileViewModel(ProfileViewModel instance) {
    ProfileViewModel_MembersInjector.injectDataRepository(instance, dataRepositoryProvider.get());
    ProfileViewModel_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    return instance;
  }

  private StatsViewModel injectStatsViewModel(StatsViewModel instance) {
    StatsViewModel_MembersInjector.injectDataRepository(instance, dataRepositoryProvider.get());
    StatsViewModel_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    return instance;
  }

  private StatsDetailsViewModel injectStatsDetailsViewModel(StatsDetailsViewModel instance) {
    StatsDetailsViewModel_MembersInjector.injectDataRepository(instance, dataRepositoryProvider.get());
    StatsDetailsViewModel_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    return instance;
  }

  // NotificationUtils is resolved first. Its first get() constructs it from the shared context
  // before the repository chain is touched.
  private FcmMessagingService injectFcmMessagingService(FcmMessagingService instance) {
    FcmMessagingService_MembersInjector.injectNotificationUtils(instance, notificationUtilsProvider.get());
    FcmMessagingService_MembersInjector.injectDataRepository(instance, dataRepositoryProvider.get());
    return instance;
  }

  // A service, not a view model, but wired from the same cached repository and preferences as the
  // UI classes.
  private CurrentCoordinatesService injectCurrentCoordinatesService(CurrentCoordinatesService instance) {
    CurrentCoordinatesService_MembersInjector.injectDataRepository(instance, dataRepositoryProvider.get());
    CurrentCoordinatesService_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    return instance;
  }

  // Like the notification list, this view model receives only the repository.
  private BindingViewModel injectBindingViewModel(BindingViewModel instance) {
    BindingViewModel_MembersInjector.injectDataRepository(instance, dataRepositoryProvider.get());
    return instance;
  }

  private EtherListViewModel injectEtherListViewModel(EtherListViewModel instance) {
    EtherListViewModel_MembersInjector.injectDataRepository(instance, dataRepositoryProvider.get());
    EtherListViewModel_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    return instance;
  }

  private ActiveTaskListViewModel injectActiveTaskListViewModel(ActiveTaskListViewModel instance) {
    ActiveTaskListViewModel_MembersInjector.injectDataRepository(instance, dataRepositoryProvider.get());
    ActiveTaskListViewModel_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    return instance;
  }

  private MapEtherViewModel injectMapEtherViewModel(MapEtherViewModel instance) {
    MapEtherViewModel_MembersInjector.injectDataRepository(instance, dataRepositoryProvider.get());
    MapEtherViewModel_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    return instance;
  }

  private FilterEtherViewModel injectFilterEtherViewModel(FilterEtherViewModel instance) {
    FilterEtherViewModel_MembersInjector.injectDataRepository(instance, dataRepositoryProvider.get());
    FilterEtherViewModel_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    return instance;
  }

  // Same two shared values as most view models; an injection here may be the first, and then it
  // triggers building the repository graph.
  private SplashViewModel injectSplashViewModel(SplashViewModel instance) {
    SplashViewModel_MembersInjector.injectDataRepository(instance, dataRepositoryProvider.get());
    SplashViewModel_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    return instance;
  }

  // Collects the one required module before a component can be created.
  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    /**
     * checkNotNull fails immediately on a null module instead of deferring the error to build().
     * Calling this again replaces the module stored earlier.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws if appModule was never set. Each build() returns a new
     * component with its own providers, so its cached objects are shared per component, not across
     * components built separately.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new DaggerAppComponent(appModule);
    }
  }
}
