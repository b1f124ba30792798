/*
 * Shows archived tasks for one of the last six months, which the user picks from a spinner.
 * Choosing a month maps the spinner position into the parallel calendars array and asks the view
 * model for that month's year and 1-based month. The paged list, empty flag and request Result
 * come back through the view model's LiveData and drive the adapter, the empty layout and the
 * progress layout.
 */
package am.mister.misteram.delivery.ui.task.list.archive

import am.mister.misteram.delivery.R
import am.mister.misteram.delivery.data.network.response.ResponseStatus
import am.mister.misteram.delivery.ui.base.BaseActivity
import am.mister.misteram.delivery.ui.base.listener.OnItemClickListener
import am.mister.misteram.delivery.ui.task.detail.TaskDetailActivity
import am.mister.misteram.delivery.util.AppUtil
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_archive_task_list.*

class ArchiveTaskListActivity : BaseActivity(), OnItemClickListener,
    AdapterView.OnItemSelectedListener {

    companion object {

        fun newIntent(context: Context): Intent {
            return Intent(context, ArchiveTaskListActivity::class.java)
        }
    }

    private val viewModel by viewModels<ArchiveTaskListViewModel>()

    private var adapter: ArchiveTaskPagedListAdapter? = null

    private var months = arrayOf<String>()
    private var calendars = longArrayOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_archive_task_list)

        // The adapter gets its currency, timezone and display mode from preferences once, before
        // any page is submitted.
        adapter = ArchiveTaskPagedListAdapter()
        adapter?.setItemClickListener(this)
        adapter?.currency = viewModel.preferencesHelper.getCurrencyPair()
        adapter?.timezone = viewModel.preferencesHelper.getTimezone()
        adapter?.isStandardMode = viewModel.preferencesHelper.isStandardMode()

        //  setup toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_arrow)
        //  Initialize spinner
        this.months = resources.getStringArray(R.array.months)
        // The months shown and the calendars array must have the same length and order, because
        // refreshArchiveTasks uses the spinner position as an index into calendars.
        this.months = AppUtil.getLastSixMonths(this.months)
        this.calendars = AppUtil.getLastSixMonthsInLong()
        val spinnerAdapter = ArrayAdapter(this, R.layout.item_spinner, this.months)
        spinnerAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
        spinnerMonth?.adapter = spinnerAdapter
        spinnerMonth?.onItemSelectedListener = this
        // Selects the last entry; the spinner then reports that selection through onItemSelected,
        // which loads the first month's tasks.
        spinnerMonth?.setSelection(months.size - 1)
        //  set up recycler view
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = adapter
        //  update empty message
        textEmpty?.setText(R.string.task_archive_list_empty_msg)
        //  set up observers
        viewModel.isEmpty().observe(this, Observer { isEmpty ->
            if (isEmpty) {
                layoutEmpty?.visibility = View.VISIBLE
            } else {
                layoutEmpty?.visibility = View.GONE
            }
        })

        // Each new PagedList, including the one built after getData invalidates the data source,
        // replaces the adapter's content.
        viewModel.getTaskPagedList().observe(this, Observer { pagedList -> adapter?.submitList(pagedList) })

        // The progress layout is visible only while the status is LOADING; every other status
        // hides it.
        viewModel.result.observe(this, Observer { result ->
            when (result!!.responseStatus) {
                ResponseStatus.LOADING ->
                    showProgress()
                else ->
                    hideProgress()
            }
        })
    }

    override fun onNothingSelected(adapterView: AdapterView<*>) {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // Position comes from the paged adapter, so the task is read from its currentList; a missing
    // item passes a null uid on.
    override fun onItemClick(itemView: View, position: Int) {
        //  get selected task
        val task = adapter?.currentList?.get(position)
        //  display task details
        startActivity(TaskDetailActivity.newIntent(this, task?.uid))
    }

    // Resolves the selected spinner entry to a timestamp and extracts year and month.
    private fun refreshArchiveTasks() {
        // set the calendar to the chosen value
        val calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so a timestamp in March gives 2 and the request sends 3.
        calendar.timeInMillis = calendars[spinnerMonth.selectedItemPosition]
        // request new tasks
        viewModel.getData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)
    }

    // Runs for the initial selection too, so the first load also starts here.
    override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
        // highlight the selected month
        val selectedView = spinnerMonth?.selectedView
        if (selectedView != null) {
            (selectedView as? TextView)?.setTextColor(ContextCompat.getColor(this, R.color.colorGreenText))
        }
        refreshArchiveTasks()
    }

    private fun showProgress() {
        layoutProgress?.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        layoutProgress?.visibility = View.GONE
    }


}
