/*
 * Shows a courier's statistics for a period picked from a spinner, with a summary block above a
 * list of per-order reports. onCreate fills the spinner from a string array, subscribes to the
 * view model's stats LiveData and asks the view model to refresh archive tasks. Picking a spinner
 * item turns its label into a period map and requests stats for that period; the results arrive
 * through the same observer. The result status controls the progress overlay and whether the empty
 * or the content layout is shown, and initFields renders a successful result that carries data.
 * Clicking an order report either looks the task up locally and opens it (standard mode) or opens
 * the stats detail screen.
 */
package am.mister.misteram.delivery.ui.profile.stats.list

import am.mister.misteram.delivery.R
import am.mister.misteram.delivery.data.model.Stats
import am.mister.misteram.delivery.data.network.response.ResponseStatus
import am.mister.misteram.delivery.ui.base.BaseActivity
import am.mister.misteram.delivery.ui.base.listener.OnViewClickListener
import am.mister.misteram.delivery.ui.base.views.OrderReportView
import am.mister.misteram.delivery.ui.profile.stats.detail.StatsDetailsActivity
import am.mister.misteram.delivery.ui.task.detail.TaskDetailActivity
import am.mister.misteram.delivery.util.AppUtil
import am.mister.misteram.delivery.util.Constants
import am.mister.misteram.delivery.util.setVisible

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import kotlinx.android.synthetic.main.activity_stats.*

class StatsActivity : BaseActivity(), AdapterView.OnItemSelectedListener, OnViewClickListener {

    private val viewModel: StatsViewModel by viewModels()
    // Labels shown in the spinner, loaded in onCreate before the adapter is built; onItemSelected
    // indexes this array by spinner position, so both use the same array.
    private var statsPeriods: Array<String> = arrayOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stats)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_arrow)

        statsPeriods = resources.getStringArray(R.array.stats_periods)

        ArrayAdapter<String>(
            this,
            R.layout.item_spinner,
            statsPeriods
        ).also { adapter ->
            adapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
            spinnerStats?.adapter = adapter
            // The spinner reports its initial selection to this listener once it is laid out, and
            // that is what triggers the first stats fetch, because onCreate itself never calls
            // fetchStatsForPeriod.
            spinnerStats?.onItemSelectedListener = this
        }

        // Both lines start hidden; initFields shows them only when their amount is nonzero and the
        // app is not in standard mode.
        textEarnedTotal.visibility = View.GONE
        textAverageOrderSalary.visibility = View.GONE

        textEmpty.setText(R.string.stats_empty_list)

        // One observer serves every fetch, because each period request posts into the same
        // LiveData.
        viewModel.statsResult.observe(this, Observer { result ->
            when (result.responseStatus) {
                ResponseStatus.LOADING -> showProgress()
                ResponseStatus.SUCCESS -> {
                    hideProgress()

                    // A success with null data is shown the same way as an error: the empty layout
                    // instead of the content.
                    if (result.data != null) {
                        initFields(result.data)
                        layoutEmpty?.visibility = View.GONE
                        layoutContent?.visibility = View.VISIBLE
                    } else {
                        layoutEmpty?.visibility = View.VISIBLE
                        layoutContent?.visibility = View.GONE
                    }
                }
                ResponseStatus.ERROR -> {
                    hideProgress()
                    layoutEmpty.visibility = View.VISIBLE
                    layoutContent.visibility = View.GONE
                }
            }
        })

        // This only refreshes archive tasks for the current and previous month; the stats
        // themselves come from the spinner-triggered fetch.
        viewModel.refreshArchiveTasks()
    }

    // Fills every summary line from stats and rebuilds the order list; each money string receives
    // currencyPair.first before the amount and currencyPair.second after it.
    private fun initFields(stats: Stats) {
        val currencyPair = viewModel.preferencesHelper.getCurrencyPair()

        textSuccessOrdersCount?.text = getString(R.string.stats_orders_done, stats.successOrdersCount)
        textDeliveryToHouseCount?.text =
            getString(R.string.stats_delivery_to_house, stats.deliveryToHouseOrdersCount)
        textDeliveryToDoorCount?.text =
            getString(R.string.stats_delivery_to_door, stats.deliveryToDoorOrdersCount)
        textAverageDeliveryTime?.text =
            getAvgDeliveryTimeString(stats.orderAvgDeliveryTime.toInt())
        textAverageDensity?.text = getString(R.string.stats_average_density, stats.averageOrderCourierDensity)
        textEarnedTotal?.text =
            getString(R.string.stats_earned_total, currencyPair.first, stats.totalCouriersSalary, currencyPair.second)
        textEarnedOnline?.text =
            getString(R.string.stats_earned_cashless, currencyPair.first, stats.totalCouriersOnlineSalary, currencyPair.second)
        textEarnedOnlineDelivery?.text =
            getString(R.string.stats_earned_cashless_delivery, currencyPair.first, stats.totalOrderOnlineDeliveryPrice, currencyPair.second)
        textEarnedOnlineOther?.text =
            getString(R.string.stats_earned_cashless_other, currencyPair.first, stats.totalOrderOnlineOtherPrice, currencyPair.second)
        textEarnedOnlineCashback?.text =
            getString(R.string.stats_earned_cashless_cashback, currencyPair.first, stats.totalOrderPaidByCashbackAmount, currencyPair.second)
        // The plural form is chosen from the truncated integer, e.g. 1.5 selects the form for 1,
        // while the untruncated value is what gets formatted.
        textTotalWorkTime?.text =
            resources.getQuantityString(
                R.plurals.stats_summary_work_time,
                stats.totalCouriersWorktime.toInt(),
                stats.totalCouriersWorktime
            )
        textAverageOrderSalary?.text =
            getString(R.string.stats_average_order_amount, currencyPair.first, stats.avgOrderSalary, currencyPair.second)

        // These two calls run before the standard-mode block, so in standard mode the block hides
        // the lines even when the amounts are nonzero.
        textAverageOrderSalary.setVisible(stats.avgOrderSalary != 0.0)
        textEarnedTotal.setVisible(stats.totalCouriersSalary != 0.0)

        if (viewModel.preferencesHelper.isStandardMode()) {
            textEarnedTotal?.setVisible(false)
            textEarnedOnline?.setVisible(false)
            textEarnedOnlineDelivery?.setVisible(false)
            textEarnedOnlineOther?.setVisible(false)
            textEarnedOnlineCashback?.setVisible(false)
            textAverageOrderSalary?.setVisible(false)
        }

        // Clearing first stops each new result, e.g. after switching periods, from appending rows
        // to the old ones; a null report list leaves the container empty.
        layoutContainer.removeAllViews()
        stats.courierOrderReports?.forEach { order ->
            val view = OrderReportView(layoutContainer.context)
            view.setData(
                order,
                currencyPair,
                viewModel.preferencesHelper.getTimezone(),
                viewModel.preferencesHelper.isStandardMode()
            )
            // Clicks on a row are routed to onItemClick with that row's id and number.
            view.setItemClickListener(this)

            // Canceled orders are shown struck through
            if (order.orderStatus == Constants.ORDER_STATUS_CANCELED) {
                // The background is only set for canceled orders; rows are freshly created on each
                // rebuild, so other rows keep their default background.
                view.setBackgroundResource(R.drawable.bg_striked_through_text)
            }

            // Every row, the last one included, is followed by a divider.
            layoutContainer.addView(view)

            layoutContainer.addView(
                LayoutInflater.from(layoutContainer.context)
                    .inflate(R.layout.view_horizontal_divider, layoutContainer, false)
            )
        }
    }

    // Example: 3725 seconds gives 3725 / 3600 = 1 hour and (3725 % 3600) / 60 = 2 minutes, and the
    // leftover 5 seconds are dropped. Below one hour the hours part is an empty string, so only
    // minutes show; minutes are always shown, even when they are 0.
    private fun getAvgDeliveryTimeString(seconds: Int): String {
        val hoursNum = seconds / 3600
        val minutesNum = (seconds % 3600) / 60

        val hoursString = if (hoursNum == 0) "" else getString(R.string.utils_hours, hoursNum)
        val minutesString = getString(R.string.utils_minutes, minutesNum)

        return getString(R.string.stats_average_delivery_time, hoursString, minutesString)
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        // The toolbar's up arrow, enabled in onCreate, acts like the back button.
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    // Turns the selected label into a period map via AppUtil, colors the selected spinner text
    // green, then requests that period's stats.
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val periodString = statsPeriods[position]
        val period = AppUtil.getStatsPeriod(periodString, this)

        (spinnerStats.selectedView as? TextView)?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.colorGreenText
            )
        )
        viewModel.fetchStatsForPeriod(period)
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
        // Do nothing
    }

    private fun showProgress() {
        layoutProgress?.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        layoutProgress?.visibility = View.GONE
    }

    // Outside standard mode, the id and number go to StatsDetailsActivity instead.
    override fun onItemClick(itemView: View, id: Int, number: String) {
        // In standard mode the id is the order id, used for the task lookup.
        if (viewModel.preferencesHelper.isStandardMode()) {
            openTask(id)
        } else {
            startActivity(
                StatsDetailsActivity.newIntent(
                    this,
                    id,
                    number
                )
            )
        }
    }

    // The observer removes this activity's observers from the lookup LiveData on its first
    // emission, so later database changes cannot open the task screen again; a null task shows a
    // not-found toast instead.
    private fun openTask(id: Int) {
        val taskById = viewModel.getTaskById(id)
        taskById.observe(this, Observer { task ->
            taskById.removeObservers(this)
            if (task != null) {
                startActivity(TaskDetailActivity.newIntent(this, task.uid))
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.error_msg_order_not_found),
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    companion object {
        /**
         * The only input the screen needs is the context; all data is loaded after launch.
         */
        fun newIntent(context: Context): Intent = Intent(context, StatsActivity::class.java)
    }
}
