/*
 * Tests CurrentCoordinatesService both as the main screen binds it and through direct calls.
 * Before each test, fine location is granted and the GPS provider is enabled on the shadow
 * LocationManager. The service is then built, and its binder is registered, so every bind to that
 * component receives this one instance; this must happen before launchMain, because the main
 * screen binds when it starts. The first test simulates one GPS fix and follows it to the server
 * account, the preferences and a local broadcast. The second test checks how a saved interval is
 * converted into the location request.
 */
package am.mister.misteram.delivery

import am.mister.misteram.delivery.data.location.CurrentCoordinatesService
import android.Manifest
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The location service that the main screen binds: positions go to the server, preferences and listeners. */
class LocationTest : CourierScreenTest() {

    /**
     * Set anew in locationOn before each test.
     */
    private lateinit var locationManager: LocationManager
    private lateinit var service: CurrentCoordinatesService

    /** Location allowed and on; the service, built as the system would, is what binding it yields. */
    @Before
    fun locationOn() {
        locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // create() runs onCreate only; the service is never started, and only its binder is used.
        service = Robolectric.buildService(CurrentCoordinatesService::class.java).create().get()
        // From here on, bindService for this component yields this service's binder, so the main
        // screen and the test's direct calls act on one object.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, CurrentCoordinatesService::class.java), service.onBind(Intent()))
    }

    @Test
    fun locationIsPostedStoredAndBroadcast() {
        signInWithAccount()
        val broadcast = mutableListOf<Location>()
        // Registered before launchMain so that the first broadcast is caught.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The !! fails inside onReceive if the broadcast carries no location extra.
                broadcast.add(intent.getParcelableExtra(CurrentCoordinatesService.EXTRA_LOCATION)!!)
            }
        }, IntentFilter("new_location"))
        launchMain()

        // The fix reaches only listeners registered for the GPS provider, which requires the
        // permission and the enabled provider set up above.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.2401
            longitude = 21.0307
        })
        waitUntil("position on the server") {
            // Server coordinates are compared as strings: 52.2401 must arrive as "52.2401".
            serverAccount("anna").getAsJsonObject("position").get("latitude").asString == "52.2401"
        }
        assertEquals("21.0307", serverAccount("anna").getAsJsonObject("position").get("longitude").asString)
        waitUntil("update time stored") { prefs.getLastLocationUpdateTime() > 0 }

        assertEquals("52.2401", prefs.getLastKnownLocation()!!.latitude)
        assertEquals("21.0307", prefs.getLastKnownLocation()!!.longitude)
        // A delta of 0.0 demands an exact match, and single() demands exactly one broadcast.
        assertEquals(52.2401, broadcast.single().latitude, 0.0)
    }

    @Test
    fun savedIntervalInSecondsReachesTheLocationRequestInMilliseconds() {
        // The getter's default reads 60_000 while the setter is given 30; the request below shows
        // that 30 seconds × 1000 becomes 30_000 ms.
        assertEquals(60_000, prefs.getLocationUpdateInterval())
        prefs.setLocationUpdateInterval(30)

        // Called directly on the service, with no main screen or binding involved.
        service.requestLocationUpdates()

        // single(): exactly one request is registered for the GPS provider.
        assertEquals(30_000, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).single().intervalMillis)
        assertTrue(prefs.isRequestingLocationUpdates())
    }
}
