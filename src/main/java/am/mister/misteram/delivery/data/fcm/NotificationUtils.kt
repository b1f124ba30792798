/*
 * Owns the app's notification channel and builds the notifications it posts. As an injected
 * singleton, it creates the general channel once, at construction, on Android 8 and later. Both
 * builders post to that same channel ID and so rely on the channel already existing on those
 * versions. The system notification manager is looked up on first use and then cached.
 */
package am.mister.misteram.delivery.data.fcm

import am.mister.misteram.delivery.R
import am.mister.misteram.delivery.util.AppUtil
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NotificationUtils @Inject constructor(context: Context) : ContextWrapper(context) {

    private var notificationManager: NotificationManager? = null

    init {
        // Create channels once when using this constructor for FCM notifications
        createChannels()
    }

    /**
     * Fetched from the system on first access and reused afterwards; callers still check it for
     * null.
     */
    val manager: NotificationManager?
        get() {
            if (notificationManager == null) {
                notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
            return notificationManager
        }

    fun createChannels() {
        // Check if Android version is supported
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        // Refers to the bundled raw sound by its resource ID inside this package.
        val soundUri = Uri.parse(
                "android.resource://" + applicationContext.packageName + "/" + R.raw.notification_sound)

        // Create general channel
        val generalChannel = NotificationChannel(
                GENERAL_CHANNEL_ID,
                getString(R.string.app_name),
                NotificationManager.IMPORTANCE_HIGH)
        generalChannel.enableLights(true)
        generalChannel.enableVibration(true)
        generalChannel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT)
        generalChannel.lightColor = Color.BLUE
        generalChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        // Re-creating an existing channel with the same ID does not override settings the user has
        // changed, so the values above only fully apply when the channel is first made.
        manager!!.createNotificationChannel(generalChannel)
    }


    /**
     * Build a push notification for FCM message
     *
     * @return A push notification
     */
    fun createFcmNotification(title: String?, text: String?): Notification {
        // decodeResource returns null when the launcher icon is a vector or adaptive drawable, so
        // the fallback below renders it into a bitmap instead.
        var largeIcon: Bitmap? = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)

        if (largeIcon == null) {
            largeIcon = AppUtil.getBitmapFromVectorDrawable(this, R.mipmap.ic_launcher)
        }


        val soundUri = Uri.parse("android.resource://" + applicationContext.packageName + "/" + R.raw.notification_sound)


        // Priority and sound set on the builder only take effect below Android 8; from Android 8
        // on, the channel's importance and sound apply instead.
        val builder = NotificationCompat.Builder(this, GENERAL_CHANNEL_ID)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.ic_logo_24dp)
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSound(soundUri)
                .setAutoCancel(true)


        return builder.build()
    }


    /**
     * Builds an ongoing location notification that the user cannot swipe away; tapping it fires
     * pendingIntent.
     */
    fun createForegroundNotification(pendingIntent: PendingIntent): Notification {

        return NotificationCompat.Builder(this, GENERAL_CHANNEL_ID)
            .setContentTitle(getString(R.string.location_notiication_title))
            .setContentText(getString(R.string.location_notiication_message))
            .setSmallIcon(R.drawable.ic_logo_24dp)
            .setOngoing(true)
            .setContentIntent(pendingIntent)
            .build()


    }

    companion object {

        /**
         * Shared by the channel and by both builders; changing it creates a new channel and leaves
         * the old one registered on the device.
         */
        const val GENERAL_CHANNEL_ID = "live.dots.dotslive.delivery.GENERAL"

    }

}
