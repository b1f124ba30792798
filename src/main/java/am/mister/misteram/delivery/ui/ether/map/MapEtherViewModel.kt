/*
 * Gives the ether map screen its unassigned task markers, a way to send an action for an order,
 * and the last stored location and update time, backed by an injected repository and preferences
 * helper.
 */
package am.mister.misteram.delivery.ui.ether.map

import am.mister.misteram.delivery.App
import am.mister.misteram.delivery.data.DataRepository
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper
import am.mister.misteram.delivery.data.model.Position
import am.mister.misteram.delivery.data.model.TaskMap
import am.mister.misteram.delivery.data.network.response.Result

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import javax.inject.Inject

class MapEtherViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var dataRepository: DataRepository

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    /**
     * The lateinit fields are set only by this injection, so it must stay in the constructor,
     * ahead of any member that reads them.
     */
    init {
        (application as App).component.inject(this)
    }

    fun getTask(): LiveData<List<TaskMap>> {
        return dataRepository.unassignedTaskMarkers()
    }

    /**
     * Each call creates a new holder that the repository fills, so every action has its own result
     * stream for the caller to observe.
     */
    fun assignAction(orderId: Int, status: String): LiveData<Result> {
        val result = MutableLiveData<Result>()
        dataRepository.sendOrderAction(orderId, status, 0, result)
        return result
    }

    /**
     * These getters read from preferences on each access, so they always return the latest stored
     * values.
     */
    val lastLocationUpdateTime: Long
        get() = preferencesHelper.getLastLocationUpdateTime()

    val lastKnownLocation: Position?
        get() = preferencesHelper.getLastKnownLocation()

}
