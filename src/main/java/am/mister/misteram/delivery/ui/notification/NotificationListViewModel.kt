/*
 * Keeps the notification screen's state: the repository's active notifications, a loading flag,
 * and result holders the repository fills with request status. Refresh and accept pass their
 * holder to the repository and return it for the screen to observe; every accept reuses the one
 * acceptResult holder.
 */
package am.mister.misteram.delivery.ui.notification

import am.mister.misteram.delivery.App
import am.mister.misteram.delivery.data.DataRepository
import am.mister.misteram.delivery.data.local.db.entity.NotificationEntity
import am.mister.misteram.delivery.data.local.db.entity.TaskEntity
import am.mister.misteram.delivery.data.network.response.Result

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import javax.inject.Inject

class NotificationListViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var dataRepository: DataRepository

    private val loading = MutableLiveData<Boolean>()
    private val refreshResult = MutableLiveData<Result>()
    private val acceptResult = MutableLiveData<Result>()
    val activeNotifications: LiveData<List<NotificationEntity>>

    /**
     * Injection must come first, since reading the lateinit dataRepository before it is set
     * throws.
     */
    init {
        (application as App).component.inject(this)
        activeNotifications = dataRepository.getActiveNotifications()
    }

    val isLoading: LiveData<Boolean>
        get() = loading

    fun getRefreshResult(): LiveData<Result> {
        return refreshResult
    }

    fun refreshActiveNotifications() {
        dataRepository.refreshActiveNotifications(refreshResult)
    }

    fun acceptNotification(notificationId : String): LiveData<Result> {
        dataRepository.acceptNotification(notificationId, acceptResult)
        return acceptResult
    }

    fun refreshActiveTasks() {
        // A fresh holder is passed and not kept, so nothing observes how this task refresh ends.
        dataRepository.refreshActiveTasks(MutableLiveData<Result>())
    }

    fun setLoading(isLoading: Boolean) {
        loading.value = isLoading
    }

    fun getTaskByOrderId(orderId: Int?): LiveData<TaskEntity?> {
        return dataRepository.getTaskByOrderId(orderId)
    }
}
