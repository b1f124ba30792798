// Stands in for the kotlin-android-extensions synthetic accessors of layout/item_active_task.xml (View receivers).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.item_active_task.view

import am.mister.misteram.delivery.R
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

val View.layoutContainer: LinearLayout get() = findViewById(R.id.layoutContainer)
val View.btnAction: Button get() = findViewById(R.id.btnAction)
val View.btnCall: Button get() = findViewById(R.id.btnCall)
