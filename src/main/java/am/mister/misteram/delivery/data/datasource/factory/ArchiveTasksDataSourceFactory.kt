/*
 * Builds a fresh archive data source, for the year and month last given to fetch, each time the
 * paging library asks for one. It publishes each source in taskLiveDataSource so observers can
 * reach its result status. fetch only stores the values, so it must run before the source is
 * created or invalidated.
 */
package am.mister.misteram.delivery.data.datasource.factory

import am.mister.misteram.delivery.data.DataRepository
import am.mister.misteram.delivery.data.datasource.ArchiveTaskDataSource
import am.mister.misteram.delivery.data.local.db.entity.TaskEntity
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import javax.inject.Inject

/**
 * Factory class for instantiating data source instances
 */
class ArchiveTasksDataSourceFactory @Inject constructor(private val dataRepository: DataRepository) : DataSource.Factory<Int, TaskEntity>() {

    val taskLiveDataSource = MutableLiveData<ArchiveTaskDataSource>()
    /**
     * Both stay 0 until fetch sets them.
     */
    private var year: Int = 0
    private var month: Int = 0

    override fun create(): DataSource<Int, TaskEntity> {
        val taskDataSource = ArchiveTaskDataSource(dataRepository, year, month)
        taskLiveDataSource.postValue(taskDataSource)
        return taskDataSource
    }

    fun fetch(year: Int, month: Int) {
        this.year = year
        this.month = month
    }
}
