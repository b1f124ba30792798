/*
 * Gives the task detail screen read access to a stored task and to the logged-in courier's
 * account. It pulls both from objects the app component injects when the ViewModel is built.
 */
package am.mister.misteram.delivery.ui.task.detail

import am.mister.misteram.delivery.App
import am.mister.misteram.delivery.data.DataRepository
import am.mister.misteram.delivery.data.local.db.entity.TaskEntity
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper
import am.mister.misteram.delivery.data.model.Account

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import javax.inject.Inject

class TaskDetailViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var dataRepository: DataRepository

    /**
     * Injection runs here, before any getter can be called. Without it, the lateinit fields would
     * throw on first use.
     */
    init {
        (application as App)
            .component
            .inject(this)
    }

    /**
     * Returns the repository's LiveData unchanged, so it emits null when no task with this uid is
     * stored.
     */
    fun getTask(uid: String): LiveData<TaskEntity?> = dataRepository.getTask(uid)

    fun getAccount(): Account? = preferencesHelper.getAccount()
}
