package am.mister.misteram.delivery

import am.mister.misteram.delivery.ui.main.MainActivity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.gson.JsonNull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The profile tab: the account's name as title, its status on the main screen, its position row. */
class ProfileTest : ProfileScreenTest() {

    @Test
    fun profileShowsAccountStatusAndBoundAddress() {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val view = profileOf(main).requireView()
        val position = view.findViewById<TextView>(R.id.textPosition)

        waitUntil("bound address") { position.text.toString() == "Position: Pizzeria Napoli" }
        assertEquals("Anna Nowak", main.title.toString())
        assertEquals(R.drawable.img_oval_green, statusIcon(main))
        // No language list was loaded: one language, nothing to choose.
        assertEquals(View.GONE, view.findViewById<View>(R.id.layoutLang).visibility)
    }

    @Test
    fun positionRowShowsGpsWithoutBoundAddress() {
        serveData { it.accountOf("anna").add("currentCompanyAddress", JsonNull.INSTANCE) }
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val position = profileOf(main).requireView().findViewById<TextView>(R.id.textPosition)

        waitUntil("GPS position") { position.text.toString() == "Position: GPS" }
    }

    @Test
    fun retryAfterAFailedAccountLoadAsksTheServerAgain() {
        signInWithAccount("bohdan", "bohdan123")
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        val progress = profileOf(main).requireView().findViewById<View>(R.id.layoutProgress)
        waitUntil("account") { main.title.toString() == "Bohdan Melnyk" }

        server.stop()
        screen.pause().resume() // the profile reloads the account on resume
        val retry = { main.coordinatorLayout.findViewById<TextView>(com.google.android.material.R.id.snackbar_action) }
        waitUntil("retry") { retry() != null }
        retry().performClick()
        assertEquals(View.VISIBLE, progress.visibility) // loading again
    }

    /** The drawable resource of the status item of the main screen's toolbar menu. */
    private fun statusIcon(main: MainActivity): Int {
        val icon = main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_status).icon!!
        return shadowOf(icon).createdFromResId
    }
}
