/*
 * Exercises FcmMessagingService by building it with Robolectric and calling its callbacks
 * directly. A new token is followed to the server's "apps" state, keyed by the app token kept in
 * the preferences. A message is checked for three effects: a system notification, local broadcasts
 * recorded by receivers registered before it arrives, and a fetch of active tasks into the app's
 * database. Both message tests wait for that fetch before asserting. The two messages differ only
 * in their data: the first carries a numeric "phoneCallId" and the
 * "showMessageNotificationInActiveApp" flag, while the second has "none" and no flag, and it
 * produces neither a notification nor any broadcast.
 */
package am.mister.misteram.delivery

import am.mister.misteram.delivery.data.fcm.FcmMessagingService
import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Pushes: a new FCM token is registered with the server, a message notifies and refreshes. */
class PushTest : CourierScreenTest() {

    /**
     * Each call builds a new service instance with onCreate already run.
     */
    private fun pushService() = Robolectric.buildService(FcmMessagingService::class.java).create().get()

    /**
     * Every notification posted to the shadow NotificationManager during this test.
     */
    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /** The local broadcasts of [actions] sent from now on. */
    private fun broadcasts(vararg actions: String): List<String> {
        // The returned list is live: the receiver keeps appending to it after return, so callers
        // read it only after sending the message.
        val seen = mutableListOf<String>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                seen.add(intent.action!!)
            }
        }
        // One receiver is registered for every action, and none are unregistered.
        actions.forEach { LocalBroadcastManager.getInstance(app).registerReceiver(receiver, IntentFilter(it)) }
        return seen
    }

    /** Waits until the active tasks were fetched into the app's database. */
    private fun waitForActiveTasks(count: Int) {
        val tasks = app.component.dataRepository().getActiveTasks()
        // A database LiveData may not load while nothing observes it; the empty observer keeps it
        // active so that its value updates.
        tasks.observeForever { }
        // The value is null until the first load, so the check fails until exactly count tasks are
        // stored.
        waitUntil("$count active tasks stored") { tasks.value?.size == count }
    }

    @Test
    fun newTokenIsRegisteredAndItsAppTokenKept() {
        // A device always has an ANDROID_ID; Robolectric's has none until set.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5a1e7c0ffee")
        // Setting ANDROID_ID first matters because the server stores it as the deviceId checked
        // below.
        pushService().onNewToken("fcm-token-1")
        waitUntil("app token") { prefs.getAppToken() != null }

        // The !! fails if the server keeps no entry under the app token that was stored.
        val registered = serverState<Map<String, JsonObject>>("apps")[prefs.getAppToken()]!!
        assertEquals("fcm-token-1", registered.get("notificationToken").asString)
        assertEquals("5a1e7c0ffee", registered.get("deviceId").asString)
    }

    @Test
    fun messageWithDataNotifiesBroadcastsAndRefreshesTasks() {
        signIn()
        val seen = broadcasts("refresh_order", "refresh_notifications")

        pushService().onMessageReceived(RemoteMessage.Builder("courier").setData(mapOf(
            "title" to "Order changed", "message" to "The entrance moved.", "phoneCallId" to "17",
            "showMessageNotificationInActiveApp" to "1")).build())
        // The fetch comes after the message is handled, so waiting for it lets the notification
        // and broadcast checks run against finished work.
        waitForActiveTasks(2)

        val notification = notifications().single()
        assertEquals("Order changed", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("The entrance moved.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Compared as a set, so neither order nor repeats of a broadcast matter.
        assertEquals(setOf("refresh_order", "refresh_notifications"), seen.toSet())
    }

    @Test
    fun messageWithoutFlagsOnlyRefreshesTasks() {
        signIn()
        val seen = broadcasts("refresh_order", "refresh_notifications")

        pushService().onMessageReceived(RemoteMessage.Builder("courier").setData(mapOf(
            "title" to "Quiet", "message" to "No notification in the app.", "phoneCallId" to "none")).build())
        waitForActiveTasks(2)

        // No notification is posted for a message without the flag.
        assertTrue(notifications().isEmpty())
        assertTrue(seen.isEmpty())
    }
}
