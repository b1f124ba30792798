/*
 * Checks the app info screen that a profile row opens, and what it shows for the signed-in
 * courier. The first test signs anna in through the sign-in screen with project "demo", sets a
 * device model, and follows the started activity to the info screen. The second signs bohdan in
 * through the repository only, then builds the screen directly. Both read each field as plain text
 * and compare it with the account data the test server holds.
 */
package am.mister.misteram.delivery

import am.mister.misteram.delivery.ui.profile.info.AppInfoActivity
import android.app.Activity
import android.os.Build
import android.provider.Settings
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowBuild

/** App info: what is stored about the account, the sign-in and the device. */
class AppInfoTest : ProfileScreenTest() {

    @Before
    fun deviceSettings() {
        // A device always has the do-not-disturb setting; Robolectric's settings start without it.
        Settings.Global.putInt(app.contentResolver, "zen_mode", 0)
    }

    @Test
    fun appInfoShowsAccountProjectLanguageAndDevice() {
        // The account's language becomes "ua" before sign-in, and the screen is expected to show
        // that raw code.
        serveData { it.courierOf("anna").addProperty("lang", "ua") } // code "ua", locale "uk"
        // The model and device are set before the screen exists, and the screen is expected to
        // show a name other than this raw model string.
        ShadowBuild.setModel("SM-G973F")
        ShadowBuild.setDevice("beyond1")
        val main = signInOnScreen("anna", "anna123", "demo")
        tap(profileOf(main).requireView().findViewById(R.id.layoutAppInfo))
        val screen = follow<AppInfoActivity>(main).get()

        assertEquals("Anna Nowak", screen.text(R.id.text_courier_name))
        assertEquals("demo", screen.text(R.id.text_project_name))
        assertEquals("ua", screen.text(R.id.text_app_language))
        // Compared with whatever release the Robolectric SDK reports, so the check holds for any
        // SDK the tests run on.
        assertEquals(Build.VERSION.RELEASE, screen.text(R.id.text_android_version))
        assertEquals("Galaxy S10", screen.text(R.id.text_device_model))
        // Status, courier type, mode and ether setting come from anna's account; bohdan's values
        // in the second test differ on each of these.
        assertEquals("Online", screen.text(R.id.text_courier_status))
        assertEquals("Bicyclist", screen.text(R.id.text_courier_type))
        assertEquals("Aggregator", screen.text(R.id.text_courier_mode))
        assertEquals("On", screen.text(R.id.text_ether_mode))
        assertEquals("On", screen.text(R.id.text_sound)) // the ringer is on normal
    }

    @Test
    fun appInfoOfAnotherAccountWithoutSignInScreen() {
        signInWithAccount("bohdan", "bohdan123")
        // No sign-in screen runs here, and the project name reads "Unknown" even though signIn
        // passes "demo" to the repository, so that call does not set the name this screen shows.
        val screen = Robolectric.buildActivity(AppInfoActivity::class.java).setup().get()

        assertEquals("Bohdan Melnyk", screen.text(R.id.text_courier_name))
        assertEquals("Unknown", screen.text(R.id.text_project_name))
        assertEquals("Offline", screen.text(R.id.text_courier_status))
        assertEquals("Car driver", screen.text(R.id.text_courier_type))
        assertEquals("Standard", screen.text(R.id.text_courier_mode))
        assertEquals("Off", screen.text(R.id.text_ether_mode))
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
}
