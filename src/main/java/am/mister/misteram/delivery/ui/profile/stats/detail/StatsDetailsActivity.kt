/*
 * Shows the payment breakdown of one order report. The intent carries a report id and an order
 * number, and the id is sent to the view model to fetch the report. The LiveData result then
 * drives a progress overlay and the text fields. Once a report arrives its order id is kept, so
 * tapping the order-number text can look up the matching task and open the task screen.
 */
package am.mister.misteram.delivery.ui.profile.stats.detail

import am.mister.misteram.delivery.R
import am.mister.misteram.delivery.data.model.OrderReport
import am.mister.misteram.delivery.data.network.response.ResponseStatus
import am.mister.misteram.delivery.ui.base.BaseActivity
import am.mister.misteram.delivery.ui.task.detail.TaskDetailActivity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import kotlinx.android.synthetic.main.activity_stats_details.*

class StatsDetailsActivity : BaseActivity(), View.OnClickListener {

    // Order id taken from the last successful report. It stays 0 until then, so a tap on the order
    // number before loading finishes looks up id 0.
    private var orderId = 0

    companion object {
        private const val EXTRA_ORDER_REPORT_ID = "extra_order_id"
        private const val EXTRA_ORDER_NUMBER = "extra_order_number"

        /**
         * Builds the launch intent. orderId is read back as the report id passed to the fetch,
         * while number is used only to format the screen title.
         */
        fun newIntent(context: Context, orderId: Int, number: String?): Intent {
            return Intent(context, StatsDetailsActivity::class.java).apply {
                putExtra(EXTRA_ORDER_REPORT_ID, orderId)
                putExtra(EXTRA_ORDER_NUMBER, number)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stats_details)
        textOrderNumber?.setOnClickListener(this)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_arrow)
        // A missing extra yields -1, which is still passed to fetchOrderDetailStats.
        val id = intent.getIntExtra(EXTRA_ORDER_REPORT_ID, -1)
        title = getString(R.string.stats_details_title, intent.getStringExtra(EXTRA_ORDER_NUMBER))

        // The observer is registered before the fetch below starts. LOADING shows the overlay,
        // SUCCESS and ERROR hide it, and any other status is ignored. An error or a null report
        // leaves the fields as laid out.
        viewModel.orderReport.observe(this, Observer { result ->
            when (result.responseStatus) {
                ResponseStatus.LOADING -> showProgress()
                ResponseStatus.SUCCESS -> {
                    hideProgress()
                    result.data?.let {
                        initFields(it)
                        // This id comes from the report rather than the extra, and it is what
                        // onClick uses to find the task.
                        orderId = it.orderId
                    }
                }
                ResponseStatus.ERROR -> hideProgress()
                else -> {}
            }
        })

        viewModel.fetchOrderDetailStats(id)
    }

    // Every amount is formatted between the two parts of the stored currency pair, as in first,
    // 1500, second. Their order and spacing are left to each string resource.
    private fun initFields(orderReport: OrderReport) {
        val pair = viewModel.preferencesHelper.getCurrencyPair()
        textDeliveryPaymentCash?.text = getString(
            R.string.stats_details_delivery_payment_cash,
            pair.first, orderReport.orderDeliveryPrice, pair.second
        )
        textDeliveryPaymentCashless?.text = getString(
            R.string.stats_details_delivery_payment_cashless,
            pair.first, orderReport.orderOnlineDeliveryPrice, pair.second
        )
        textCashbackCompensationCashless.text = getString(
            R.string.stats_details_cashback_compensation_cashless,
            pair.first, orderReport.orderPaidByCashbackAmount, pair.second
        )
        textPrepayment?.text = getString(
            R.string.stats_details_prepayment,
            pair.first, orderReport.orderOnlinePrepay, pair.second
        )
        textTransfer?.text = getString(
            R.string.stats_details_transfer,
            pair.first, orderReport.orderChangeCourier, pair.second
        )
        textOther?.text = getString(
            R.string.stats_details_other,
            pair.first, orderReport.orderOnlineOther, pair.second
        )
        textTotal?.text = getString(
            R.string.stats_details_total,
            pair.first, orderReport.totalAmount, pair.second
        )
        // The note line is hidden for a null or empty note and made visible otherwise, so a later
        // report can show it again.
        if (orderReport.note.isNullOrEmpty()) {
            textNote?.visibility = View.GONE
        } else {
            val spanString = SpannableStringBuilder(getString(R.string.stats_details_note, orderReport.note))
            // Make the first 11 characters bold
            spanString.setSpan(StyleSpan(Typeface.BOLD), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textNote?.text = spanString
            textNote?.visibility = View.VISIBLE
        }
        textOrderNumber?.text = getString(R.string.stats_details_order_info, orderReport.orderNumber)
    }

    private val viewModel: StatsDetailsViewModel by viewModels()

    // The toolbar's up arrow behaves like the back button; other items go to the base handling.
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun onClick(view: View) {
        when (view.id) {
            live.dots.dotslive.delivery.R.id.textOrderNumber -> {
                // Each tap observes a new LiveData until its first value; a null task shows a
                // toast instead of opening the task screen.
                val taskById = viewModel.getTaskById(orderId)
                taskById.observe(this, Observer {
                    taskById.removeObservers(this)
                    if (it != null) {
                        startActivity(TaskDetailActivity.newIntent(this, it.uid))
                    } else {
                        Toast.makeText(this, getString(R.string.error_msg_order_not_found), Toast.LENGTH_SHORT).show()
                    }
                })
            }
        }
    }

    private fun showProgress() {
        layoutProgress?.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        layoutProgress?.visibility = View.GONE
    }
}
