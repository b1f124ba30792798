// Stands in for the kotlin-android-extensions synthetic accessors of layout/item_archive_task.xml (View receivers).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.item_archive_task.view

import am.mister.misteram.delivery.R
import android.view.View
import android.widget.LinearLayout

val View.layoutContainer: LinearLayout get() = findViewById(R.id.layoutContainer)
