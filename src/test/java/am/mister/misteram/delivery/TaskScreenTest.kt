package am.mister.misteram.delivery

import am.mister.misteram.delivery.data.local.db.entity.TaskEntity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Helpers for the task detail, ether, notification and database tests: waiting with the clock
 * running, and reading what the app stores.
 */
abstract class TaskScreenTest : CourierScreenTest() {

    /** Observes [data] until its latest value satisfies [done], and returns that value. */
    fun <T> await(data: LiveData<T>, what: String, done: (T) -> Boolean = { true }): T {
        val values = mutableListOf<T>()
        val observer = Observer<T> { values += it }
        data.observeForever(observer)
        try {
            waitFor(what) { values.isNotEmpty() && done(values.last()) }
            return values.last()
        } finally {
            data.removeObserver(observer)
        }
    }

    /** Refreshes the active tasks from the server and waits until the stored ones satisfy [done]. */
    fun refreshActive(done: (List<TaskEntity>) -> Boolean): List<TaskEntity> {
        val repository = app.component.dataRepository()
        repository.refreshActiveTasks()
        return await(repository.getActiveTasks(), "active tasks", done)
    }
}
