/*
 * Checks the binding screen: a map marker at the account's stored position, or an empty-state
 * message when the account has none. Map objects are read from the HERE MapView after waiting,
 * because they appear only after the screen's load finishes.
 */
package am.mister.misteram.delivery

import am.mister.misteram.delivery.ui.profile.binding.BindingActivity
import android.view.View
import android.widget.TextView
import com.here.android.mpa.mapping.MapMarker
import com.here.android.mpa.mapping.MapView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** The binding screen: the account's position as a marker on the map. */
class BindingTest : ProfileScreenTest() {

    @Test
    fun accountPositionIsMarkedOnTheMap() {
        signInWithAccount()
        val screen = Robolectric.buildActivity(BindingActivity::class.java).setup().get()
        val mapView = screen.findViewById<MapView>(R.id.mapView)

        // The map may still be null before it is set up, so the safe calls keep the wait from
        // throwing.
        waitUntil("marker") { mapView.map?.mapObjects?.isNotEmpty() == true }
        // single() fails if more than one object was added, so the marker is not duplicated.
        val marker = mapView.map.mapObjects.single() as MapMarker
        assertEquals(52.2297, marker.coordinate.latitude, 1e-9)
        assertEquals(21.0122, marker.coordinate.longitude, 1e-9)
        // The map is centred on the marker; only latitude is checked.
        assertEquals(52.2297, mapView.map.center.latitude, 1e-9)
        assertEquals(View.VISIBLE, mapView.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.layoutEmpty).visibility)
    }

    @Test
    fun accountWithoutPositionShowsTheMessage() {
        signInWithAccount("bohdan", "bohdan123")
        val screen = Robolectric.buildActivity(BindingActivity::class.java).setup().get()
        val empty = screen.findViewById<View>(R.id.layoutEmpty)

        waitUntil("empty state") { empty.visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.mapView).visibility)
        assertEquals("Your position is not available", screen.findViewById<TextView>(R.id.textEmpty).text.toString())
        // Without a position no object is added to the map, even though the map view exists.
        assertEquals(0, screen.findViewById<MapView>(R.id.mapView).map.mapObjects.size)
    }
}
