/*
 * Shows one delivery task as swipeable tabs, with one order-info page per order and a map page
 * last. onCreate wires the toolbar and the tab strip to the pager, reads the courier type from the
 * stored account and then observes the task named by the intent extra. Each emission of that
 * LiveData builds a fresh pager adapter through setUpViewPager, so the tabs follow later changes
 * to the stored task.
 */
package am.mister.misteram.delivery.ui.task.detail

import am.mister.misteram.delivery.R
import am.mister.misteram.delivery.data.local.db.entity.TaskEntity
import am.mister.misteram.delivery.ui.base.BaseActivity
import am.mister.misteram.delivery.ui.base.adapter.ViewPagerAdapter
import am.mister.misteram.delivery.ui.task.detail.info.OrderInfoFragment
import am.mister.misteram.delivery.ui.task.detail.map.TaskHereMapFragment
import am.mister.misteram.delivery.util.Constants

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.MenuItem

import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import java.util.Locale

class TaskDetailActivity : BaseActivity() {

    /**
     * Kept when there is no stored account or the account has no type; it is read once in onCreate
     * and handed to the map page.
     */
    private var courierType = Constants.COURIER_TYPE_CAR_DRIVER

    private val viewModel: TaskDetailViewModel by viewModels()

    lateinit var coordinatorLayout: CoordinatorLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_detail)

        coordinatorLayout = findViewById(R.id.coordinatorLayout)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_arrow)

        // The tab strip takes its titles from the adapter's page titles, so it stays empty until
        // setUpViewPager sets an adapter.
        findViewById<TabLayout>(R.id.tabLayout).apply {
            setupWithViewPager(this@TaskDetailActivity.findViewById(R.id.viewPager))
        }

        viewModel.getAccount()?.type?.let { courierType = it }

        // With no uid extra (newIntent was given null), nothing is observed and the pager stays
        // empty.
        intent.getStringExtra(ARG_TASK_UID)?.let {
            viewModel.getTask(it).observe(this, {
                setUpViewPager(findViewById(R.id.viewPager), it)
            })
        }
    }

    /**
     * The toolbar's up arrow acts like the system back button instead of going to a parent screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun setUpViewPager(viewPager: ViewPager?, task: TaskEntity?) {
        // A null task, such as a uid not found in storage, leaves the current pages as they are.
        task ?: return

        val status = task.status
        // Keyed by order id, so an order whose id repeats replaces the earlier one, and the tabs
        // come out sorted by ascending id, not in list order.
        val fragmentNames = SparseArray<String>()
        task.orders.forEach {
            // last four characters of the order number (all of a shorter one) are used as the tab label
            val number = it.number?.takeLast(4)
            fragmentNames.append(it.id, number)
        }

        val pagerAdapter = ViewPagerAdapter(supportFragmentManager).apply {
            for (i in 0 until fragmentNames.size()) {
                val key = fragmentNames.keyAt(i)
                val name = fragmentNames[key]
                val fragment = OrderInfoFragment.newInstance(key, status)
                // For orders with ids 7 and 3 and numbers "A00123" and "45", the tabs read "1 /
                // 45" then "2 / 0123". A null number prints as "null".
                addFragment(fragment, String.format(Locale.getDefault(), "%d / %s", i + 1, name))
            }

            // Added after every order page, so the map is always the last tab.
            addFragment(
                TaskHereMapFragment.newInstance(task.route, courierType),
                getString(R.string.task_detail_map_tab)
            )
        }
        viewPager?.adapter = pagerAdapter
    }

    companion object {

        private const val ARG_TASK_UID = "arg_task_uid"

        fun newIntent(context: Context, taskUid: String?) =
            Intent(context, TaskDetailActivity::class.java).apply {
                putExtra(ARG_TASK_UID, taskUid)
            }
    }

}
