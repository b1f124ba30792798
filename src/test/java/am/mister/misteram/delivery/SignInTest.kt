package am.mister.misteram.delivery

import am.mister.misteram.delivery.ui.auth.SignInActivity
import am.mister.misteram.delivery.ui.main.MainActivity
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The sign-in screen: what is typed reaches the server, the tokens are kept and used afterwards. */
class SignInTest : CourierScreenTest() {

    private fun signInOnScreen(username: String, password: String, account: String): SignInActivity {
        val screen = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.inputUsername).setText(username)
        screen.findViewById<EditText>(R.id.inputPassword).setText(password)
        screen.findViewById<EditText>(R.id.inputAccount).setText(account)
        screen.findViewById<android.view.View>(R.id.btnSignIn).performClick()
        return screen
    }

    @Test
    fun typedCredentialsSignInKeepTokensAndOpenMainScreen() {
        val screen = signInOnScreen("anna", "anna123", "demo")
        waitUntil("main screen") { shadowOf(screen).peekNextStartedActivity() != null }

        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertEquals(app.getString(R.string.success_msg_auth), ShadowToast.getTextOfLatestToast())
        // The server knows the kept auth token as anna's session.
        val sessions = serverState<Map<String, Any>>("sessions")
        assertEquals(setOf(prefs.getAuthToken()), sessions.keys)
        assertNotNull(prefs.getAccountToken())
        assertEquals("demo", prefs.getAccountName())
        // The account info call after sign-in needs the token header: its answer was stored.
        assertEquals("Anna Nowak", prefs.getAccount()!!.name)
    }

    @Test
    fun wrongPasswordOrNoServerShowsErrorAndStays() {
        val screen = signInOnScreen("anna", "wrong", "demo")
        waitUntil("error toast") { ShadowToast.shownToastCount() == 1 }
        assertEquals(app.getString(R.string.error_msg_auth), ShadowToast.getTextOfLatestToast())

        // No answer at all (a network failure rather than an HTTP error) ends the same way.
        server.stop()
        screen.findViewById<EditText>(R.id.inputPassword).setText("anna123")
        screen.findViewById<android.view.View>(R.id.btnSignIn).performClick()
        waitUntil("second error toast") { ShadowToast.shownToastCount() == 2 }
        assertEquals(app.getString(R.string.error_msg_auth), ShadowToast.getTextOfLatestToast())

        assertNull(shadowOf(screen).peekNextStartedActivity())
        assertNull(prefs.getAuthToken())
    }
}
