/*
 * Holds the active task list screen's state: Dagger fills the repository and preferences in the
 * first init block, and only then does the second init read the active tasks from the repository.
 * The screen observes that list while refresh, order action and notification calls go through to
 * the repository. The repository writes its outcomes into the Result LiveData fields this model
 * owns and exposes.
 */
package am.mister.misteram.delivery.ui.task.list.active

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

class ActiveTaskListViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this injection
     * must stay above the second init, which reads dataRepository.
     */
    init {
        (application as App).component.inject(this)
    }

    @Inject
    lateinit var dataRepository: DataRepository

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    private val loading = MutableLiveData<Boolean>()
    private val tasksResult = MutableLiveData<Result>()
    private val orderActionResult = MutableLiveData<Result>()

    private val activeTasks: LiveData<List<TaskEntity>>

    fun isLoading(): MutableLiveData<Boolean> {
        return loading
    }

    /**
     * Exposes the same object the repository fills in refreshActiveTasks, so observers see each
     * refresh outcome.
     */
    val refreshResult: MutableLiveData<Result>
        get() {
            return tasksResult
        }

    init {
        activeTasks = dataRepository.getActiveTasks()
    }

    fun getActiveTasks(): LiveData<List<TaskEntity>> {
        return activeTasks
    }

    fun refreshActiveTasks() {
        dataRepository.refreshActiveTasks(tasksResult)
    }

    /**
     * Every call returns the same orderActionResult, so an observer added on an earlier call also
     * receives later actions' results.
     */
    fun sendOrderAction(orderId: Int, type: String, value: Int): LiveData<Result> {
        dataRepository.sendOrderAction(orderId, type, value, orderActionResult)
        return orderActionResult
    }

    fun setLoading(loading: Boolean) {
        this.loading.value = loading
    }

    fun refreshNotifications() {
        dataRepository.refreshActiveNotifications()
    }

}
