/*
 * Builds a paged list of archived tasks for a chosen year and month from an injected data source
 * factory. It also exposes an empty flag and the current data source's Result. Calling getData
 * sets the factory's month and invalidates the current data source, so the paged list rebuilds
 * with data from the factory. The empty flag is cleared on each request and set again only when a
 * load returns no items.
 */
package am.mister.misteram.delivery.ui.task.list.archive

import am.mister.misteram.delivery.App
import am.mister.misteram.delivery.data.DataRepository
import am.mister.misteram.delivery.data.datasource.ArchiveTaskDataSource
import am.mister.misteram.delivery.data.datasource.factory.ArchiveTasksDataSourceFactory
import am.mister.misteram.delivery.data.local.db.entity.TaskEntity
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper
import am.mister.misteram.delivery.data.network.response.Result
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import javax.inject.Inject

class ArchiveTaskListViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Must stay first: the second init reads archiveTasksDataSourceFactory, which is only set
     * after injection.
     */
    init {
        (application as App).component.inject(this)
    }

    private val isEmpty = MutableLiveData<Boolean>()
    private val taskPagedList: LiveData<PagedList<TaskEntity>>
    var result: LiveData<Result>

    @Inject
    lateinit var archiveTasksDataSourceFactory: ArchiveTasksDataSourceFactory

    @Inject
    lateinit var dataRepository: DataRepository

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    init {
        // Placeholders are off and the first load asks for LIMIT items, the same as each later
        // page.
        val pagedListConfig = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setInitialLoadSizeHint(ArchiveTaskDataSource.LIMIT)
            .setPageSize(ArchiveTaskDataSource.LIMIT)
            .build()
        taskPagedList = LivePagedListBuilder(archiveTasksDataSourceFactory, pagedListConfig)
            .setBoundaryCallback(object : PagedList.BoundaryCallback<TaskEntity>() {
                // Posted rather than set because this callback is not guaranteed to run on the
                // main thread.
                override fun onZeroItemsLoaded() {
                    super.onZeroItemsLoaded()
                    isEmpty.postValue(true)
                }

            })
            .build()

        // Follows whichever data source the factory currently holds, switching to the new one's
        // Result after each invalidation.
        result = Transformations.switchMap(
            archiveTasksDataSourceFactory.taskLiveDataSource
        ) { dataSource -> dataSource.result }
    }

    fun getTaskPagedList(): LiveData<PagedList<TaskEntity>> {
        return taskPagedList
    }

    fun isEmpty(): LiveData<Boolean> {
        return isEmpty
    }

    /**
     * Clears the empty flag before fetching, so the empty message from the previous month is
     * hidden until a new zero-item load reports again.
     */
    fun getData(year: Int, month: Int) {
        isEmpty.value = false
        archiveTasksDataSourceFactory.fetch(year, month)
        // Before the paged list has a value there is no data source to invalidate; the first one
        // is created when the list is observed.
        if (taskPagedList.value != null) {
            taskPagedList.value?.getDataSource()?.invalidate()
        }
    }
}
