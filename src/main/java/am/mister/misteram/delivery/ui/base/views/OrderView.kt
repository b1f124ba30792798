/*
 * Order card built only in code from one order, a list index and display flags. The constructor
 * stores the currency and timezone before init runs, because init reads both to format the time
 * and price. init then inflates the layout, highlights active orders, and picks the arrow by order
 * type. It also numbers the name by index and appends one icon per tag.
 */
package am.mister.misteram.delivery.ui.base.views

import am.mister.misteram.delivery.R
import am.mister.misteram.delivery.data.model.Order
import am.mister.misteram.delivery.util.AppUtil

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import java.util.Date
import java.util.Locale

import kotlin.Pair

import kotlinx.android.synthetic.main.view_order.view.*

class OrderView : ConstraintLayout {

    private val currency: Pair<String, String>
    private val timezone: String

    constructor(
            context: Context,
            order: Order,
            index: Int,
            showActive: Boolean,
            hidePrice: Boolean,
            currency: Pair<String, String>,
            timezone: String
    ) : super(context) {
        this.currency = currency
        this.timezone = timezone

        init(order, index, showActive, hidePrice)
    }

    private fun init(order: Order, index: Int, showActive: Boolean, hidePrice: Boolean) {
        inflate(context, R.layout.view_order, this)
        // The yellow background needs both an active order and showActive. Otherwise the card is
        // white.
        layoutContainer.setBackgroundColor(ContextCompat.getColor(context, if (order.isActive && showActive) R.color.colorLightYellow else R.color.colorWhite))
        // The order time is in seconds and becomes milliseconds for Date.
        val date = Date(order.time * 1000)
        textTime.text = AppUtil.dateToString(date, "HH:mm", timezone)

        // Only the last four characters of the order number are shown, or all of a shorter one
        val number = order.number?.takeLast(4)
        textOrderNumber.text = number

        // Company orders get a downward arrow. Every other type gets an upward one.
        val arrowIcon = ContextCompat.getDrawable(context, if (order.type === Order.Type.COMPANY) {
            R.drawable.ic_arrow_bottom_12dp
        } else {
            R.drawable.ic_arrow_top_12dp
        })
        textOrderNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowIcon, null)

        if (index == 0) {
            textName.text = order.address?.title
        } else {
            // Index 2 with the title "Home" gives "2. Home". A null title prints as "null" here,
            // while index 0 shows the title alone.
            textName.text = String.format(Locale.getDefault(), "%d. %s", index, order.address?.title)
        }

        textAddress.text = order.address?.description

        val price = order.amount
        textPrice.text = if (hidePrice) {
            ""
        } else {
            context.getString(R.string.general_currency_decimal, currency.first, price, currency.second)
        }
        // The color still follows the amount when the price text is hidden.
        textPrice.setTextColor(ContextCompat.getColor(context, AppUtil.getPriceColorResource(price)))

        order.tags?.forEach {
            ImageView(context).also { view ->
                view.setImageResource(AppUtil.getTagImageResource(it, true))
                layoutTags.addView(view)

                // layoutTags generates these params when the view is added, so it must be a
                // LinearLayout for this cast to hold. Setting layoutParams again applies the 8 dp
                // left margin.
                val layoutParams = view.layoutParams as LinearLayout.LayoutParams
                layoutParams.setMargins(AppUtil.dpToPx(8f), 0, 0, 0)
                view.layoutParams = layoutParams
            }
        }
    }
}
