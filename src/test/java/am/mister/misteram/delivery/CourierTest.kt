package am.mister.misteram.delivery

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import org.robolectric.RuntimeEnvironment
import courierapi.CourierApiServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/**
 * Base of the tests: a fresh courier API stand-in on loopback for each test, the app pointed at it
 * through its base URL setting, and helpers to let the main looper and the network run.
 */
@RunWith(RobolectricTestRunner::class)
abstract class CourierTest {

    lateinit var server: CourierApiServer

    val app: App get() = RuntimeEnvironment.getApplication() as App

    val prefs get() = app.component.preferencesHelper()

    @Before
    fun startServer() {
        server = CourierApiServer.start(0)
        System.setProperty("courier.api.url", server.url())
        // Retrofit hands its callbacks to the main thread only on Dalvik; Robolectric is this
        // app's device, so Retrofit is told so before it first looks.
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        Class.forName("retrofit2.Platform")
        System.setProperty("java.vm.name", vm)
        // AndroidViewModelFactory keeps the Application it was first asked for in a static, and the
        // screens' view models are made through it; each test has its own App, so it is forgotten.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Runs the main looper until [done] holds, while the network and Room work in the background. */
    fun waitUntil(what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /** Signs [username] in through the app's repository, as the sign-in screen does. */
    fun signIn(username: String = "anna", password: String = "anna123") {
        val result = app.component.dataRepository().signIn(username, password, "demo")
        waitUntil("sign-in") { app.component.preferencesHelper().getAuthToken() != null }
        check(result.value != null)
    }

    /** Signs in and fetches the account, as the sign-in screen does before it opens the main screen. */
    fun signInWithAccount(username: String = "anna", password: String = "anna123") {
        prefs.setAuthToken(null)
        prefs.setAccount(null)
        signIn(username, password)
        app.component.dataRepository().getAccountInfo(MutableLiveData())
        waitUntil("account") { prefs.getAccount() != null }
    }

    /**
     * Like waitUntil, but the main looper's clock moves a frame at a time, so layout passes (pagers,
     * lists) run as on a device.
     */
    fun waitFor(what: String, done: () -> Boolean) =
        waitUntil(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); done() }

    /** Lets the clock run on (e.g. past a click throttle) and the main looper with it. */
    fun pass(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** The activity that [activity] started last, launched as the system would. */
    fun <T : Activity> follow(activity: Activity): ActivityController<T> {
        val intent: Intent = shadowOf(activity).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** Saves what [activity] shows to target/screenshots/[name].png. */
    fun screenshot(activity: Activity, name: String): File {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(android.graphics.Canvas(bitmap))
        val file = File("target/screenshots/$name.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
