/*
 * Holds the main screen's account result, active notifications and ether tasks, and passes the
 * location interval, GPS dialog and location-request settings through to preferences. Account data
 * reaches observers only after fetchAccount asks the repository to post into a private mutable
 * holder. That holder is exposed read-only as account. The notification and task streams come from
 * the repository once, at construction, and are kept for the ViewModel's life.
 */
package am.mister.misteram.delivery.ui.main

import am.mister.misteram.delivery.App
import am.mister.misteram.delivery.data.DataRepository
import am.mister.misteram.delivery.data.local.db.entity.NotificationEntity
import am.mister.misteram.delivery.data.local.db.entity.TaskEntity
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper
import am.mister.misteram.delivery.data.model.Account
import am.mister.misteram.delivery.data.network.response.DataResult

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import javax.inject.Inject

class MainViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var dataRepository: DataRepository

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    /**
     * Stays empty until fetchAccount runs, and only the repository writes to it.
     */
    private val _account = MutableLiveData<DataResult<Account>>()
    val activeNotifications: LiveData<List<NotificationEntity>>
    private val taskInEther: LiveData<List<TaskEntity>>

    init {
        (application as App).component.inject(this)
        // These calls use dataRepository, so they must come after the inject call above or they
        // would hit an unset lateinit field.
        activeNotifications = dataRepository.getActiveNotifications()
        taskInEther = dataRepository.getEtherTasks()
    }

    /**
     * Every call passes the same holder, so observers of account see each fetched result in turn
     * instead of needing to resubscribe.
     */
    fun fetchAccount() {
        dataRepository.getAccountInfo(_account)
    }

    fun getLocationUpdateInterval(): Long {
        return preferencesHelper.getLocationUpdateInterval()
    }

    fun saveLocationUpdateInterval(interval: Long) {
        preferencesHelper.setLocationUpdateInterval(interval)
    }

    fun shouldShowConfigureGpsDialog(): Boolean {
        return preferencesHelper.shouldShowConfigureGpsAlert()
    }

    /**
     * The value is read from preferences on each access, not cached here.
     */
    val isRequestingLocationUpdates: Boolean
        get() = preferencesHelper.isRequestingLocationUpdates()

    val account: LiveData<DataResult<Account>>
        get() = _account
}
