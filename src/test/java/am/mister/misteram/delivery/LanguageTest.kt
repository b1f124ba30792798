/*
 * Drives the profile's language row through a signed-in main screen and checks the result in four
 * places: the next started activity, the stored preferences, the process and resource locale, and
 * the server's own language list. Repository calls post their results to MutableLiveData
 * asynchronously, so every check first polls until a value arrives. The failure test refuses an
 * update at the repository level first, and only then stops the server so the language list fails;
 * after the stop no request can succeed, so these steps must stay in this order.
 */
package am.mister.misteram.delivery

import am.mister.misteram.delivery.data.model.Lang
import am.mister.misteram.delivery.data.network.response.DataResult
import am.mister.misteram.delivery.data.network.response.ResponseStatus
import am.mister.misteram.delivery.ui.main.MainActivity
import am.mister.misteram.delivery.ui.profile.ProfileViewModel
import android.view.View
import android.widget.Spinner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/** The profile's language row: the chosen language is sent, stored and applied. */
class LanguageTest : ProfileScreenTest() {

    @Test
    fun chosenLanguageIsSentStoredAndApplied() {
        val main = signInOnScreen()
        val view = profileOf(main).requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.layoutLang).visibility) // three languages
        tap(view.findViewById(R.id.layoutLang))
        val spinner = view.findViewById<Spinner>(R.id.spinnerLang)
        waitUntil("language list") { spinner.visibility == View.VISIBLE }
        // "pl" is the starting language, and the failure test expects it to stay stored after a
        // refused update.
        assertEquals("pl", (spinner.selectedItem as Lang).code)

        // Nothing confirms the choice, so the spinner's selection alone is what sends the update.
        spinner.setSelection(1) // Українська: code "ua", locale "uk"
        // The stored values are only read once the main screen is finishing, so they are final by
        // then.
        waitFor("relaunch") { main.isFinishing }

        // The relaunch opens MainActivity again; nextStartedActivity removes and returns the first
        // intent that the finished screen started.
        assertEquals(MainActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        val preferences = app.component.preferencesHelper()
        assertEquals("ua", preferences.getUserLangCode())
        // The server code and the locale are stored separately, and they differ for this language.
        assertEquals("uk", preferences.getUserLangLocal())
        assertEquals("uk", Locale.getDefault().language)
        // Both the default Locale and the application's resource configuration are checked, so a
        // change that reaches only one of them fails the test.
        assertEquals("uk", app.resources.configuration.locales[0].language)
        // single() also fails if the server marks no language, or more than one, as current.
        assertEquals("ua", serverLanguages().single { it.isCurrent == true }.code)
    }

    @Test
    fun failedLanguageCallsChangeNothing() {
        val main = signInOnScreen()
        val repository = app.component.dataRepository()
        val preferences = app.component.preferencesHelper()

        // The value stays null until the repository posts its result, and the wait below polls for
        // exactly that.
        val update = MutableLiveData<DataResult<String>>()
        repository.updateLang("xx", update) // unknown to the server: 400
        waitUntil("update refused") { update.value != null }
        assertEquals(ResponseStatus.ERROR, update.value!!.responseStatus)
        // An ERROR result leaves the stored code as it was.
        assertEquals("pl", preferences.getUserLangCode())

        val profile = profileOf(main)
        // With the server stopped, the list request fails at the network level rather than with an
        // HTTP status.
        server.stop()
        tap(profile.requireView().findViewById(R.id.layoutLang))
        // ViewModelProvider(profile) hands back the fragment's existing ProfileViewModel, so langs
        // is the LiveData that the tap filled.
        val langs = ViewModelProvider(profile).get(ProfileViewModel::class.java).langs
        waitUntil("language list to fail") { langs.value != null }
        assertEquals(ResponseStatus.ERROR, langs.value!!.responseStatus)
        assertEquals(View.GONE, profile.requireView().findViewById<View>(R.id.spinnerLang).visibility)
        assertEquals(View.VISIBLE, profile.requireView().findViewById<View>(R.id.layoutLang).visibility)
        // The stored count stays at 3, which is why the row stays visible while the spinner stays
        // hidden.
        assertEquals(3, preferences.getLangCount())
    }

    /**
     * Loads the languages through the app's repository, passing null as the first argument; the !!
     * checks fail the test if the load errors.
     */
    private fun serverLanguages(): List<Lang> {
        val langs = MutableLiveData<DataResult<List<Lang>>>()
        app.component.dataRepository().loadLangs(null, langs)
        waitUntil("languages") { langs.value != null }
        return langs.value!!.data!!
    }
}
