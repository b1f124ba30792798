// Stands in for the kotlin-android-extensions synthetic accessors of layout/activity_stats.xml (Activity receivers).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_stats

import am.mister.misteram.delivery.R
import android.app.Activity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar

/**
 * Every read here calls findViewById again; the plugin, for accessors used inside an Activity
 * subclass, keeps each found view in a per-activity cache and reuses it.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.spinnerStats: Spinner get() = findViewById(R.id.spinnerStats)
val Activity.layoutContent: ScrollView get() = findViewById(R.id.layoutContent)
val Activity.textSuccessOrdersCount: TextView get() = findViewById(R.id.textSuccessOrdersCount)
val Activity.textDeliveryToHouseCount: TextView get() = findViewById(R.id.textDeliveryToHouseCount)
val Activity.textDeliveryToDoorCount: TextView get() = findViewById(R.id.textDeliveryToDoorCount)
val Activity.textAverageDeliveryTime: TextView get() = findViewById(R.id.textAverageDeliveryTime)
val Activity.textAverageDensity: TextView get() = findViewById(R.id.textAverageDensity)
val Activity.textTotalWorkTime: TextView get() = findViewById(R.id.textTotalWorkTime)
val Activity.textEarnedTotal: TextView get() = findViewById(R.id.textEarnedTotal)
val Activity.textAverageOrderSalary: TextView get() = findViewById(R.id.textAverageOrderSalary)
val Activity.textEarnedOnline: TextView get() = findViewById(R.id.textEarnedOnline)
val Activity.textEarnedOnlineDelivery: TextView get() = findViewById(R.id.textEarnedOnlineDelivery)
val Activity.textEarnedOnlineOther: TextView get() = findViewById(R.id.textEarnedOnlineOther)
val Activity.textEarnedOnlineCashback: TextView get() = findViewById(R.id.textEarnedOnlineCashback)
val Activity.layoutContainer: LinearLayout get() = findViewById(R.id.layoutContainer)
val Activity.layoutEmpty: FrameLayout get() = findViewById(R.id.layoutEmpty)
val Activity.textEmpty: TextView get() = findViewById(R.id.textEmpty)
val Activity.layoutProgress: FrameLayout get() = findViewById(R.id.layoutProgress)
