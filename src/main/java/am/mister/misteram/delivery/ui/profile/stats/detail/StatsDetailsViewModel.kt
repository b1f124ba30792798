/*
 * Fetches one order report and looks up tasks by order id through the injected repository,
 * exposing the report as read-only LiveData. Dependencies are injected during construction, before
 * any method can run.
 */
package am.mister.misteram.delivery.ui.profile.stats.detail

import am.mister.misteram.delivery.App
import am.mister.misteram.delivery.data.DataRepository
import am.mister.misteram.delivery.data.local.db.entity.TaskEntity
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper
import am.mister.misteram.delivery.data.model.OrderReport
import am.mister.misteram.delivery.data.network.response.DataResult
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject

class StatsDetailsViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var dataRepository: DataRepository

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    init {
        (application as App).component.inject(this)
    }

    /**
     * The repository is handed this holder and writes results into it; the activity only sees
     * orderReport.
     */
    private val mutableOrderReport = MutableLiveData<DataResult<OrderReport?>>()
    val orderReport: LiveData<DataResult<OrderReport?>>
        get() = mutableOrderReport

    fun fetchOrderDetailStats(id: Int) {
        dataRepository.getOrderDetailStats(id, mutableOrderReport)
    }

    /**
     * Returns fresh repository LiveData on each call.
     */
    fun getTaskById(id: Int): LiveData<TaskEntity?> {
        return dataRepository.getTaskByOrderId(id)
    }
}
