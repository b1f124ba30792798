/*
 * Shows a delivery route on a HERE map and lets the courier hand it off to an external navigation
 * app. The factory packs the route as JSON plus a courier type into the arguments. On view
 * creation those are turned into a coordinate list, and the map engine is started asynchronously.
 * Once the engine is ready, the coordinates become markers and a calculated route drawn by an
 * inner listener. The navigate button reads the same coordinates and courier type to build
 * intents: Google Maps alone for more than two points, or a chooser of installed apps for exactly
 * two.
 */
package am.mister.misteram.delivery.ui.task.detail.map

import am.mister.misteram.delivery.R
import am.mister.misteram.delivery.data.local.db.entity.TaskEntity
import am.mister.misteram.delivery.util.Constants
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.here.android.mpa.common.GeoCoordinate
import com.here.android.mpa.common.MapEngine
import com.here.android.mpa.common.OnEngineInitListener
import com.here.android.mpa.mapping.Map
import com.here.android.mpa.mapping.MapMarker
import com.here.android.mpa.mapping.MapRoute
import com.here.android.mpa.routing.RouteManager
import com.here.android.mpa.routing.RouteOptions
import com.here.android.mpa.routing.RoutePlan
import com.here.android.mpa.routing.RouteResult
import java.util.ArrayList
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_task_here_map.*
import org.michaelbel.bottomsheet.BottomSheet

class TaskHereMapFragment : Fragment(), View.OnClickListener {
    /**
     * Stays null until the map engine reports a successful init, so every use goes through a safe
     * call.
     */
    private var map: Map? = null
    /**
     * Filled once in onViewCreated and then read by displayRoute, the navigate handler and the
     * route listener, all of which rely on its order: the first entry is the start and the last is
     * the destination.
     */
    private val coordinates = ArrayList<GeoCoordinate>()
    /**
     * Picks the HERE transport mode and the travel mode passed to each external navigator.
     */
    private var courierType = Constants.COURIER_TYPE_CAR_DRIVER

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_task_here_map, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set by newInstance; when the fragment was created without it, coordinates stays empty.
        val routeJson = arguments?.getString(ARG_ROUTE_JSON, null)
        if (routeJson != null) {
            val route = gson.fromJson(routeJson, TaskEntity.Route::class.java)
            coordinates.clear()
            // A position whose latitude or longitude is null or not numeric is skipped, so
            // coordinates can hold fewer entries than the route has positions.
            route.positions?.forEach {
                val latitude = it.latitude?.toDoubleOrNull()
                val longitude = it.longitude?.toDoubleOrNull()
                if (latitude != null && longitude != null) {
                    coordinates.add(GeoCoordinate(latitude, longitude))
                }
            }
        }
        // getInt returns 0 rather than null when the key is absent, so the car driver fallback
        // applies only when there are no arguments at all. A missing key yields 0, which every
        // mapping below treats like a car.
        courierType = arguments?.getInt(ARG_COURIER_TYPE) ?: Constants.COURIER_TYPE_CAR_DRIVER

        btnNavigate.setOnClickListener(this)

        // The engine init below receives the activity, so it runs only while the fragment is
        // attached.
        if (isAdded) {
            initialize()
        }
    }

    override fun onResume() {
        super.onResume()
        // The engine resumes before the view, and onPause undoes them in the reverse order.
        MapEngine.getInstance().onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        if (mapView != null) {
            mapView.onPause()
        }
        MapEngine.getInstance().onPause()
        super.onPause()
    }

    private fun initialize() {
        // Init completes in a callback, so the map object and the route exist only after it
        // reports no error; on failure the map stays null and nothing is drawn.
        MapEngine.getInstance().init(activity, OnEngineInitListener { error ->
            if (error == OnEngineInitListener.Error.NONE) {
                map = Map()
                mapView?.map = map
                displayRoute()

            } else {
                Toast.makeText(activity, R.string.error_msg_init_here_map, Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Adds one marker per coordinate, then asks the route manager for the fastest route through
     * all of them as waypoints in list order. The result arrives later in RouteListener, which
     * draws it.
     */
    private fun displayRoute() {
        val routeManager = RouteManager()
        val routePlan = RoutePlan()

        for (coordinate in coordinates) {
            routePlan.addWaypoint(coordinate)

            val marker = MapMarker().apply {
                this.coordinate = coordinate
            }
            map?.addMapObject(marker)
        }

        val routeOptions = RouteOptions()

        // Car drivers, bicyclists and any unknown type route by car. Only pedestrians route on foot.
        when (courierType) {
            Constants.COURIER_TYPE_CAR_DRIVER -> routeOptions.transportMode = RouteOptions.TransportMode.CAR
            Constants.COURIER_TYPE_BICYCLIST -> routeOptions.transportMode = RouteOptions.TransportMode.CAR
            Constants.COURIER_TYPE_PEDESTRIAN -> routeOptions.transportMode = RouteOptions.TransportMode.PEDESTRIAN
            else -> routeOptions.transportMode = RouteOptions.TransportMode.CAR
        }

        routeOptions.routeType = RouteOptions.Type.FASTEST
        routePlan.routeOptions = routeOptions

        routeManager.calculateRoute(routePlan, RouteListener())
    }

    override fun onClick(v: View?) {
        when {
            // The context and activity checks keep the intent lookups and the dialogs from running
            // after the fragment has detached.
            v?.id == btnNavigate.id && context != null && activity != null -> {
                // Only the Google Maps link carries intermediate waypoints, so more than two
                // points go straight to it. Exactly two points offer a choice of apps, and fewer
                // than two do nothing.
                if (coordinates.size > 2) {
                    //Multiple waypoints
                    val intent = createGoogleMapsIntent(coordinates)
                    val packageManager = activity?.packageManager
                    val activities = packageManager?.queryIntentActivities(intent, 0)
                    // An empty query result means the pinned Google Maps activity is not
                    // installed, and then an alert is shown instead of starting the intent.
                    if (activities != null && activities.size > 0) {
                        startActivity(intent)
                    } else {
                        createGoogleMapsNotInstalledAlert()
                    }
                } else if (coordinates.size == 2) {
                    //Two waypoints
                    val 	navigationIntents = listOf(createGoogleMapsIntent(coordinates), createYandexNavigatorIntent(coordinates), createMapsMeIntent(coordinates), create2GISIntent(coordinates))

                    // Only navigators with a resolvable activity are kept, in the order of the
                    // list above. The bottom sheet's which index therefore maps directly into
                    // intentList.
                    val intentList = mutableListOf<NavigatorItem>()
                    for (intent in navigationIntents) {
                        val packageManager = activity?.packageManager
                        val activities = packageManager?.queryIntentActivities(intent, 0)
                        if (activities != null && activities.size > 0) {
                            //Navigator
                            val appName = activities[0].loadLabel(packageManager).toString()
                            //App icon
                            val icon = activities[0].loadIcon(packageManager)
                            intentList.add(NavigatorItem(appName, icon, intent))
                        }
                    }

                    BottomSheet.Builder(requireContext())
                            .setTitle(R.string.task_detail_choose_app)
                            .setItems(
                                    Array(intentList.size) { index -> intentList[index].title },
                                    Array(intentList.size) { index -> intentList[index].drawable },
                                    DialogInterface.OnClickListener { _, which ->
                                        if (isAdded) {
                                            startActivity(intentList[which].intent)
                                        }
                                    })
                            .setContentType(2)
                            .setIconColor(ContextCompat.getColor(requireContext(), android.R.color.white))
                            .show()
                }
            }
        }
    }

    /**
     * Builds a directions URL and pins it to the Maps app's activity. For example, (40.1,44.5),
     * (40.2,44.6), (40.3,44.7) gives origin=40.100000,44.500000, destination=40.300000,44.700000
     * and waypoints=40.200000,44.600000. %f always prints six decimals, and Locale.US keeps the
     * dot as the separator.
     */
    private fun createGoogleMapsIntent(coordinates: List<GeoCoordinate>): Intent {
        val url = with(StringBuilder()) {
            append(String.format(Locale.US, "https://www.google.com/maps/dir/?api=1&origin=%f,%f", coordinates[0].latitude, coordinates[0].longitude))
            if (courierType == Constants.COURIER_TYPE_PEDESTRIAN) {
                append("&travelmode=walking")
            }
            append(String.format(Locale.US, "&destination=%f,%f", coordinates[coordinates.size - 1].latitude, coordinates[coordinates.size - 1].longitude))
            if (coordinates.size > 2) {
                append("&waypoints=")
                for (coordinate in coordinates.subList(1, coordinates.size - 1)) {
                    append(String.format(Locale.US, "%f,%f", coordinate.latitude, coordinate.longitude))
                    append("|")
                }
                // Removes the trailing "|" left after the last waypoint.
                deleteCharAt(this.length - 1)
            }
            toString()
        }

        return Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
        }
    }

    /**
     * Only the first and last coordinates are sent, as double extras, and the package is set
     * explicitly so that only that navigator can resolve the intent.
     */
    private fun createYandexNavigatorIntent(coordinates: List<GeoCoordinate>): Intent {
        val startCoordinates = coordinates[0]
        val endCoordinates = coordinates[coordinates.size - 1]
        return Intent("ru.yandex.yandexnavi.action.BUILD_ROUTE_ON_MAP").apply {
            `package` = "ru.yandex.yandexnavi"
            putExtra("lat_from", startCoordinates.latitude)
            putExtra("lon_from", startCoordinates.longitude)
            putExtra("lat_to", endCoordinates.latitude)
            putExtra("lon_to", endCoordinates.longitude)
        }
    }

    /**
     * The URI puts the start after sll and the destination after dll, both as latitude,longitude
     * via Double.toString, followed by a type parameter that depends on the courier.
     */
    private fun createMapsMeIntent(coordinates: List<GeoCoordinate>): Intent {
        val frStr = coordinates[0].latitude.toString() + "," + coordinates[0].longitude
        val navSrc = "&saddr=Source"
        val navDst = "&dll="
        val desStr = coordinates[coordinates.size - 1].latitude.toString() + "," + coordinates[coordinates.size - 1].longitude
        val navDst2 = "&daddr=Destionation"

        // Unlike the HERE route and the Google link, Maps.Me receives bicyclists as a bicycle.
        val vehicle = when (courierType) {
            Constants.COURIER_TYPE_PEDESTRIAN -> "pedestrian"
            Constants.COURIER_TYPE_BICYCLIST -> "bicycle"
            else -> "vehicle"
        }
        val navType = "&type=" + vehicle

        val routeParams = frStr + navSrc + navDst + desStr + navDst2 + navType
        val path = "mapsme://route?sll=$routeParams"
        val packageId = "com.mapswithme.maps.pro"
        // Setting the package makes the resolve check in onClick fail unless that exact package is
        // installed.
        return Intent(Intent.ACTION_VIEW, Uri.parse(path)).apply {
            `package` = packageId
        }
    }

    /**
     * Only called when there are exactly two coordinates, so index 1 is the destination.
     */
    private fun create2GISIntent(coordinates: List<GeoCoordinate>): Intent {
        val startCoordinates = coordinates[0]
        val endCoordinates = coordinates[1]

        val vehicle = if (courierType == Constants.COURIER_TYPE_PEDESTRIAN) "pedestrian" else "car"

        // 2GIS expects longitude before latitude
        val url = "dgis://2gis.ru/routeSearch/rsType/$vehicle/from/${startCoordinates.longitude},${startCoordinates.latitude}/to/${endCoordinates.longitude},${endCoordinates.latitude}"
        // No package is set, so any installed app that handles the dgis scheme can resolve this
        // intent.
        return Intent(Intent.ACTION_VIEW, Uri.parse(url))
    }

    private fun createGoogleMapsNotInstalledAlert() {
        AlertDialog.Builder(requireContext())
                .setMessage(R.string.error_msg_maps_not_installed)
                .setPositiveButton(R.string.action_ok) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
    }

    /**
     * Inner so that it can reach map, coordinates and activity when the asynchronous route result
     * arrives.
     */
    private inner class RouteListener : RouteManager.Listener {
        override fun onCalculateRouteFinished(error: RouteManager.Error?, routeResult: MutableList<RouteResult>?) {
            if (error == RouteManager.Error.NONE) {
                // Only the first calculated route is drawn, and the map is centered on the first
                // coordinate at a fixed zoom.
                val route = routeResult?.get(0)?.route
                val mapRoute = MapRoute(route)
                map?.addMapObject(mapRoute)
                map?.zoomLevel = 13.5
                map?.setCenter(coordinates[0], Map.Animation.LINEAR)
            } else {
                // The result can arrive after the fragment has detached, in which case the error
                // toast is skipped.
                if (activity != null) {
                    Toast.makeText(activity, R.string.error_msg_build_route, Toast.LENGTH_LONG).show()
                }
            }
        }

        override fun onProgress(i: Int) {}
    }

    /**
     * Holds one row of the navigator bottom sheet: the app label, its icon and the intent to
     * start.
     */
    private class NavigatorItem(
            var title: String,
            var drawable: Drawable,
            var intent: Intent
    )

    companion object {
        /**
         * A single Gson instance is shared by newInstance and every fragment's onViewCreated.
         */
        private val gson = Gson()
        private const val ARG_ROUTE_JSON = "arg_route_json"
        private const val ARG_COURIER_TYPE = "arg_courier_type"

        /**
         * The route is serialized to JSON because arguments must survive in a Bundle;
         * onViewCreated parses it back into TaskEntity.Route.
         */
        fun newInstance(route: TaskEntity.Route?, courierType: Int) =
                TaskHereMapFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_ROUTE_JSON, gson.toJson(route))
                        putInt(ARG_COURIER_TYPE, courierType)
                    }
                }
    }
}
