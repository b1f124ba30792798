/*
 * Handles Firebase Cloud Messaging token changes and incoming messages. A new token goes to the
 * application, which registers it with the device ID. A message is reduced to a title and text,
 * may trigger local broadcasts that refresh an order screen and the notification list, may be
 * shown as a system notification, and always ends with a refresh of the active tasks. Dependencies
 * are injected in onCreate, before either callback runs.
 */
package am.mister.misteram.delivery.data.fcm

import am.mister.misteram.delivery.App
import am.mister.misteram.delivery.data.DataRepository
import am.mister.misteram.delivery.util.Constants
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import javax.inject.Inject

class FcmMessagingService : FirebaseMessagingService() {

    @Inject
    lateinit var dataRepository: DataRepository
    @Inject
    lateinit var notificationUtils: NotificationUtils


    /**
     * Keys read from the message's data payload.
     */
    private val PARAM_TITLE = "title"
    private val PARAM_MESSAGE = "message"
    private val PARAM_ACTION = "action"
    private val PARAM_SHOW_NOTIFICATION = "showMessageNotificationInActiveApp"
    private val PARAM_PHONE_CALL_ID = "phoneCallId"


    override fun onNewToken(token: String) {
        super.onNewToken(token)
        (application as App).generateAppToken(token)
    }

    override fun onCreate() {
        super.onCreate()
        (application as App).component.inject(this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val notification = remoteMessage.notification
        val messageData = remoteMessage.data

        val isShowNotificationInActiveApp = isShowNotificationInActiveApp(messageData)
        var title: String? = null
        var text: String? = null


        // Fields from the notification payload take precedence; the data payload is read only when
        // the message has no notification part.
        if (notification != null) {
            title = notification.title
            text = notification.body
        } else {
            title = messageData[PARAM_TITLE]
            text = messageData[PARAM_MESSAGE]
        }


        // Notify refresh order activity from receiving phone call push notification
        if (getPhoneCallId(messageData) != null) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(Constants.ACTION_REFRESH_ORDER))
        }


        // Only the flag value "1" shows a notification and refreshes the notification list.
        if (isShowNotificationInActiveApp) {
            sendNotification(title, text)
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(Constants.ACTION_REFRESH_NOTIFICATIONS))
        }
        dataRepository.refreshActiveTasks()
    }

    private fun sendNotification(title: String?, text: String?) {
        val notificationManager = notificationUtils.manager
        if (notificationManager != null) {
            val notification = notificationUtils.createFcmNotification(title, text)
            // The fixed ID of 0 means each new message replaces the previous notification rather
            // than stacking.
            notificationManager.notify(0 /* ID of notification */, notification)
        }
    }

    private fun isShowNotificationInActiveApp(data: Map<String, String>?): Boolean {
        return data?.get(PARAM_SHOW_NOTIFICATION) != null && data[PARAM_SHOW_NOTIFICATION]!!.equals("1")
    }

    private fun getAction(data: Map<String, String>?): String {
        return data?.get(PARAM_ACTION) ?: ""
    }

    /**
     * Get phone call id from FCM message data
     */
    private fun getPhoneCallId(data: Map<String, String>?): Int? {
        // A missing key or a value that is not a whole number throws inside the try and gives
        // null, so "42" gives 42 and "abc" gives null.
        return try {
            data?.get(PARAM_PHONE_CALL_ID)!!.toInt()
        } catch (e: Exception) {
            null
        }
    }
}
