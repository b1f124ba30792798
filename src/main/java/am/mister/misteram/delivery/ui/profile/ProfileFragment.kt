/*
 * Shows the signed-in courier's profile: the account name as the activity title, where the courier
 * is located, and rows that open the binding, archive, stats and app-info screens. onViewCreated
 * registers observers on ProfileViewModel for the language list, the language update result and
 * the sign-out result, all tied to the view lifecycle, then starts the account load. Tapping the
 * language row fetches languages; on success the row is swapped for a spinner that opens itself,
 * and picking a new language sends an update whose success applies the locale through Lingver and
 * restarts MainActivity. Sign-out, whether it succeeds or fails, stops the location service if it
 * is running, resets the locale and opens sign-in on a cleared task.
 */
package am.mister.misteram.delivery.ui.profile

import am.mister.misteram.delivery.R
import am.mister.misteram.delivery.data.location.CurrentCoordinatesService
import am.mister.misteram.delivery.data.model.Account
import am.mister.misteram.delivery.data.model.Lang
import am.mister.misteram.delivery.data.network.response.ResponseStatus
import am.mister.misteram.delivery.ui.auth.SignInActivity
import am.mister.misteram.delivery.ui.main.MainActivity
import am.mister.misteram.delivery.ui.profile.binding.BindingActivity
import am.mister.misteram.delivery.ui.profile.info.AppInfoActivity
import am.mister.misteram.delivery.ui.profile.stats.list.StatsActivity
import am.mister.misteram.delivery.ui.task.list.archive.ArchiveTaskListActivity
import am.mister.misteram.delivery.util.AppUtil
import am.mister.misteram.delivery.util.Constants
import am.mister.misteram.delivery.util.clickWithThrottle
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.yariksoffice.lingver.Lingver

class ProfileFragment : Fragment(),
    AdapterView.OnItemSelectedListener {
    /**
     * Holds the name from the last account shown, empty until one arrives, so onResume and
     * setUserVisibleHint can reapply it without waiting for a reload.
     */
    private var title: String = ""

    private val viewModel: ProfileViewModel by viewModels()
    /**
     * Set only by showLangDropdown; until then onItemSelected gets a null language and does
     * nothing.
     */
    private var adapter: LangTypeAdapter? = null

    companion object {
        /**
         * The arguments bundle is empty and nothing in this class reads it.
         */
        fun newInstance(
        ): ProfileFragment {
            val fragment = ProfileFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.textPosition)?.setText(R.string.profile_location)
        // With one language or none, the row stays hidden, so the user can never trigger
        // loadLangs.
        requireView().findViewById<LinearLayout>(R.id.layoutLang).visibility =
            if (viewModel.preferencesHelper.getLangCount() > 1) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Observers are registered before loadAccount, which attaches its own account observer.
        setupClickListeners()
        setupLangsObserving()
        setupUpdateLangObserving()
        setupAccountObserving()
        loadAccount()
    }

    private fun setupClickListeners() {
        requireView().findViewById<LinearLayout>(R.id.layoutPosition)?.clickWithThrottle {
            startActivity(activity?.let { BindingActivity.newIntent(it) })
        }
        requireView().findViewById<LinearLayout>(R.id.layoutArchiveTasks)?.clickWithThrottle {
            startActivity(ArchiveTaskListActivity.newIntent(requireActivity()))
        }
        requireView().findViewById<LinearLayout>(R.id.layoutSignOut)?.clickWithThrottle {
            // signOut runs only from the dialog's confirm callback; its result arrives at the
            // observer set up in setupAccountObserving.
            AppUtil.createConfirmAlert(requireContext(), R.string.confirm_msg_sign_out, DialogInterface.OnClickListener {
                _, _ -> signOut()
            }).show()
        }
        requireView().findViewById<LinearLayout>(R.id.layoutStats)?.clickWithThrottle {
            startActivity(activity?.let { StatsActivity.newIntent(it) })
        }
        requireView().findViewById<LinearLayout>(R.id.layoutLang)?.clickWithThrottle {
            // Each tap reloads the list; the result goes to setupLangsObserving, which builds the
            // dropdown.
            viewModel.loadLangs()
        }
        requireView().findViewById<LinearLayout>(R.id.layoutAppInfo).clickWithThrottle {
            startActivity(AppInfoActivity.newIntent(requireContext()))
        }
    }

    private fun setupLangsObserving() {
        viewModel.langs.observe(viewLifecycleOwner, Observer {
            // Loading and error emissions are ignored, so a failed load leaves the row as it is.
            if (it?.responseStatus == ResponseStatus.SUCCESS && it.data != null) {
                showLangDropdown(it.data)
            }
        })
    }

    private fun setupUpdateLangObserving() {
        viewModel.updateLangResult.observe(viewLifecycleOwner, Observer {
            if (it.responseStatus == ResponseStatus.SUCCESS && it.data != null) {
                updateLangResource(it.data)
            }
        })
    }

    private fun updateLangResource(code: String) {
        // The locale is set before MainActivity starts, so the new activity is built in the chosen
        // language; finishing the current activity removes the screen that still shows the old
        // language.
        activity?.let { setLang(code) }
        activity?.let { MainActivity.newIntent(it) }?.let {
            startActivity(it)
            activity?.finish()
        }
    }

    private fun setupAccountObserving() {
        viewModel.getSignOutResult().observe(viewLifecycleOwner, Observer {
            // Success and error both lead to the sign-in screen, so the user leaves the profile
            // even when the server call fails.
            when (it?.responseStatus) {
                ResponseStatus.LOADING -> showProgress()
                ResponseStatus.SUCCESS -> {
                    hideProgress()
                    navigateToLogin()
                }
                ResponseStatus.ERROR -> {
                    hideProgress()
                    navigateToLogin()
                }
                else -> {
                }
            }
        })
    }

    private fun navigateToLogin() {
        // The coordinates service is stopped only if it is running, before the task is cleared.
        if (AppUtil.isLocationServiceRunning(CurrentCoordinatesService::class.java, requireActivity())) {
            activity?.stopService(Intent(activity, CurrentCoordinatesService::class.java))
        }
        setDeviceLang()
        startActivity(activity?.let { SignInActivity.newIntent(it) }?.apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        })
    }

    /**
     * Uses the device locale when the app supports it; for example, an unsupported device language
     * falls back to Constants.LOCALE_EN.
     */
    private fun setDeviceLang() {
        val deviceLang = AppUtil.getDeviceLocale()
        if (AppUtil.isLangSupported(deviceLang)) {
            setLang(deviceLang)
        } else {
            setLang(Constants.LOCALE_EN)
        }
    }

    private fun setLang(lang: String) {
        Lingver.getInstance().setLocale(requireContext(), lang)
    }

    override fun onResume() {
        super.onResume()
        // Asks for fresh account data on every resume; the observer from loadAccount receives it,
        // while the cached title is shown right away.
        viewModel.updateAccount()
        showTitle()
    }

    /**
     * Reapplies the cached name when the fragment becomes visible to the user, so the activity
     * title matches this screen.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            showTitle()
        }
    }

    internal fun loadAccount() {
        // ERROR still passes it.data to showAccount, which ignores null, so any data carried with
        // the error is shown; the retry snackbar then calls updateAccount, and the result reaches
        // this same observer.
        viewModel.getAccount().observe(viewLifecycleOwner, Observer {
            when (it?.responseStatus) {
                ResponseStatus.LOADING -> showProgress()
                ResponseStatus.SUCCESS -> {
                    hideProgress()
                    showAccount(it.data)
                }
                ResponseStatus.ERROR -> {
                    hideProgress()
                    showAccount(it.data)
                    showRetrySnackBar { viewModel.updateAccount() }
                }
                else -> {
                }
            }
        })
    }

    internal fun signOut() {
        viewModel.signOut()
    }

    private fun showTitle() {
        activity?.setTitle(title)
    }

    /**
     * A null account leaves the screen unchanged. A bound company address takes precedence over a
     * GPS position; if both are null, the text keeps the default set in onViewCreated.
     */
    internal fun showAccount(account: Account?) {
        if (account != null) {
            title = account.name ?: ""
            showTitle()

            // The courier status is forwarded only when the host is MainActivity.
            if (activity is MainActivity) {
                (activity as MainActivity).showCourierStatus(account.status)
            }
            if (account.currentCompanyAddress != null) {
                requireView().findViewById<TextView>(R.id.textPosition)?.text =
                    activity?.getString(R.string.profile_location_binding,
                        account.currentCompanyAddress?.name
                    )
            } else if (account.position != null) {
                requireView().findViewById<TextView>(R.id.textPosition)?.setText(R.string.profile_location_gps)
            }
        }
    }

    internal fun showProgress() {
        requireView().findViewById<FrameLayout>(R.id.layoutProgress)?.visibility = View.VISIBLE
    }

    internal fun hideProgress() {
        requireView().findViewById<FrameLayout>(R.id.layoutProgress)?.visibility = View.GONE
    }

    internal fun showRetrySnackBar(onRetry: View.OnClickListener) {
        // The snackbar is anchored to MainActivity's coordinatorLayout.
        val activity = activity as MainActivity?
        activity?.let {
            AppUtil.showRetrySnackbar(
                it.coordinatorLayout,
                R.string.error_msg_load_account,
                onRetry
            )
        }
    }

    private fun showLangDropdown(langs: List<Lang>) {
        // The spinner takes the place of the language row on screen.
        requireView().findViewById<LinearLayout>(R.id.layoutLang)?.visibility = View.GONE

        val spinner = requireView().findViewById<AppCompatSpinner>(R.id.spinnerLang)
        spinner?.visibility = View.VISIBLE
        adapter = activity?.let { LangTypeAdapter(it,
            R.layout.item_lang_spinner_selected,
            langs.toMutableList()
        ).apply {
            setDropDownViewResource(R.layout.item_spinner_dropdown_view)
        } }

        // Finds the saved language so the spinner opens on it; a saved code that matches the third
        // entry gives position 2.
        val userLangPosition = langs.indexOfFirst { it.code == viewModel.preferencesHelper.getUserLangCode() }

        spinner?.adapter = adapter
        // The listener is attached after the initial selection; because that item matches the
        // saved code, onItemSelected skips it if it is called for it.
        spinner?.setSelection(userLangPosition)
        spinner?.onItemSelectedListener = this
        // Opens the dropdown at once, so a single tap on the row shows the choices.
        spinner?.performClick()
    }

    /**
     * The position indexes the adapter's list. If the saved code is "en", picking "en" sends
     * nothing, while picking another code calls updateLang, whose result reaches
     * setupUpdateLangObserving; items with a null code are skipped.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = adapter?.getLang(position)
        val userLangCode = viewModel.preferencesHelper.getUserLangCode()
        // Only request an update when the chosen language differs from the saved one
        if ((userLangCode == null || userLangCode != item?.code) && item != null) {
            item.code?.let { viewModel.updateLang(it) }
        }
    }

    /**
     * Required by the listener interface; clearing the selection needs no action.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
