/*
 * Holds the account result and fetches it once at creation and again on each updateAccount call,
 * always into the same LiveData.
 */
package am.mister.misteram.delivery.ui.profile.binding

import am.mister.misteram.delivery.App
import am.mister.misteram.delivery.data.DataRepository
import am.mister.misteram.delivery.data.model.Account
import am.mister.misteram.delivery.data.network.response.DataResult

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import javax.inject.Inject

class BindingViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var dataRepository: DataRepository

    private val accountData = MutableLiveData<DataResult<Account>>()

    val account: LiveData<DataResult<Account>>
        get() = accountData

    init {
        (application as App).component.inject(this)
        dataRepository.getAccountInfo(accountData)
    }

    fun updateAccount() {
        dataRepository.getAccountInfo(accountData)
    }
}
