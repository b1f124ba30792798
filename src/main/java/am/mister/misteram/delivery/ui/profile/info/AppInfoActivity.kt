/*
 * Shows a read-only screen of courier account, device and notification settings. On creation it
 * injects the preferences helper, loads the stored account once, and then each private setter
 * fills one or a few text views. Each setter reads from the account, the preferences helper or a
 * system service. The account field is shared state: it must be loaded before the status, type and
 * interaction-mode setters run, since each of them treats a null account as its fallback case.
 * Nothing refreshes after onCreate, so the values reflect the moment the screen opened.
 */
package am.mister.misteram.delivery.ui.profile.info

import am.mister.misteram.delivery.App
import am.mister.misteram.delivery.R
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper
import am.mister.misteram.delivery.data.model.Account
import am.mister.misteram.delivery.data.model.Position
import am.mister.misteram.delivery.ui.base.BaseActivity
import am.mister.misteram.delivery.util.AppUtil
import am.mister.misteram.delivery.util.Constants

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem

import androidx.core.app.NotificationManagerCompat

import com.jaredrummler.android.device.DeviceName

import kotlinx.android.synthetic.main.activity_app_info.*

import java.util.Calendar

import javax.inject.Inject

class AppInfoActivity : BaseActivity() {
    /**
     * Stays null when no account is stored, and every setter that reads it then falls to its
     * default label.
     */
    private var account: Account? = null

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_info)
        (application as App).component.inject(this)
        // Must run before getDeviceName is called further down.
        DeviceName.init(this)
        setSupportActionBar(toolbar)
        title = getString(R.string.profile_app_info)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_arrow)
        // Loaded here, before the setters below, because they read this field rather than the
        // preferences helper.
        account = preferencesHelper.getAccount()
        text_courier_name.text = account?.name
        text_project_name.text =
            preferencesHelper.getAccountName() ?: getString(R.string.info_unknown)
        text_app_version.text = "1.7.9"
        text_device_model.text = DeviceName.getDeviceName()
        text_android_version.text = VERSION.RELEASE
        text_app_language.text = preferencesHelper.getUserLangCode()
        setDisturbMode()
        setCourierStatus()
        setCourierType()
        setInteractionMode()
        setAppNotifications()
        setSound()
        // Only an explicit true shows on; false or a missing account shows off.
        text_ether_mode.text =
            if (account?.isEtherAvailable == true) getString(R.string.info_on) else getString(R.string.info_off)
        setCourierCoordinates()
        setCurrentTime()
    }

    private fun setSound() {
        val audio = getSystemService(AUDIO_SERVICE) as AudioManager
        // Only the normal ringer mode counts as on; silent and vibrate both show off.
        when (audio.ringerMode) {
            AudioManager.RINGER_MODE_NORMAL -> text_sound.text = getString(R.string.info_on)
            else                            -> text_sound.text = getString(R.string.info_off)
        }
        // Any nonzero notification volume shows on, independently of the ringer mode checked
        // above.
        text_volume.text = if (audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION) == 0) {
            getString(R.string.info_off)
        } else {
            getString(R.string.info_on)
        }
    }

    private fun setCurrentTime() {
        val calendar = Calendar.getInstance()
        // Formats the current moment in the timezone stored in preferences, not the device zone,
        // with hours and minutes before the day.
        text_current_time.text =
            AppUtil.dateToString(calendar.time, "HH:mm dd.MM.yyyy", preferencesHelper.getTimezone())
    }

    private fun setCourierCoordinates() {
        // A null position means no location has been stored yet.
        val position: Position? = preferencesHelper.getLastKnownLocation()
        text_coordinates.text = if (position == null) getString(R.string.info_last_coordinates_unknown) else getString(
            R.string.info_coordinates, position.latitude, position.longitude
        )
    }

    private fun setInteractionMode() {
        val interactionMode = account?.interactionMode
        // Only the standard mode shows standard. Null and every other value show aggregator.
        text_courier_mode.text = if (interactionMode == null || interactionMode != Constants.COURIER_INTERACTION_MODE_STANDARD) {
            getString(R.string.courier_aggregator_mode)
        } else {
            getString(R.string.courier_standard_mode)
        }
    }
    
    private fun setCourierType() {
        val courierType = account?.type

        // Null and any type other than car driver or bicyclist show pedestrian.
        text_courier_type.text = when {
            // A bicyclist also passes this check, so it is picked out by the inner branch; only a
            // car driver reaches the else branch.
            courierType == null || courierType != Constants.COURIER_TYPE_CAR_DRIVER -> {
                if (courierType == null || courierType != Constants.COURIER_TYPE_BICYCLIST) {
                    getString(R.string.courier_type_pedestrian)
                } else {
                    getString(R.string.courier_type_bicyclist)
                }
            }
            else -> {
                getString(R.string.courier_type_car_driver)
            }
        }
    }
    
    private fun setCourierStatus() {
        val accountStatus = account?.status
        
        // Null and any status other than not active, online or pause show offline.
        text_courier_status.text = when {
            // The checks act as nested filters: not active goes to else, and online and then pause
            // are tested in turn, so each status reaches exactly one label.
            accountStatus == null || accountStatus != Constants.COURIER_STATUS_NOT_ACTIVE -> {
                if (accountStatus == null || accountStatus != Constants.COURIER_STATUS_ONLINE) {
                    if (accountStatus == null || accountStatus != Constants.COURIER_STATUS_PAUSE) {
                        getString(R.string.courier_status_offline)
                    } else {
                        getString(R.string.courier_status_pause)
                    }
                } else {
                    getString(R.string.courier_status_online)
                }
            }
            else -> {
                getString(R.string.courier_status_not_active)
            }
        }
    }


    private fun setDisturbMode() {
        // Below API 17 the value 4 stands in for an unknown mode
        val zenModeValue = if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN_MR1) {
            Settings.Global.getInt(contentResolver, "zen_mode")
        } else {
            4
        }
        // A value of 0 shows off, and any other value except 4 shows on.
        text_disturb_mode.text = when (zenModeValue) {
            0 -> getString(R.string.info_off)
            4 -> getString(R.string.info_unknown)
            else -> getString(R.string.info_on)
        }
    }

    private fun setAppNotifications() {
        val enabled = areNotificationsEnabled()
        text_app_notifications.text =
            if (enabled) getString(R.string.info_on) else getString(R.string.info_off)
    }

    private fun areNotificationsEnabled(): Boolean {
        return if (VERSION.SDK_INT >= VERSION_CODES.O) {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // An app-wide block decides the result before any channel is looked at.
            if (!notificationManager.areNotificationsEnabled()) {
                return false
            }
            val channels = notificationManager.notificationChannels
            // A single channel set to none makes the result false; with no channels the list is
            // empty and none returns true, so two channels at default importance also give true.
            channels.none { it.importance == NotificationManager.IMPORTANCE_NONE }
        } else {
            // Older versions have no channels, so only the app-wide switch is checked.
            NotificationManagerCompat.from(this).areNotificationsEnabled()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                // Returning true marks the toolbar back arrow as handled.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * Carries no extras, since the screen reads everything from preferences and system
         * services.
         */
        fun newIntent(context: Context) = Intent(context, AppInfoActivity::class.java)
    }
}
