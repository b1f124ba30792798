/*
 * Row view that inflates the order-statistics layout into itself and fills it from one report.
 * setData formats the date, time, number and cash compensation, then installs a click handler. The
 * handler reads the listener field only when clicked, so setItemClickListener can be called before
 * or after setData. If no listener is set, clicks do nothing.
 */
package am.mister.misteram.delivery.ui.base.views

import am.mister.misteram.delivery.R
import am.mister.misteram.delivery.data.model.OrderReport
import am.mister.misteram.delivery.ui.base.listener.OnViewClickListener
import am.mister.misteram.delivery.util.AppUtil
import am.mister.misteram.delivery.util.setVisible

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import java.util.Date

import kotlin.Pair

import kotlinx.android.synthetic.main.view_order_stats.view.*

class OrderReportView : LinearLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private var viewClickListener: OnViewClickListener? = null

    private fun init() {
        inflate(context, R.layout.view_order_stats, this)
    }

    // Each call replaces the previous click handler, which captures this report and mode.
    fun setData(orderReport: OrderReport, currency: Pair<String, String>, timezone: String, isStandardMode: Boolean) {
        orderReport.date?.let {
            // The report date is in seconds, so 90 becomes 90000 ms. If the date is null, the date
            // and time texts keep whatever they showed before.
            val date = Date(it * 1000)
            textOrderDate?.text = AppUtil.dateToString(date, "dd.MM.yy", timezone)
            textOrderTime?.text = AppUtil.dateToString(date, "HH:mm", timezone)
        }
        textOrderNumber?.text = context.getString(R.string.stats_order_number, orderReport.orderNumber)
        // The first currency string follows the delivery price and the second follows the total
        // amount as format arguments.
        textOrderCashCompensation?.text = context.getString(R.string.stats_cash_compensation, orderReport.orderDeliveryPrice, currency.first, orderReport.totalAmount, currency.second)
        // The compensation line is shown only outside standard mode.
        textOrderCashCompensation?.setVisible(!isStandardMode)

        setOnClickListener {
            // Standard mode reports the order's own id. Otherwise the report's id is used.
            val id = if (isStandardMode) orderReport.orderId else orderReport.id
            viewClickListener?.onItemClick(it, id, orderReport.orderNumber)
        }
    }

    fun setItemClickListener(viewClickListener: OnViewClickListener) {
        this.viewClickListener = viewClickListener
    }
}
