/*
 * Sends the device's location to the backend while location updates are switched on, and keeps a
 * foreground notification up while no client is bound. onCreate injects the repository and
 * preferences and builds the location callback, the location request and a handler thread. A bound
 * client calls requestLocationUpdates, which starts the service and subscribes the callback. The
 * callback then stores each fix, sends it through DataRepository, saves it as the last known
 * Position and broadcasts it locally. The requesting flag in preferences is shared state: the two
 * update methods write it, and onUnbind reads it to decide whether to go foreground.
 */
package am.mister.misteram.delivery.data.location

import am.mister.misteram.delivery.App
import am.mister.misteram.delivery.R
import am.mister.misteram.delivery.data.DataRepository
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper
import am.mister.misteram.delivery.data.model.Position
import am.mister.misteram.delivery.util.Constants
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import javax.inject.Inject
import timber.log.Timber

/**
 * Clients bind to reach this instance through LocalBinder and call requestLocationUpdates or
 * stopLocationUpdates on it directly.
 */
class CurrentCoordinatesService : Service() {

    private var fusedLocationClient: FusedLocationProviderClient? = null
    private var locationCallback: LocationCallback? = null
    private val binder = LocalBinder()
    private var locationRequest: LocationRequest? = null

    /**
     * Read by onUnbind; onBind and onRebind reset it to false.
     */
    private var changingConfiguration = false
    /**
     * Latest fix, first seeded by getLastLocation and then replaced by each callback result; stays
     * null if neither delivers one.
     */
    private var currentLocation: Location? = null
    private var serviceHandler: Handler? = null
    private var notificationManager: NotificationManager? = null

    /**
     * Filled by the inject call in onCreate, so it must not be read before that point or lateinit
     * throws.
     */
    @Inject
    lateinit var dataRepository: DataRepository

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    override fun onCreate() {
        super.onCreate()

        (application as App).component.inject(this)

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                super.onLocationResult(locationResult)

                // A null result, or one with no last location, is ignored, so nothing is sent,
                // saved or broadcast for it.
                locationResult?.lastLocation?.let { location ->
                    currentLocation = location
                    Timber.v("New location! %s", location.toString())
                    dataRepository.sendCurrentLocation(location)
                    // Coordinates are saved as decimal strings, so a latitude of 40.18 becomes
                    // "40.18".
                    preferencesHelper.setLastKnownLocation(Position().apply {
                        latitude = location.latitude.toString()
                        longitude = location.longitude.toString()
                    })
                    sendNewLocationBroadcast(location)
                }
            }
        }
        // Must run after injection because it reads the interval from preferences.
        createLocationRequest()
        // Asynchronous: currentLocation is set later, when the task completes.
        getLastLocation()
        // serviceHandler's queue is cleared and its thread's looper quit in onDestroy. Location
        // callbacks are not posted here but to the looper passed to requestLocationUpdates.
        val handlerThread = HandlerThread(LOCATION_TAG)
        handlerThread.start()
        serviceHandler = Handler(handlerThread.looper)
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Notification channels exist only from Android O, and the notification built in
        // createNotification posts to CHANNEL_ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager!!.createNotificationChannel(channel)
        }
    }

    /**
     * LocalBroadcastManager delivers only inside this app's process; receivers read the Location
     * under EXTRA_LOCATION.
     */
    private fun sendNewLocationBroadcast(location: Location) {
        val intent = Intent(Constants.ACTION_NEW_LOCATION)
        intent.putExtra(EXTRA_LOCATION, location)
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
    }

    /**
     * Interval and fastest interval both take the stored value in milliseconds, so a value of
     * 10000 asks for a fix about every 10 s and never faster.
     */
    private fun createLocationRequest() {
        val interval = preferencesHelper.getLocationUpdateInterval()
        locationRequest = LocationRequest()
        locationRequest?.interval = interval
        locationRequest?.fastestInterval = interval
        locationRequest?.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
    }

    /**
     * A missing location permission surfaces here as a SecurityException, which is logged rather
     * than rethrown.
     */
    private fun getLastLocation() {
        try {
            fusedLocationClient!!.lastLocation.addOnCompleteListener(object : OnCompleteListener<Location> {
                override fun onComplete(task: Task<Location>) {
                    // The result can be null when the provider has no cached location.
                    if (task.isSuccessful && task.result != null) {
                        currentLocation = task.result
                    } else {
                        Timber.v("Failed to get location.")
                    }
                }
            })
        } catch (e: SecurityException) {
            Timber.v("Lost location permission.$e")
        }
    }

    /**
     * Unsubscribes the callback so no fixes arrive after destruction, then clears the handler
     * queue and stops its thread.
     */
    override fun onDestroy() {
        super.onDestroy()
        fusedLocationClient?.removeLocationUpdates(locationCallback)
        serviceHandler?.removeCallbacksAndMessages(null)
        serviceHandler?.looper?.quit()
    }

    override fun onBind(intent: Intent): IBinder? {
        // Removes the notification, because a bound client keeps the service alive.
        stopForeground(true)
        changingConfiguration = false
        return binder
    }

    override fun onRebind(intent: Intent) {
        stopForeground(true)
        changingConfiguration = false
        super.onRebind(intent)
    }

    override fun onUnbind(intent: Intent): Boolean {
        if (!changingConfiguration) {
            if (preferencesHelper.isRequestingLocationUpdates()) {
                // Goes foreground only while updates are requested; with the flag false the
                // service is left in the background.
                startForeground(NOTIFICATION_ID, createNotification())
            }
        }
        // Returning true makes the system call onRebind, not onBind, when a client binds again.
        return true
    }

    private fun createNotification(): Notification {
        val text = getString(R.string.location_notiication_message)

        val builder = NotificationCompat
                .Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.location_notiication_title))
                .setContentText(text)
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.ic_logo_24dp)
                .setTicker(text)
                .setWhen(System.currentTimeMillis())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID)
        }

        return builder.build()
    }

    /**
     * The flag is set first, and any previous subscription is removed to avoid duplicate
     * callbacks. startService keeps the service running after clients unbind, and the request is
     * rebuilt to pick up the current interval. Fixes are delivered on the calling thread's looper.
     */
    fun requestLocationUpdates() {
        preferencesHelper.setRequestingLocationUpdates(true)
        fusedLocationClient?.removeLocationUpdates(locationCallback)
        startService(Intent(applicationContext, CurrentCoordinatesService::class.java))
        createLocationRequest()
        try {
            fusedLocationClient!!.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper())
        } catch (unlikely: SecurityException) {
            // Clearing the flag keeps onUnbind from starting a foreground notification for updates
            // that never began.
            preferencesHelper.setRequestingLocationUpdates(false)
        }
    }

    fun stopLocationUpdates() {
        fusedLocationClient?.removeLocationUpdates(locationCallback)
        preferencesHelper.setRequestingLocationUpdates(false)
    }

    /**
     * The intent is ignored, and the system will not recreate the service if it is killed.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return START_NOT_STICKY
    }

    companion object {
        private const val LOCATION_TAG = "CurrentCoordinatesService"
        private const val CHANNEL_ID = "channel_001"
        const val CHANNEL_NAME = "live.dots.dotslive.delivery.GENERAL"
        const val EXTRA_LOCATION = "extra_location"
        private const val NOTIFICATION_ID = 440044
    }

    /**
     * Returns the service object itself, which only works for clients in the same process.
     */
    inner class LocalBinder : Binder() {
        val service: CurrentCoordinatesService
            get() = this@CurrentCoordinatesService
    }
}
