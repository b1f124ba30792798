package am.mister.misteram.delivery

import am.mister.misteram.delivery.ui.auth.SignInActivity
import am.mister.misteram.delivery.ui.main.MainActivity
import am.mister.misteram.delivery.ui.profile.ProfileFragment
import android.view.View
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import courierapi.CourierApiServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Base of the profile, language, binding, archive, stats and app info tests: their helpers. */
abstract class ProfileScreenTest : CourierTest() {

    /**
     * Replaces the courier API stand-in with one serving its data as changed by [edit]; call it before
     * the app's first request, which fixes the server's address.
     */
    fun serveData(edit: (JsonObject) -> Unit) {
        val json = CourierApiServer::class.java.getResourceAsStream("/courier-api.json")!!.reader().use {
            JsonParser.parseReader(it).asJsonObject
        }
        edit(json)
        val file = File.createTempFile("courier-api", ".json").apply { deleteOnExit(); writeText(json.toString()) }
        server.stop()
        System.setProperty("courier.api.data", file.path)
        try {
            server = CourierApiServer.start(0)
        } finally {
            System.clearProperty("courier.api.data")
        }
        System.setProperty("courier.api.url", server.url())
    }

    /** The courier [username] in the stand-in's data. */
    fun JsonObject.courierOf(username: String): JsonObject =
        getAsJsonArray("couriers").map { it.asJsonObject }.single { it["username"].asString == username }

    /** The account fields of the courier [username] in the stand-in's data. */
    fun JsonObject.accountOf(username: String): JsonObject = courierOf(username).getAsJsonObject("info")

    /** Signs in on the sign-in screen, typing the three fields, and returns the main screen it opens. */
    fun signInOnScreen(username: String = "anna", password: String = "anna123", account: String = "demo"): MainActivity {
        val screen = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.inputUsername).setText(username)
        screen.findViewById<EditText>(R.id.inputPassword).setText(password)
        screen.findViewById<EditText>(R.id.inputAccount).setText(account)
        screen.findViewById<View>(R.id.btnSignIn).performClick()
        waitUntil("main screen") { shadowOf(screen).peekNextStartedActivity() != null }
        return follow<MainActivity>(screen).get()
    }

    /** Shows the main screen's last tab and returns its ProfileFragment. */
    fun profileOf(main: MainActivity): ProfileFragment {
        val pager = main.findViewById<ViewPager>(R.id.mainViewPager)
        main.moveToSection(pager.adapter!!.count - 1)
        var profile: ProfileFragment? = null
        waitUntil("profile tab") {
            profile = main.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().firstOrNull { it.view != null }
            profile != null
        }
        return profile!!
    }

    /** A user's tap: after a pause longer than the app's click throttle. */
    fun tap(view: View) {
        pass(700)
        check(view.performClick()) { "nothing handles a click on $view" }
    }
}
