/*
 * Shows the account's stored position as a single marker on a HERE map, or an empty-state message
 * when the account has no position. The map engine is initialized asynchronously, and only after
 * it succeeds is the view model's account LiveData observed, so every result that reaches
 * showPositionOnTheMap finds a map to draw on. While the screen is resumed, a single-thread
 * scheduler asks the view model to reload the account at a fixed rate. Each reload comes back
 * through the same observer, which moves the marker and recenters the map.
 */
package am.mister.misteram.delivery.ui.profile.binding

import am.mister.misteram.delivery.R
import am.mister.misteram.delivery.data.model.Position
import am.mister.misteram.delivery.data.network.response.ResponseStatus
import am.mister.misteram.delivery.ui.base.BaseActivity
import am.mister.misteram.delivery.util.Constants

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.activity.viewModels

import com.here.android.mpa.common.GeoCoordinate
import com.here.android.mpa.common.MapEngine
import com.here.android.mpa.common.OnEngineInitListener
import com.here.android.mpa.mapping.Map
import com.here.android.mpa.mapping.MapMarker

import kotlinx.android.synthetic.main.activity_binding.*

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class BindingActivity : BaseActivity() {

    private var mapMarker: MapMarker? = null
    private var map: Map? = null

    private val viewModel: BindingViewModel by viewModels()

    /**
     * Created anew in each onResume and shut down in onPause, so the periodic reload runs only
     * while the screen is in the foreground.
     */
    private var scheduledExecutorService: ScheduledExecutorService? = null
    private var scheduledFuture: ScheduledFuture<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_binding)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_arrow)

        textEmpty?.setText(R.string.profile_location_unavailable_msg)

        initialize()
    }

    override fun onResume() {
        super.onResume()

        MapEngine.getInstance().onResume()
        mapView?.onResume()

        // refresh location every minute
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
        scheduledFuture = scheduledExecutorService?.scheduleAtFixedRate({
            // The scheduled task runs on the scheduler's own thread, so runOnUiThread moves the
            // view model call onto the main thread.
            runOnUiThread {
                viewModel.updateAccount()
            }
        }, Constants.INTERVAL_ONE_MINUTE.toLong(), Constants.INTERVAL_ONE_MINUTE.toLong(), TimeUnit.SECONDS)
    }

    override fun onPause() {
        super.onPause()

        mapView?.onPause()
        MapEngine.getInstance().onPause()

        scheduledExecutorService?.shutdown()
        // Both calls stop further reloads once the screen leaves the foreground, and onResume
        // builds a fresh executor and future next time.
        scheduledFuture?.cancel(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // back button of toolbar
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun showPositionOnTheMap(position: Position) {
        // remove old marker from map
        mapMarker?.let { map?.removeMapObject(it) }

        val latitude = position.latitude
        val longitude = position.longitude
        // If either coordinate is missing nothing is drawn, although the previous marker has
        // already been removed above.
        if (latitude != null && longitude != null) {
            val coordinate = GeoCoordinate(latitude.toDouble(), longitude.toDouble())
            mapMarker = MapMarker().apply {
                setCoordinate(GeoCoordinate(coordinate))
            }
            map?.addMapObject(mapMarker)
            map?.setCenter(coordinate, Map.Animation.LINEAR)
            map?.zoomLevel = 16.0
        }
    }

    private fun initialize() {
        // Initialize the map engine and listen for when it has been initialized.
        MapEngine.getInstance().init(this) { error ->
            if (error == OnEngineInitListener.Error.NONE) {
                // The map exists only on success, which is why loadAccount is called from here and
                // not from onCreate.
                map = Map()

                mapView?.setMap(map)
                loadAccount()
            } else {
                // On failure the account is never observed, so neither the map nor the empty
                // layout is ever shown.
                Toast.makeText(this, R.string.error_msg_init_here_map, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun loadAccount() {
        viewModel.account.observe(this) { result ->
            when (result.responseStatus) {
                ResponseStatus.LOADING -> showProgress()
                // On error only the progress layout is hidden, and the map or empty layout keeps
                // whatever state the last success left.
                ResponseStatus.ERROR -> hideProgress()
                ResponseStatus.SUCCESS -> {
                    hideProgress()
                    val position = result.data?.position
                    if (position != null) {
                        showPositionOnTheMap(position)
                        mapView?.visibility = View.VISIBLE
                        layoutEmpty?.visibility = View.GONE
                    } else {
                        mapView?.visibility = View.GONE
                        layoutEmpty?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun showProgress() {
        layoutProgress?.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        layoutProgress?.visibility = View.GONE
    }

    companion object {
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, BindingActivity::class.java)
        }
    }

}
