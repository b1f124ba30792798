/*
 * Holds the stats LiveData that StatsActivity observes and passes requests through to
 * DataRepository. The repository receives the mutable LiveData itself and posts results into it.
 * Dependencies are injected in init through the App component, so they are set before any method
 * can run.
 */
package am.mister.misteram.delivery.ui.profile.stats.list

import am.mister.misteram.delivery.App
import am.mister.misteram.delivery.data.DataRepository
import am.mister.misteram.delivery.data.local.db.entity.TaskEntity
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper
import am.mister.misteram.delivery.data.model.Stats
import am.mister.misteram.delivery.data.network.response.DataResult
import am.mister.misteram.delivery.util.AppUtil

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import javax.inject.Inject

class StatsViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var dataRepository: DataRepository
    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    /**
     * Public and mutable because it is handed to the repository to fill; the screen reads it
     * through statsResult.
     */
    val stats = MutableLiveData<DataResult<Stats?>>()
    val statsResult: LiveData<DataResult<Stats?>>
        get() = stats

    init {
        (application as App).component.inject(this)
    }

    fun fetchStatsForPeriod(period: Map<String, Long>) {
        // The period map is passed on unchanged, and the outcome lands in stats rather than being
        // returned.
        dataRepository.getAllStats(period, stats)
    }

    fun refreshArchiveTasks() {
        // The current month, then the previous one; in January that is December of the year before.
        dataRepository.refreshArchiveTasks(AppUtil.getCurrentYear(), AppUtil.getCurrentMonth())
        val previousMonth = AppUtil.getPreviousMonth()
        dataRepository.refreshArchiveTasks(if (previousMonth == 12) AppUtil.getCurrentYear() - 1 else AppUtil.getCurrentYear(), previousMonth)
    }

    /**
     * Looks the task up by order id; the screen treats a null emission as not found.
     */
    fun getTaskById(id: Int): LiveData<TaskEntity?> = dataRepository.getTaskByOrderId(id)
}
