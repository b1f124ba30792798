package am.mister.misteram.delivery

import am.mister.misteram.delivery.ui.auth.SignInActivity
import am.mister.misteram.delivery.ui.main.MainActivity
import am.mister.misteram.delivery.ui.other.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start, as a device does it: App builds its component, the launcher SplashActivity routes to
 * sign-in without a token and to the main screen with one. The README's start command runs this
 * class: it prints the activity on screen and saves its screenshot under target/screenshots/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class StartTest : CourierTest() {

    @Test
    fun launcherOpensSignInWithoutToken() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitUntil("splash to route") { splash.isFinishing }
        val screen = follow<SignInActivity>(splash).get()
        assertEquals(SignInActivity::class.java, screen.javaClass)
        println("On screen: ${screen.javaClass.simpleName}, saved ${screenshot(screen, "start").absolutePath}")
    }

    @Test
    fun launcherOpensMainScreenWithToken() {
        signIn()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitUntil("splash to route") { splash.isFinishing }
        val screen = follow<MainActivity>(splash).get()
        assertEquals(MainActivity::class.java, screen.javaClass)
        waitUntil("account") { app.component.preferencesHelper().getAccount()?.name != null }
        println("On screen: ${screen.javaClass.simpleName}, saved ${screenshot(screen, "start-signed-in").absolutePath}")
    }
}
