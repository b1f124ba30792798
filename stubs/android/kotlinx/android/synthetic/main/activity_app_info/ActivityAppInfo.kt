// Stands in for the kotlin-android-extensions synthetic accessors of layout/activity_app_info.xml (Activity receivers).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_app_info

import am.mister.misteram.delivery.R
import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar

/**
 * Each read runs findViewById anew, unlike the plugin, whose accessors used inside an Activity
 * subclass keep each found view in a cache on that activity.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.text_courier_name: TextView get() = findViewById(R.id.text_courier_name)
val Activity.text_project_name: TextView get() = findViewById(R.id.text_project_name)
val Activity.text_app_version: TextView get() = findViewById(R.id.text_app_version)
val Activity.text_device_model: TextView get() = findViewById(R.id.text_device_model)
val Activity.text_android_version: TextView get() = findViewById(R.id.text_android_version)
val Activity.text_app_language: TextView get() = findViewById(R.id.text_app_language)
val Activity.text_ether_mode: TextView get() = findViewById(R.id.text_ether_mode)
val Activity.text_sound: TextView get() = findViewById(R.id.text_sound)
val Activity.text_volume: TextView get() = findViewById(R.id.text_volume)
val Activity.text_current_time: TextView get() = findViewById(R.id.text_current_time)
val Activity.text_coordinates: TextView get() = findViewById(R.id.text_coordinates)
val Activity.text_courier_mode: TextView get() = findViewById(R.id.text_courier_mode)
val Activity.text_courier_type: TextView get() = findViewById(R.id.text_courier_type)
val Activity.text_courier_status: TextView get() = findViewById(R.id.text_courier_status)
val Activity.text_disturb_mode: TextView get() = findViewById(R.id.text_disturb_mode)
val Activity.text_app_notifications: TextView get() = findViewById(R.id.text_app_notifications)
