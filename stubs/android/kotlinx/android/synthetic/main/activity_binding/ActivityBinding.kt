// Stands in for the kotlin-android-extensions synthetic accessors of layout/activity_binding.xml (Activity receivers).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_binding

import am.mister.misteram.delivery.R
import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.here.android.mpa.mapping.MapView

/**
 * No view cache: each read calls findViewById, unlike the plugin.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.mapView: MapView get() = findViewById(R.id.mapView)
val Activity.layoutEmpty: FrameLayout get() = findViewById(R.id.layoutEmpty)
val Activity.textEmpty: TextView get() = findViewById(R.id.textEmpty)
val Activity.layoutProgress: FrameLayout get() = findViewById(R.id.layoutProgress)
