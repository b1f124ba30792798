// Stands in for the kotlin-android-extensions synthetic accessors of layout/view_order.xml (View receivers).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.view_order.view

import am.mister.misteram.delivery.R
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

val View.layoutContainer: LinearLayout get() = findViewById(R.id.layoutContainer)
val View.textTime: TextView get() = findViewById(R.id.textTime)
val View.textOrderNumber: TextView get() = findViewById(R.id.textOrderNumber)
val View.textPrice: TextView get() = findViewById(R.id.textPrice)
val View.textName: TextView get() = findViewById(R.id.textName)
val View.textAddress: TextView get() = findViewById(R.id.textAddress)
val View.layoutTags: LinearLayout get() = findViewById(R.id.layoutTags)
