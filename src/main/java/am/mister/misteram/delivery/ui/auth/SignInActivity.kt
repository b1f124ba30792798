/*
 * Runs the sign-in screen: tapping the button reads username, password and account, and the view
 * model's sign-in result decides what happens next. On success, languages are requested for the
 * device locale. The language observer registered in onCreate stores the current language, applies
 * it, then fetches account info. Once that finishes, the main screen opens in a fresh task. A
 * sign-in error only shows a toast.
 */
package am.mister.misteram.delivery.ui.auth

import am.mister.misteram.delivery.R
import am.mister.misteram.delivery.data.network.response.ResponseStatus
import am.mister.misteram.delivery.ui.base.BaseActivity
import am.mister.misteram.delivery.ui.base.views.IconButton
import am.mister.misteram.delivery.ui.main.MainActivity
import am.mister.misteram.delivery.util.AppUtil
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import com.yariksoffice.lingver.Lingver

class SignInActivity : BaseActivity(), View.OnClickListener {
    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, SignInActivity::class.java)
        }
    }

    /**
     * Obtained through viewModels(), so it survives configuration changes along with its langs
     * LiveData.
     */
    private val viewModel: SignInViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sign_in)

        findViewById<IconButton>(R.id.btnSignIn).setOnClickListener(this)

        // Attached once here, before any sign-in, so it is already listening when signIn triggers
        // a language load.
        setupLangsObserving()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnSignIn -> signIn()
        }
    }

    private fun signIn() {
        // A missing view or null text becomes an empty string, so the view model always gets three
        // non-null values.
        val login = findViewById<AppCompatEditText>(R.id.inputUsername)?.text?.toString() ?: ""
        val password = findViewById<AppCompatEditText>(R.id.inputPassword)?.text?.toString() ?: ""
        val account = findViewById<AppCompatEditText>(R.id.inputAccount)?.text?.toString() ?: ""

        // A null LiveData means nothing is observed and the tap has no visible effect; statuses
        // other than SUCCESS and ERROR are ignored.
        viewModel.signIn(login, password, account)?.observe(this, Observer {
            if (it?.responseStatus == ResponseStatus.SUCCESS) {
                val lang = AppUtil.getDeviceLocale()
                viewModel.getLangs(lang)
            } else if (it?.responseStatus == ResponseStatus.ERROR) {
                Toast.makeText(this, R.string.error_msg_auth, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun setupLangsObserving() {
        // Runs on every emission whatever its status, so loadAccount is reached even when the
        // language load fails or finds no current language.
        viewModel.getLangs().observe(this, Observer { resource ->
            val langs = resource?.data
            if (resource?.responseStatus == ResponseStatus.SUCCESS && langs != null) {
                // A null isCurrent counts as not current, and the first match wins.
                val lang = langs.find { it.isCurrent == true }
                if (lang != null) {
                    // Locale and code are stored even when locale is null; only applying the
                    // locale needs a value.
                    viewModel.preferencesHelper.setUserLangLocal(lang.locale)
                    viewModel.preferencesHelper.setUserLangCode(lang.code)

                    if (lang.locale != null) {
                        setLang(lang.locale!!)
                    }
                }
            }

            loadAccount()
        })
    }

    private fun setLang(lang: String) {
        Lingver.getInstance().setLocale(this, lang)
    }

    private fun loadAccount() {
        viewModel.getAccountInfo().observe(this, Observer {
            // A failed account fetch still leads to the main screen.
            if (it?.responseStatus == ResponseStatus.SUCCESS || it?.responseStatus == ResponseStatus.ERROR) {
                navigateToMain()
            }
        })
    }

    private fun navigateToMain() {
        Toast.makeText(this, R.string.success_msg_auth, Toast.LENGTH_SHORT).show()

        val intent = MainActivity.newIntent(this)
        // Clearing the task drops this screen from the back stack, so Back from MainActivity
        // cannot return here.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }
}
