// Stands in for the kotlin-android-extensions synthetic accessors of layout/activity_stats_details.xml (Activity receivers).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_stats_details

import am.mister.misteram.delivery.R
import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Each read repeats findViewById; the plugin reuses views found before from a cache on the
 * activity.
 */
val Activity.textOrderNumber: TextView get() = findViewById(R.id.textOrderNumber)
val Activity.textDeliveryPaymentCash: TextView get() = findViewById(R.id.textDeliveryPaymentCash)
val Activity.textDeliveryPaymentCashless: TextView get() = findViewById(R.id.textDeliveryPaymentCashless)
val Activity.textCashbackCompensationCashless: TextView get() = findViewById(R.id.textCashbackCompensationCashless)
val Activity.textPrepayment: TextView get() = findViewById(R.id.textPrepayment)
val Activity.textTransfer: TextView get() = findViewById(R.id.textTransfer)
val Activity.textOther: TextView get() = findViewById(R.id.textOther)
val Activity.textTotal: TextView get() = findViewById(R.id.textTotal)
val Activity.textNote: TextView get() = findViewById(R.id.textNote)
val Activity.layoutProgress: FrameLayout get() = findViewById(R.id.layoutProgress)
