/*
 * Shows the courier's ether tasks as markers on a HERE map and lets the courier assign a task by
 * tapping its marker. The view is created first, then the map engine starts in the background, and
 * only after it is ready are the map, the task markers and the tap listener set up. Each task list
 * from the view model replaces every marker, and mapMarkers links each marker to its task so that
 * a tap can find it. The courier's own marker is moved by location broadcasts, which are received
 * only between onResume and onPause, and by a recent last known location.
 */
package am.mister.misteram.delivery.ui.ether.map

import am.mister.misteram.delivery.R
import am.mister.misteram.delivery.data.location.CurrentCoordinatesService
import am.mister.misteram.delivery.data.model.TaskMap
import am.mister.misteram.delivery.data.network.response.ResponseStatus
import am.mister.misteram.delivery.ui.ether.IEtherTaskCallback
import am.mister.misteram.delivery.util.AppUtil
import am.mister.misteram.delivery.util.Constants

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.here.android.mpa.common.GeoCoordinate
import com.here.android.mpa.common.Image
import com.here.android.mpa.common.MapEngine
import com.here.android.mpa.common.OnEngineInitListener
import com.here.android.mpa.common.ViewObject
import com.here.android.mpa.mapping.Map
import com.here.android.mpa.mapping.MapGesture
import com.here.android.mpa.mapping.MapMarker
import com.here.android.mpa.mapping.MapObject
import com.here.android.mpa.mapping.MapView

import live.dots.dotslive.delivery.R as DotsR

class MapEtherFragment: Fragment(),
        SwipeRefreshLayout.OnRefreshListener {

    private var mapView: MapView? = null
    private var map: Map? = null
    val viewModel: MapEtherViewModel by viewModels()
    var iEtherTaskCallback: IEtherTaskCallback? = null
    /**
     * Holds only task markers, so the courier marker is never treated as a task. Each new task
     * list empties it, and an assign result removes the marker it applies to.
     */
    internal var mapMarkers: MutableMap<MapMarker, TaskMap> = hashMapOf()
    /**
     * Made on the first location update, which can come before the map exists; in that case the
     * engine callback adds it to the map later.
     */
    private var courierMarker: MapMarker? = null

    var listener: MapGesture.OnGestureListener =
        object : MapGesture.OnGestureListener.OnGestureListenerAdapter() {
            // Only the first selected object that is a task marker opens a popup. Other objects,
            // including the courier marker, are passed over, and false is returned in every case.
            override fun onMapObjectsSelected(objects: MutableList<ViewObject>): Boolean {
                for (viewObject in objects) {
                    if (viewObject.baseType == ViewObject.Type.USER_OBJECT) {
                        if ((viewObject as MapObject).type == MapObject.Type.MARKER) {
                            if (viewObject is MapMarker) {
                                if (mapMarkers.containsKey(viewObject)) {
                                    showPopup(viewObject)
                                    return false
                                }
                            }
                        }
                    }
                }
                return false
            }
        }

    /**
     * Turns each location broadcast into a courier marker move. A broadcast with no location extra
     * is ignored.
     */
    private val messageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.getParcelableExtra<Location>(CurrentCoordinatesService.EXTRA_LOCATION)?.let { location ->
                updateCourierMarker(location.latitude, location.longitude)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_ether_map, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This refresh layout holds the empty-list view, so pull-to-refresh only works while no
        // tasks are shown.
        requireView().findViewById<SwipeRefreshLayout>(R.id.layoutEmptyRefresh)
            ?.setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.layoutEmptyRefresh)
            ?.setColorSchemeResources(R.color.colorAccent)

        view.findViewById<TextView>(DotsR.id.textEmpty)
            .text = getString(R.string.empty_list_ether_title)
        mapView = view.findViewById(DotsR.id.mapView)
        // Map setup needs the host activity, so it runs only while the fragment is attached.
        if (isAdded)
            initialize()
    }

    override fun onResume() {
        super.onResume()
        // The engine resumes before the view, and onPause pauses them in the reverse order.
        MapEngine.getInstance().onResume()
        mapView?.onResume()
        // Each resume asks the host to reload tasks, and the new list redraws the markers through
        // the observer set in getMarker.
        iEtherTaskCallback?.updateTask()
        context?.let {
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(messageReceiver, IntentFilter(Constants.ACTION_NEW_LOCATION))
        }

        // The stored coordinates are strings. A value that is missing or not a number skips the
        // marker, and so does a location that AppUtil does not count as recent.
        viewModel.lastKnownLocation?.let {
            val latitude = it.latitude?.toDoubleOrNull()
            val longitude = it.longitude?.toDoubleOrNull()
            if (latitude != null && longitude != null) {
                if (AppUtil.isLastKnownLocationRecent(viewModel.lastLocationUpdateTime))
                    updateCourierMarker(latitude, longitude)
            }
        }
    }

    override fun onPause() {
        mapView?.onPause()
        MapEngine.getInstance().onPause()
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(messageReceiver)
        }
        super.onPause()
    }


    // initialize the map
    private fun initialize() {
        // Setup finishes asynchronously, and every map-dependent step waits for the callback.
        MapEngine.getInstance().init(activity, object : OnEngineInitListener {
            override fun onEngineInitializationCompleted(error: OnEngineInitListener.Error) {
                // The view may be gone by the time the engine is ready.
                view ?: return
                if (error == OnEngineInitListener.Error.NONE) {
                    map = Map()
                    mapView?.map = map
                    // A courier marker made before the map existed is added now.
                    courierMarker?.let { map?.addMapObject(it) }
                    // Markers are observed only now, so that showMarker always has a map to draw
                    // on.
                    getMarker()
                    mapView?.mapGesture?.addOnGestureListener(listener)
                } else {
                    Toast.makeText(
                        activity,
                        R.string.error_msg_init_here_map,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })
    }

    private fun getMarker() {
        // The observer is tied to the view lifecycle, so no updates reach a destroyed view. An
        // empty list only shows the empty view.
        viewModel.getTask().observe(viewLifecycleOwner, Observer {
            if (it.isEmpty())
                requireView().findViewById<SwipeRefreshLayout>(R.id.layoutEmptyRefresh)
                    .visibility = View.VISIBLE
            else {
                showMarker(it)
                requireView().findViewById<SwipeRefreshLayout>(R.id.layoutEmptyRefresh)
                    .visibility = View.GONE
            }
        })
    }

    private fun showMarker(data: List<TaskMap>) {
        // Old markers are hidden and forgotten before the new ones are drawn, so a task that has
        // gone from the list disappears from the map.
        mapMarkers.forEach {
            it.key.isVisible = false
        }
        mapMarkers.clear()
        val locationLatLong = arrayListOf<LatLng>()
        data.forEach {
            try {
                val lat = it.latitude?.toDouble()
                val long = it.longitude?.toDouble()
                if (lat != null && long != null) {
                    val marker = createMapMarker(
                        GeoCoordinate(lat, long),
                        it.markerStatus
                    )
                    map?.addMapObject(marker)
                    mapMarkers[marker] = it
                    locationLatLong.add(LatLng(lat, long))
                }
            } catch (e: Exception) {
            }
        }

        // The camera centres on the middle of the box around all markers, at a fixed zoom of 12.5
        // whatever their spread. For example, points (40.1, 44.5) and (40.2, 44.6) give a centre
        // of (40.15, 44.55).
        if (locationLatLong.isNotEmpty()) {
            val polygonCenterPoint = getPolygonCenterPoint(locationLatLong)
            val centerPoint = GeoCoordinate(
                polygonCenterPoint.latitude,
                polygonCenterPoint.longitude
            )
            map?.setZoomLevel(12.5)
            map?.setCenter(
                centerPoint,
                Map.Animation.LINEAR
            )
        }
    }

    /**
     * A medium status gives a yellow icon, an urgent status gives a red one, and any other value
     * gives a green one.
     */
    private fun createMapMarker(location: GeoCoordinate, markerStatus: Int): MapMarker {
        val icon = Image()
        icon.setImageResource(
            when (markerStatus) {
                Constants.TASK_ETHER_STATUS_MEDIUM -> R.drawable.ic_marker_yellow
                Constants.TASK_ETHER_STATUS_URGENTLY -> R.drawable.ic_marker_red
                else -> R.drawable.ic_marker_green
            }
        )
        val mapMarker = MapMarker(location, icon)
        val bitmapHeight = mapMarker.icon.height
        val anchorPoint = mapMarker.anchorPoint
        // The anchor moves down by half the icon height, using integer division: a 48-pixel icon
        // adds 24 and a 47-pixel one adds 23.
        anchorPoint.set(anchorPoint.x, anchorPoint.y + bitmapHeight / 2)
        mapMarker.anchorPoint = anchorPoint
        return mapMarker
    }

    /**
     * Returns the centre of the smallest bounds holding every point. The caller passes only a
     * non-empty list.
     */
    private fun getPolygonCenterPoint(polygonPointsList: ArrayList<LatLng>): LatLng {
        val builder = LatLngBounds.Builder()
        for (i in 0 until polygonPointsList.size) {
            builder.include(polygonPointsList[i])
        }

        val bounds = builder.build()
        return bounds.center
    }

    private fun showPopup(marker: ViewObject) {
        // Reached only for markers that onMapObjectsSelected found in mapMarkers, so the lookup is
        // not expected to return null.
        val taskMap = mapMarkers[marker as MapMarker]!!

        AppUtil.createAssignAlert(
            requireContext(),
            taskMap.action.popupData?.defaultValue?.replace("<br>", "\n"),
            DialogInterface.OnClickListener { _, _ ->
                viewModel.assignAction(taskMap.action.orderId, taskMap.action.type)
                    .observe(this@MapEtherFragment, Observer {
                        when (it.responseStatus) {

                            // On error the task is taken off the map and out of the lookup, and
                            // the list is reloaded from the host.
                            ResponseStatus.ERROR -> {
                                iEtherTaskCallback?.updateTask()
                                marker.setVisible(false)
                                mapMarkers.remove(marker)
                                // Only the 409 message shows a separate alert. Other errors stay
                                // silent.
                                if (it.message == Constants.ERROR_CODE_409) {
                                    AppUtil.createErrorAssignAlert(requireContext())
                                        .show()
                                }
                            }

                            // On success the toolbar turns green with a success title, and 1000 ms
                            // later it goes back to the primary colour and the ether title.
                            ResponseStatus.SUCCESS -> {
                                marker.isVisible = false
                                mapMarkers.remove(marker)

                                val toolbar = activity?.findViewById<Toolbar>(DotsR.id.toolbar)
                                toolbar?.setBackgroundResource(R.color.colorGreen)
                                toolbar?.setTitle(R.string.success_assign_task)
                                iEtherTaskCallback?.updateTask()
                                toolbar?.postDelayed({
                                    toolbar.setBackgroundResource(R.color.colorPrimary)
                                    toolbar.setTitle(R.string.ether_title)
                                }, 1000)
                            }

                            else -> {

                            }

                        }
                    })
            }).show()
    }

    /**
     * The spinner is stopped at once instead of waiting for the reload, which arrives later
     * through the task observer.
     */
    override fun onRefresh() {
        iEtherTaskCallback?.updateTask()
        requireView().findViewById<SwipeRefreshLayout>(R.id.layoutEmptyRefresh)
            .isRefreshing = false
    }

    /**
     * Creates the courier marker on the first call and adds it to the map if the map exists. Every
     * later call only moves it.
     */
    private fun updateCourierMarker(latitude: Double, longitude: Double) {
        val geoCoordinate = GeoCoordinate(latitude, longitude)

        if (courierMarker == null) {
            val icon = Image().apply {
                setImageResource(R.drawable.ic_courier_marker)
            }
            courierMarker = MapMarker(geoCoordinate, icon).apply {
                map?.addMapObject(this)
            }
        }

        courierMarker?.coordinate = geoCoordinate
    }

    companion object {
        /**
         * Gives the fragment an empty arguments bundle.
         */
        fun newInstance() = MapEtherFragment().apply {
            arguments = Bundle()
        }
    }

}
