/*
 * Backs the profile screen. The repository posts each result into a LiveData owned here. Account
 * and sign-out results are exposed read-only through getters, while langs and updateLangResult are
 * public and mutable. The account load starts as soon as the view model is built.
 */
package am.mister.misteram.delivery.ui.profile

import am.mister.misteram.delivery.App
import am.mister.misteram.delivery.data.DataRepository
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper
import am.mister.misteram.delivery.data.model.Account
import am.mister.misteram.delivery.data.model.Lang
import am.mister.misteram.delivery.data.network.response.DataResult
import am.mister.misteram.delivery.data.network.response.Result

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import javax.inject.Inject

class ProfileViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var dataRepository: DataRepository
    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    private val signOutResult = MutableLiveData<Result>()
    val updateLangResult = MutableLiveData<DataResult<String>>()
    private val account = MutableLiveData<DataResult<Account>>()
    val langs = MutableLiveData<DataResult<List<Lang>>>()

    init {
        (application as App).component.inject(this)

        // The first account load begins during construction, so observers of getAccount receive it
        // without an explicit request.
        dataRepository.getAccountInfo(account)
    }

    /**
     * @return account from live data
     */
    fun getAccount(): LiveData<DataResult<Account>> = account

    fun updateAccount() {
        // Reloads into the same LiveData, so existing observers see the refreshed account.
        dataRepository.getAccountInfo(account)
    }

    fun signOut() {
        dataRepository.signOut(signOutResult)
    }

    fun getSignOutResult(): LiveData<Result> = signOutResult

    fun loadLangs() {
        // Requests languages with no locale.
        dataRepository.loadLangs(null, langs)
    }

    fun updateLang(lang: String) {
        // The outcome is posted to updateLangResult as a String result.
        dataRepository.updateLang(lang, updateLangResult)
    }
}
