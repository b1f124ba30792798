/*
 * Picks the first screen at launch. onCreate attaches observers to the view model's language and
 * account LiveData and then calls checkLang, which starts the language request. The language
 * observer saves and applies the current language, then calls checkAccount. Without a stored token
 * that opens sign-in; otherwise it requests account info, and the account observer opens
 * MainActivity. Each step starts from the previous observer, so the chain runs in a fixed order.
 */
package am.mister.misteram.delivery.ui.other

import am.mister.misteram.delivery.App
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper
import am.mister.misteram.delivery.data.network.response.ResponseStatus
import am.mister.misteram.delivery.ui.auth.SignInActivity
import am.mister.misteram.delivery.ui.base.BaseActivity
import am.mister.misteram.delivery.ui.main.MainActivity
import am.mister.misteram.delivery.util.AppUtil
import am.mister.misteram.delivery.util.Constants

import android.os.Bundle

import androidx.activity.viewModels
import androidx.lifecycle.Observer

import com.yariksoffice.lingver.Lingver

import javax.inject.Inject

class SplashActivity : BaseActivity() {

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    private val viewModel: SplashViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as App).component.inject(this)
        // Both observers are attached before checkLang, because each result drives the next step
        // of the launch chain.
        setupAccountObserving()
        setupLangsObserving()
        checkLang()
    }

    private fun setupAccountObserving() {
        viewModel.accountInfo.observe(this, Observer {
            // Error and success both lead to MainActivity, so a failed account load does not block
            // entry; a null or other status keeps the splash open.
            when (it?.responseStatus) {
                ResponseStatus.ERROR, ResponseStatus.SUCCESS -> {
                    startActivity(MainActivity.newIntent(this))
                    finish()
                }
                else -> {
                    //wait for result
                }
            }
        })
    }

    private fun setupLangsObserving() {
        viewModel.langs.observe(this, Observer { result ->
            val langs = result?.data

            // Preferences change only on a successful, non-null list, but checkAccount below runs
            // after every emission, whatever its status.
            if (result?.responseStatus == ResponseStatus.SUCCESS && langs != null) {
                langs
                        .firstOrNull { it.isCurrent == true }
                        ?.let {
                            preferencesHelper.setUserLangLocal(it.locale)
                            preferencesHelper.setUserLangCode(it.code)

                            it.locale?.let { setLang(it) }
                        }
            }

            checkAccount()
        })
    }

    private fun checkLang() {
        // With a saved locale, languages are requested without a locale; otherwise the device
        // locale is sent.
        if (preferencesHelper.getUserLangLocal() != null) {
            viewModel.getLangs()
        } else {
            val lang = AppUtil.getDeviceLocale()
            viewModel.getLangs(lang)
        }
    }

    private fun setLang(lang: String) {
        Lingver.getInstance().setLocale(this, lang)
    }

    private fun checkAccount() {
        // Without a token, the device language is applied, falling back to English when it is
        // unsupported, and sign-in opens.
        if (preferencesHelper.getAuthToken() == null) {
            setDeviceLang()
            startActivity(SignInActivity.newIntent(this))
            finish()
        } else {
            viewModel.getAccount()
        }
    }

    private fun setDeviceLang() {
        val lang = AppUtil.getDeviceLocale()
        if (AppUtil.isLangSupported(lang)) {
            setLang(lang)
        } else {
            setLang(Constants.LOCALE_EN)
        }
    }
}
