/*
 * Holds the launch results for account and language data. The repository writes each result into
 * the LiveData passed to it, and the activity observes these same objects.
 */
package am.mister.misteram.delivery.ui.other

import am.mister.misteram.delivery.App
import am.mister.misteram.delivery.data.DataRepository
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper
import am.mister.misteram.delivery.data.model.Account
import am.mister.misteram.delivery.data.model.Lang
import am.mister.misteram.delivery.data.network.response.DataResult

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import javax.inject.Inject

class SplashViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var dataRepository: DataRepository

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    val accountInfo = MutableLiveData<DataResult<Account>>()
    val langs = MutableLiveData<DataResult<List<Lang>>>()

    /**
     * Injection runs at construction so the repository is ready before getLangs or getAccount is
     * called.
     */
    init {
        (application as App).component.inject(this)
    }

    /**
     * A null locale is passed through to loadLangs unchanged.
     */
    fun getLangs(locale: String? = null) {
        dataRepository.loadLangs(locale, langs)
    }

    fun getAccount() {
        dataRepository.getAccountInfo(accountInfo)
    }
}
