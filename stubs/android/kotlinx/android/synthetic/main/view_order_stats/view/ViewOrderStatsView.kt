// Stands in for the kotlin-android-extensions synthetic accessors of layout/view_order_stats.xml (View receivers).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.view_order_stats.view

import am.mister.misteram.delivery.R
import android.view.View
import android.widget.TextView

val View.textOrderDate: TextView get() = findViewById(R.id.textOrderDate)
val View.textOrderTime: TextView get() = findViewById(R.id.textOrderTime)
val View.textOrderNumber: TextView get() = findViewById(R.id.textOrderNumber)
val View.textOrderCashCompensation: TextView get() = findViewById(R.id.textOrderCashCompensation)
