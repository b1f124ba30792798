/*
 * Supplies sign-in data to the activity; dependencies come from the App component in init. Sign-in
 * records the account name before calling the repository. Languages load into one shared LiveData,
 * while account info gets a fresh LiveData on each call.
 */
package am.mister.misteram.delivery.ui.auth

import am.mister.misteram.delivery.App
import am.mister.misteram.delivery.data.DataRepository
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper
import am.mister.misteram.delivery.data.model.Account
import am.mister.misteram.delivery.data.model.Lang
import am.mister.misteram.delivery.data.network.response.DataResult
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonElement
import javax.inject.Inject

class SignInViewModel(application: Application) : AndroidViewModel(application) {
    @Inject
    lateinit var dataRepository: DataRepository

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    /**
     * The getter and the loader share this object, so each load posts into the LiveData the
     * activity already observes.
     */
    private val langs = MutableLiveData<DataResult<List<Lang>>>()

    init {
        (application as App).component.inject(this)
    }

    fun getLangs() = langs

    fun signIn(username: String, password: String, account: String): LiveData<DataResult<JsonElement>>? {
        preferencesHelper.setAccountName(account)

        return dataRepository.signIn(username, password, account)
    }

    /**
     * A call with no arguments resolves to the getter above, so loading without a locale needs an
     * explicit null.
     */
    fun getLangs(locale: String? = null) {
        dataRepository.loadLangs(locale, langs)
    }

    fun getAccountInfo(): LiveData<DataResult<Account>> {
        val accountInfo = MutableLiveData<DataResult<Account>>()

        dataRepository.getAccountInfo(accountInfo)
        return accountInfo
    }
}
