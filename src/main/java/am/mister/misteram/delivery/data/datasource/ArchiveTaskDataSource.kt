/*
 * Pages one month's archived tasks from the server for the paging library, in pages of LIMIT
 * items, and also saves every received page to the local database. Each load posts loading and
 * then success or error to result, so a screen observing it can show progress. A failed or
 * empty-bodied response never reaches the paging callback, so that page is not delivered to the
 * list.
 */
package am.mister.misteram.delivery.data.datasource

import am.mister.misteram.delivery.data.DataRepository
import am.mister.misteram.delivery.data.local.db.entity.TaskEntity
import am.mister.misteram.delivery.data.network.response.Result
import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class ArchiveTaskDataSource(internal var dataRepository: DataRepository, private val year: Int, private val month: Int) : PositionalDataSource<TaskEntity>() {

    /**
     * Updated with postValue, which can be called from any thread, so loads that the paging
     * library starts off the main thread can still report status.
     */
    var result: MutableLiveData<Result> = MutableLiveData()
        internal set
    /**
     * Nothing changes this, so the initial load always asks for the month's first page.
     */
    private var offset = 0

    /**
     * Ignores the size and position in params and reports the returned page at position 0, with
     * its own size as the total.
     */
    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<TaskEntity>) {
        result.postValue(Result.loading())

        dataRepository.getArchiveTasks(year, month, LIMIT, offset).enqueue(object : Callback<List<TaskEntity>> {
            override fun onResponse(call: Call<List<TaskEntity>>, response: Response<List<TaskEntity>>) {

                // A null body (an error status) saves and delivers nothing, and an error is posted.
                val body = response.body()
                if (body != null) {
                    // Each successful page is persisted through the repository as well as shown,
                    // so the data reaches both the database and the list.
                    dataRepository.saveArchiveTasksToDb(body)
                    callback.onResult(body, 0, body.size)
                    Timber.v("Archive tasks for year = %d and month = %d refreshed successfully, amount of results: %d (initial load)", year, month, body.size)
                    result.postValue(Result.success())
                } else {
                    result.postValue(Result.error("error"))
                }

            }

            override fun onFailure(call: Call<List<TaskEntity>>, t: Throwable) {
                Timber.v("Failed to refresh archive tasks for year = %d and month = %d (initial load)", year, month)
                result.postValue(Result.error("error"))
            }
        })
    }

    /**
     * Fetches the LIMIT items that follow what is already loaded: after a first page of 20 it asks
     * for offset 20, then 40, and so on.
     */
    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<TaskEntity>) {
        result.postValue(Result.loading())

        // With placeholders off, startPosition is the count already loaded, so it is the server offset.
        dataRepository.getArchiveTasks(year, month, LIMIT, params.startPosition).enqueue(object : Callback<List<TaskEntity>> {
            override fun onResponse(call: Call<List<TaskEntity>>, response: Response<List<TaskEntity>>) {

                val body = response.body()
                Timber.v("Archive tasks for year = %d and month = %d refreshed successfully, amount of results: %d (from position = %d)", year, month, body?.size ?: 0, params.startPosition)
                if (body != null) {
                    dataRepository.saveArchiveTasksToDb(body)
                    callback.onResult(body)
                    result.postValue(Result.success())
                } else {
                    result.postValue(Result.error("error"))
                }

            }

            // A network failure leaves the range callback uncalled, so only the error status
            // reaches observers.
            override fun onFailure(call: Call<List<TaskEntity>>, t: Throwable) {
                Timber.v("Failed to refresh archive tasks for year = %d and month = %d (from position = %d)", year, month, params.startPosition)
                result.postValue(Result.error("error"))
            }
        })
    }


    companion object {
        /**
         * Sent to the server on every request, both initial and range loads; the page size in
         * params is never used.
         */
        const val LIMIT = 20
    }
}
