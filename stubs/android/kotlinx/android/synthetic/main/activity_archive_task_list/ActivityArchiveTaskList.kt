// Stands in for the kotlin-android-extensions synthetic accessors of layout/activity_archive_task_list.xml (Activity receivers).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_archive_task_list

import am.mister.misteram.delivery.R
import android.app.Activity
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

/**
 * Looked up anew on each read; the plugin caches found views per activity.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.spinnerMonth: Spinner get() = findViewById(R.id.spinnerMonth)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.layoutEmpty: FrameLayout get() = findViewById(R.id.layoutEmpty)
val Activity.textEmpty: TextView get() = findViewById(R.id.textEmpty)
val Activity.layoutProgress: FrameLayout get() = findViewById(R.id.layoutProgress)
