package am.mister.misteram.delivery.ui.main

import am.mister.misteram.delivery.R
import am.mister.misteram.delivery.data.location.CurrentCoordinatesService
import am.mister.misteram.delivery.ui.base.BaseActivity
import am.mister.misteram.delivery.ui.base.adapter.ViewPagerAdapter
import am.mister.misteram.delivery.ui.ether.EtherFragment
import am.mister.misteram.delivery.ui.notification.NotificationListFragment
import am.mister.misteram.delivery.ui.profile.ProfileFragment
import am.mister.misteram.delivery.ui.task.list.active.ActiveTaskListFragment
import am.mister.misteram.delivery.util.AppUtil
import am.mister.misteram.delivery.util.Constants

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.view.Menu

import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

class MainActivity : BaseActivity() {

    /**
     * Instance members, because the fragments read them through the activity.
     */
    val TAB_ACTIVE_ORDERS = 0
    private val TAB_NOTIFICATIONS = 1

    private val viewModel: MainViewModel by viewModels()

    lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout

    // Kept so that a status arriving before or after the menu exists ends up on the status icon.
    private var menu: Menu? = null
    private var courierStatus: Int? = null

    private var locationService: CurrentCoordinatesService? = null
    private var isBound = false
    private val handler = Handler(Looper.getMainLooper())

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            locationService = (binder as? CurrentCoordinatesService.LocalBinder)?.service
            startLocationUpdates()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            locationService = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        coordinatorLayout = findViewById(R.id.coordinatorLayout)
        viewPager = findViewById(R.id.mainViewPager)
        tabLayout = findViewById(R.id.tabLayout)

        setSupportActionBar(findViewById(R.id.toolbar))

        setUpViewPager()
        tabLayout.setupWithViewPager(viewPager)

        // Every account result, including the cached one posted while loading, updates the icon.
        viewModel.account.observe(this, Observer {
            it?.data?.let { account -> showCourierStatus(account.status) }
        })
        viewModel.activeNotifications.observe(this, Observer {
            showActiveNotificationsCount(it?.size ?: 0)
        })
        updateAccount()

        if (!isLocationPermitted()) {
            requestLocationPermission()
        }
    }

    override fun onStart() {
        super.onStart()
        // While bound, the service runs in the background; after onStop unbinds it, it moves to
        // the foreground if updates are on.
        isBound = bindService(Intent(this, CurrentCoordinatesService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        handler.removeCallbacks(configureGpsCheck)
        if (isBound) {
            unbindService(serviceConnection)
            isBound = false
            locationService = null
        }
        super.onStop()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // EtherFragment hides action_status and adds its own items after this menu is inflated.
        menuInflater.inflate(R.menu.menu_main, menu)
        this.menu = menu
        menu.findItem(R.id.action_status)?.setIcon(AppUtil.getCourierStatusImageResource(courierStatus))
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == Constants.PERMISSION_LOCATION_CODE) {
            // startLocationUpdates checks the grant itself. If the service is not connected yet,
            // onServiceConnected starts the updates.
            startLocationUpdates()
        }
    }

    private fun setUpViewPager() {
        val adapter = ViewPagerAdapter(supportFragmentManager).apply {
            addFragment(ActiveTaskListFragment.newInstance(), getString(R.string.main_tab_orders))
            addFragment(NotificationListFragment.newInstance(), getString(R.string.main_tab_notifications))
            // The ether tab follows the flag stored with the last fetched account.
            if (viewModel.preferencesHelper.isShowEtherTab()) {
                addFragment(EtherFragment.newInstance(), getString(R.string.main_tab_ether))
            }
            addFragment(ProfileFragment.newInstance(), getString(R.string.main_tab_profile))
        }
        viewPager.adapter = adapter
    }

    fun moveToSection(position: Int) {
        viewPager.currentItem = position
    }

    fun showActiveOrdersCount(count: Int) {
        showTabCount(TAB_ACTIVE_ORDERS, R.string.main_tab_orders, count)
    }

    fun showActiveNotificationsCount(count: Int) {
        showTabCount(TAB_NOTIFICATIONS, R.string.main_tab_notifications, count)
    }

    /**
     * The count is shown after the tab title, e.g. "Orders (3)"; a count of 0 shows the title
     * alone.
     */
    private fun showTabCount(position: Int, title: Int, count: Int) {
        tabLayout.getTabAt(position)?.text = if (count > 0) {
            getString(R.string.main_tab_count, getString(title), count)
        } else {
            getString(title)
        }
    }

    fun showCourierStatus(status: Int?) {
        courierStatus = status
        menu?.findItem(R.id.action_status)?.setIcon(AppUtil.getCourierStatusImageResource(status))
    }

    fun updateAccount() {
        viewModel.fetchAccount()
    }

    /**
     * Either grant is enough: the service asks for balanced power accuracy, which coarse location
     * serves.
     */
    private fun isLocationPermitted(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestLocationPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            AppUtil.createPermissionsRationaleAlert(this, R.string.main_permission_location_message, DialogInterface.OnClickListener { _, _ ->
                askLocationPermission()
            }).show()
        } else {
            askLocationPermission()
        }
    }

    private fun askLocationPermission() {
        ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                Constants.PERMISSION_LOCATION_CODE)
    }

    /**
     * Runs once the service is bound and the permission is granted, whichever comes last. Updates
     * are requested every time, also when the stored flag says they were left on, because the
     * service re-registers its callback with the current interval.
     */
    private fun startLocationUpdates() {
        val service = locationService ?: return
        if (!isLocationPermitted()) {
            return
        }

        if (!AppUtil.isGpsEnabled(this)) {
            AppUtil.createNoGpsAlert(this, R.string.main_gps_disabled_message, DialogInterface.OnClickListener { _, _ ->
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }).show()
        }

        service.requestLocationUpdates()

        // Positions get GPS_CONFIGURE_ALERT_DELAY to arrive before the configure alert is
        // considered.
        handler.removeCallbacks(configureGpsCheck)
        handler.postDelayed(configureGpsCheck, Constants.GPS_CONFIGURE_ALERT_DELAY.toLong())
    }

    /**
     * When no position has been accepted for over two minutes, the interval goes back to one
     * minute (saved in seconds, the preference stores milliseconds), updates are requested again
     * and the courier is sent to the location settings the alert asks about.
     */
    private val configureGpsCheck = Runnable {
        if (viewModel.shouldShowConfigureGpsDialog()) {
            AppUtil.createConfigureGpsAlert(this, DialogInterface.OnClickListener { _, _ ->
                viewModel.saveLocationUpdateInterval(Constants.INTERVAL_ONE_MINUTE.toLong())
                locationService?.requestLocationUpdates()
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }).show()
        }
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }
    }
}
