/*
 * Opens TaskDetailActivity for the task with a given order id, switches to its last pager page,
 * which holds the HERE map fragment, and inspects the map's objects and its navigate button. The
 * markers and the route's waypoints must list the same coordinates in the same order. Navigation
 * is checked against the shadow package manager: installNavigator registers an activity with an
 * intent filter, so each test controls which apps the intent resolves to. The first test installs
 * one navigator and the intent starts at once; the second installs two and gets an "Open with"
 * chooser that lists both.
 */
package am.mister.misteram.delivery

import am.mister.misteram.delivery.ui.task.detail.TaskDetailActivity
import am.mister.misteram.delivery.ui.task.detail.map.TaskHereMapFragment
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.here.android.mpa.mapping.MapMarker
import com.here.android.mpa.mapping.MapRoute
import com.here.android.mpa.mapping.MapView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The task's map tab: its points as markers and a route, and navigation handed to another app. */
class RouteMapTest : TaskScreenTest() {

    /** Opens the detail of the task with order [orderId] on its map tab. */
    private fun openMap(orderId: Int): Pair<TaskDetailActivity, View> {
        // first() throws if no active task has this order id.
        val uid = refreshActive { it.size == 2 }.first { it.orderId == orderId }.uid
        val activity = Robolectric.buildActivity(TaskDetailActivity::class.java,
            TaskDetailActivity.newIntent(app, uid)).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        // The adapter is null until the tabs are set, so the count reads 0 and the wait continues.
        waitFor("tabs") { (pager.adapter?.count ?: 0) > 0 }
        // The map is the last tab, so the index is count - 1.
        pager.currentItem = pager.adapter!!.count - 1
        // singleOrNull() returns null while the map fragment is not added yet, and also if more
        // than one is present.
        fun map() = activity.supportFragmentManager.fragments.filterIsInstance<TaskHereMapFragment>().singleOrNull()
        waitFor("map tab") { map()?.view != null }
        return activity to map()!!.requireView()
    }

    private fun installNavigator(component: ComponentName, filter: IntentFilter) {
        val packageManager = shadowOf(app.packageManager)
        // Resolving an intent needs both the activity entry and its intent filter.
        packageManager.addActivityIfNotPresent(component)
        packageManager.addIntentFilterForActivity(component, filter)
    }

    private val googleMaps = ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
    /**
     * Matches ACTION_VIEW with https data, which covers the maps URL asserted below.
     */
    private val mapsFilter = IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("https") }

    @Test
    fun showsTheRouteAndNavigatesWithGoogleMapsThroughSeveralPoints() {
        signInWithAccount()
        val (activity, view) = openMap(1002)
        val objects = view.findViewById<MapView>(R.id.mapView).map.mapObjects
        // The first two points are the same place, and they still appear twice, both as markers
        // and as waypoints.
        val points = listOf(52.2337 to 21.0185, 52.2337 to 21.0185, 52.2250 to 21.0160, 52.2282 to 21.0171)
        assertEquals(points, objects.filterIsInstance<MapMarker>().map { it.coordinate.latitude to it.coordinate.longitude })
        val route = objects.filterIsInstance<MapRoute>().single().route
        assertEquals(points, route.waypoints.map { it.latitude to it.longitude })

        installNavigator(googleMaps, mapsFilter)
        view.findViewById<View>(R.id.btnNavigate).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(googleMaps, started.component)
        // The origin is the first point and the destination the last (52.2282, 21.0171); the two
        // middle points become waypoints, joined by "|", and every value is printed with six
        // decimals, so 52.2337 becomes 52.233700.
        assertEquals("https://www.google.com/maps/dir/?api=1&origin=52.233700,21.018500&destination=52.228200,21.017100" +
                "&waypoints=52.233700,21.018500|52.225000,21.016000", started.dataString)
    }

    @Test
    fun offersTheInstalledNavigatorsForTwoPoints() {
        signInWithAccount()
        val (activity, view) = openMap(1001)
        installNavigator(googleMaps, mapsFilter)
        installNavigator(ComponentName("ru.dublgis.dgismobile", "ru.dublgis.dgismobile.GrymMobileActivity"),
            IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("dgis") })

        view.findViewById<View>(R.id.btnNavigate).performClick()
        val chooser = dialogShowing("Open with") as AlertDialog
        // One entry for each installed navigator.
        assertEquals(2, chooser.listView.adapter.count)
        // Position 1 leads to the dgis URI asserted below.
        chooser.listView.performItemClick(null, 1, 1)
        // This URI gives longitude before latitude, so 21.0067,52.2319 is the reverse of the order
        // in the https maps URL.
        assertEquals("dgis://2gis.ru/routeSearch/rsType/car/from/21.0067,52.2319/to/21.0139,52.2263",
            shadowOf(activity).nextStartedActivity.dataString)
    }
}
