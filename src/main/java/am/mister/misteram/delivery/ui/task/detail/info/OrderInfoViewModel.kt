/*
 * Backs a single order page: it reads stored order info, refreshes it from the server, sends order
 * actions and tracks a loading flag. The repository writes results into LiveData objects that this
 * ViewModel owns. Each kind of call reuses one result object, so an observer added by an earlier
 * call also gets the results of later calls.
 */
package am.mister.misteram.delivery.ui.task.detail.info

import am.mister.misteram.delivery.App
import am.mister.misteram.delivery.data.DataRepository
import am.mister.misteram.delivery.data.local.db.entity.OrderInfoEntity
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper
import am.mister.misteram.delivery.data.network.response.Result

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import javax.inject.Inject

class OrderInfoViewModel(application: Application) : AndroidViewModel(application) {

    private val loading = MutableLiveData<Boolean>()
    /**
     * Shared by every refreshOrderInfo call for the lifetime of this ViewModel.
     */
    private val refreshInfoResult = MutableLiveData<Result>()
    /**
     * Shared by every sendOrderAction call, so one observer can receive results for several
     * actions.
     */
    private val orderActionResult = MutableLiveData<Result>()

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var dataRepository: DataRepository

    init {
        (application as App)
            .component
            .inject(this)
    }

    /**
     * Exposes the mutable object itself, so callers can also change the flag through it.
     */
    fun isLoading() = loading

    internal fun getOrderInfo(orderId: Int?): LiveData<OrderInfoEntity?> = dataRepository.getOrderInfo(orderId)

    internal fun refreshOrderInfo(orderId: Int?): LiveData<Result> {
        dataRepository.refreshOrderInfo(orderId, refreshInfoResult)
        return refreshInfoResult
    }

    internal fun sendOrderAction(
        orderId: Int,
        type: String?,
        value: Int
    ): LiveData<Result> {
        dataRepository.sendOrderAction(
            orderId,
            type,
            value,
            orderActionResult
        )
        return orderActionResult
    }

    internal fun refreshActiveTasks() {
        // Passes a fresh LiveData that nothing here keeps, so the result of this refresh is never
        // observed.
        dataRepository.refreshActiveTasks(MutableLiveData())
    }

    internal fun setLoading(loading: Boolean) {
        // Uses setValue, which must run on the main thread.
        this.loading.value = loading
    }
}
