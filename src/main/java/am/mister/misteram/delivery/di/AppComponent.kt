/*
 * Defines the Dagger singleton graph built from AppModule. Provision methods hand shared objects
 * to code that is not injected. Each inject method fills the @Inject fields of an instance created
 * elsewhere, such as activities, services and view models that the framework or callers construct
 * themselves. Because the component is @Singleton, each @Singleton provider in AppModule yields
 * one instance per component, so all injected classes share one database, one ApiRestService and
 * one HTTP client.
 */
package am.mister.misteram.delivery.di

import am.mister.misteram.delivery.data.DataRepository
import am.mister.misteram.delivery.data.fcm.FcmMessagingService
import am.mister.misteram.delivery.data.fcm.NotificationUtils
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper
import am.mister.misteram.delivery.data.location.CurrentCoordinatesService
import am.mister.misteram.delivery.ui.auth.SignInActivity
import am.mister.misteram.delivery.ui.auth.SignInViewModel
import am.mister.misteram.delivery.ui.ether.EtherBaseViewModel
import am.mister.misteram.delivery.ui.ether.filter.FilterEtherViewModel
import am.mister.misteram.delivery.ui.ether.list.EtherListViewModel
import am.mister.misteram.delivery.ui.ether.map.MapEtherViewModel
import am.mister.misteram.delivery.ui.main.MainViewModel
import am.mister.misteram.delivery.ui.notification.NotificationListViewModel
import am.mister.misteram.delivery.ui.other.SplashActivity
import am.mister.misteram.delivery.ui.other.SplashViewModel
import am.mister.misteram.delivery.ui.profile.ProfileViewModel
import am.mister.misteram.delivery.ui.profile.binding.BindingViewModel
import am.mister.misteram.delivery.ui.profile.info.AppInfoActivity
import am.mister.misteram.delivery.ui.profile.stats.detail.StatsDetailsViewModel
import am.mister.misteram.delivery.ui.profile.stats.list.StatsViewModel
import am.mister.misteram.delivery.ui.task.detail.TaskDetailViewModel
import am.mister.misteram.delivery.ui.task.detail.info.OrderInfoViewModel
import am.mister.misteram.delivery.ui.task.list.active.ActiveTaskListViewModel
import am.mister.misteram.delivery.ui.task.list.archive.ArchiveTaskListViewModel
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {

    /**
     * Returns the repository from the graph for callers that are not injected.
     */
    fun dataRepository(): DataRepository

    fun inject(fcmMessagingService: FcmMessagingService)
    fun notificationsUtils(): NotificationUtils

    fun inject(currentCoordinatesService: CurrentCoordinatesService)

    fun inject(signInActivity: SignInActivity)
    fun inject(signInViewModel: SignInViewModel)

    fun inject(etherBaseViewModel: EtherBaseViewModel)
    fun inject(filterEtherViewModel: FilterEtherViewModel)
    fun inject(etherListViewModel: EtherListViewModel)
    fun inject(mapEtherViewModel: MapEtherViewModel)

    fun inject(mainViewModel: MainViewModel)
    fun inject(notificationListViewModel: NotificationListViewModel)

    fun inject(splashActivity: SplashActivity)
    fun inject(splashViewModel: SplashViewModel)

    fun inject(profileViewModel: ProfileViewModel)
    fun inject(bindViewModel: BindingViewModel)
    fun inject(appInfoActivity: AppInfoActivity)

    fun inject(statsDetailsViewModel: StatsDetailsViewModel)
    fun inject(statsViewModel: StatsViewModel)

    fun inject(taskDetailViewModel: TaskDetailViewModel)
    fun inject(orderInfoViewModel: OrderInfoViewModel)
    fun inject(activeTaskListViewModel: ActiveTaskListViewModel)
    fun inject(archiveTaskListViewModel: ArchiveTaskListViewModel)

    /**
     * AppModule's OkHttpClient provider also reaches back into the component through this method.
     */
    fun preferencesHelper(): PreferencesHelper

}
