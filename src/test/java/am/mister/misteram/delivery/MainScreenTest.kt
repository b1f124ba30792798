package am.mister.misteram.delivery

import am.mister.misteram.delivery.ui.auth.SignInActivity
import am.mister.misteram.delivery.ui.main.MainActivity
import am.mister.misteram.delivery.ui.profile.ProfileFragment
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The main screen's tabs, badges and status icon, and signing out from its profile tab. */
class MainScreenTest : CourierScreenTest() {

    private fun tabs(main: MainActivity): List<String> {
        val tabLayout = main.findViewById<TabLayout>(R.id.tabLayout)
        return (0 until tabLayout.tabCount).map { tabLayout.getTabAt(it)!!.text.toString() }
    }

    private fun statusIcon(main: MainActivity): Int {
        val item = main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_status)
        return item?.icon?.let { shadowOf(it).createdFromResId } ?: 0
    }

    @Test
    fun tabsBadgesAndStatusFollowTheAccount() {
        signInWithAccount("anna")
        val main = launchMain()

        // Orders count two per order (pickup and delivery): tasks [1001] and [1002, 1003] give 3.
        waitUntil("badges") { tabs(main) == listOf("Orders (3)", "Notifications (3)", "Ether", "Profile") }
        waitUntil("online icon") { statusIcon(main) == R.drawable.img_oval_green }

        // A status changed on the server shows once the account is fetched again.
        serverAccount("anna").addProperty("status", 20)
        main.updateAccount()
        waitUntil("pause icon") { statusIcon(main) == R.drawable.img_oval_yellow }
    }

    @Test
    fun noEtherTabWithoutEther() {
        signInWithAccount("bohdan", "bohdan123")
        val main = launchMain()

        waitUntil("badges") { tabs(main) == listOf("Orders (2)", "Notifications (1)", "Profile") }
    }

    @Test
    fun signOutRowTellsServerClearsAndOpensSignIn() {
        signInWithAccount()
        val token = prefs.getAuthToken()!!
        val main = launchMain()
        main.moveToSection(3)
        val profile = main.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()
        pass(1000) // past the row's click throttle

        profile.requireView().findViewById<View>(R.id.layoutSignOut).performClick()
        confirm(dialogShowing(main.getString(R.string.confirm_msg_sign_out)))
        // (The location permission request the main screen made is also among the started intents.)
        waitUntil("sign-in screen") {
            generateSequence { shadowOf(main).nextStartedActivity }.any { it.component?.className == SignInActivity::class.java.name }
        }
        assertFalse(serverState<Map<String, Any>>("sessions").containsKey(token))
        assertNull(prefs.getAuthToken())
        assertNull(prefs.getAccount())
    }
}
