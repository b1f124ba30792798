/*
 * Gives the ether list fragment the repository's ether task LiveData and turns an assign request
 * into a LiveData that the repository fills. Its dependencies come from the application component
 * during construction.
 */
package am.mister.misteram.delivery.ui.ether.list

import am.mister.misteram.delivery.App
import am.mister.misteram.delivery.data.DataRepository
import am.mister.misteram.delivery.data.local.db.entity.TaskEntity
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper
import am.mister.misteram.delivery.data.network.response.Result

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import javax.inject.Inject

class EtherListViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var dataRepository: DataRepository

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    /**
     * Injection runs in init, so the lateinit fields are set before getList or assignAction can be
     * called.
     */
    init {
        (application as App).component.inject(this)
    }

    fun getList() : LiveData<List<TaskEntity>> {
        return dataRepository.getEtherTasks()
    }

    fun assignAction(orderId: Int, status: String): LiveData<Result> {
        // A fresh holder per call keeps results of separate assign requests apart; the repository
        // delivers its results into it.
        val data = MutableLiveData<Result>()
        dataRepository.sendOrderAction(orderId, status, 0, data)
        return data
    }
}
