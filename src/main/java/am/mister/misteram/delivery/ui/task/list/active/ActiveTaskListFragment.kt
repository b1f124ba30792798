/*
 * Shows the active tasks in a swipe-to-refresh list and lets the user send status actions for each
 * order. The fragment observes the loading flag, the task list and the refresh result from
 * ActiveTaskListViewModel. It mirrors loading into both refresh layouts, passes tasks to the
 * adapter and sends an order count to MainActivity. Item taps open TaskDetailActivity, while
 * action taps go through onSendAction, which may confirm, open ConfigureStatusDialog (answered in
 * onActivityResult) or call sendOrderAction directly. mapTime is shared by those two methods to
 * detect repeated actions on one order.
 */
package am.mister.misteram.delivery.ui.task.list.active

import am.mister.misteram.delivery.R
import am.mister.misteram.delivery.data.local.db.entity.TaskEntity
import am.mister.misteram.delivery.data.model.Action
import am.mister.misteram.delivery.data.network.response.ResponseStatus
import am.mister.misteram.delivery.ui.base.listener.OnItemClickListener
import am.mister.misteram.delivery.ui.base.listener.OnSendActionListener
import am.mister.misteram.delivery.ui.base.views.ConfigureStatusDialog
import am.mister.misteram.delivery.ui.main.MainActivity
import am.mister.misteram.delivery.ui.task.detail.TaskDetailActivity
import am.mister.misteram.delivery.util.AppUtil
import am.mister.misteram.delivery.util.Constants

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import kotlinx.android.synthetic.main.fragment_active_task_list.*

class ActiveTaskListFragment : Fragment(),
        SwipeRefreshLayout.OnRefreshListener,
        OnItemClickListener,
        OnSendActionListener {

    // Built in onCreate rather than with the view, so the same adapter and its settings are
    // reattached each time the view is recreated.
    private var adapter: ActiveTaskListAdapter? = null

    private val viewModel: ActiveTaskListViewModel by viewModels()
    // Maps an order id to the time in milliseconds of its last sendOrderAction call; onSendAction
    // reads it, and an entry is removed only when a repeat is confirmed.
    private val mapTime: MutableMap<Int, Long> = mutableMapOf()

    companion object{
        // Creates the fragment with an empty arguments bundle.
        fun newInstance(): ActiveTaskListFragment{
            val args = Bundle()
            val fragment = ActiveTaskListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapter = ActiveTaskListAdapter()
        adapter?.setItemClickListener(this)
        adapter?.setSendActionListener(this)
        // Currency, timezone and mode are read from preferences once per fragment instance, so
        // later preference changes show only after the fragment is recreated.
        adapter?.currency = viewModel.preferencesHelper.getCurrencyPair()
        adapter?.timezone = viewModel.preferencesHelper.getTimezone()
        adapter?.isStandardMode = viewModel.preferencesHelper.isStandardMode()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_active_task_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.adapter = adapter

        layoutRefresh?.setOnRefreshListener(this)
        layoutRefresh?.setColorSchemeResources(R.color.colorAccent)
        // The empty state has its own refresh layout, so pull-to-refresh works whether or not the
        // list is shown.
        layoutEmptyRefresh?.setOnRefreshListener(this)
        layoutEmptyRefresh?.setColorSchemeResources(R.color.colorAccent)
        textEmpty?.setText(R.string.task_active_list_empty_msg)
        // Observers are bound to viewLifecycleOwner, so they are dropped when the view is
        // destroyed and added again with the next view.
        viewModel.isLoading().observe(viewLifecycleOwner, Observer {
            if (it == true) {
                showProgress()
            } else {
                hideProgress()
            }
        })
        // A null or empty list shows the empty layout; the adapter still receives the list.
        viewModel.getActiveTasks().observe(viewLifecycleOwner, Observer { tasks ->
            layoutEmptyRefresh?.isVisible = tasks.isNullOrEmpty()
            adapter?.setData(tasks)
            (activity as MainActivity?)?.showActiveOrdersCount(getOrderCount(tasks))
        })
        // The loading flag is derived from refreshResult here; the error branch offers a snackbar
        // whose retry runs the same refresh again.
        viewModel.refreshResult.observe(viewLifecycleOwner, Observer {
            when (it?.responseStatus) {
                ResponseStatus.SUCCESS -> {
                    viewModel.setLoading(false)
                }
                ResponseStatus.ERROR -> {
                    viewModel.setLoading(false)
                    (activity as MainActivity?)?.let {activity ->
                        AppUtil.showRetrySnackbar(activity.coordinatorLayout,
                                R.string.error_msg_load_active_tasks) {
                            refreshActiveTasks()
                        }
                    }
                }
                ResponseStatus.LOADING -> {
                    viewModel.setLoading(true)
                }
                null -> {}
            }
        })
        // A refresh starts each time the view is created, not only on first creation.
        refreshActiveTasks()
    }

    // Sets the title when the page becomes visible to the user; onResume sets it too.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            showTitle()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the dialog's REQUEST_CODE with RESULT_OK is handled. Missing extras fall back to 0
        // for the ids and an empty action string.
        if (requestCode == ConfigureStatusDialog.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val delay = data?.getIntExtra(ConfigureStatusDialog.ARG_DELAY_VALUE, 0) ?: 0
            val orderId = data?.getIntExtra(ConfigureStatusDialog.ARG_ORDER_ID, 0) ?: 0
            val action = data?.getStringExtra(ConfigureStatusDialog.ARG_ORDER_STATUS) ?: ""
            sendOrderAction(orderId, action, delay)
        }
    }

    override fun onRefresh() {
        refreshActiveTasks()
    }

    override fun onItemClick(itemView: View, position: Int) {
        // Taps are ignored while loading, and also while the flag is still null, since only false
        // passes.
        if (viewModel.isLoading().value == false) {
            val item = adapter?.getItem(position)
            startActivity(TaskDetailActivity.newIntent(requireActivity(), item!!.uid))
        }
    }

    override fun onSendAction(id: Int, type: String, title: String, popupData: Action.PopupData?) {
        // Ask for confirmation when the same order gets another action within a minute
        if (type != Constants.ACTION_CALL_TO_CLIENT && mapTime.containsKey(id)) {
            val currentTime = System.currentTimeMillis()
            val time = mapTime[id]!!

            // For example, a second action 45 s after the first asks for confirmation, while one
            // 61 s later goes straight through.
            if (currentTime - time < DateUtils.MINUTE_IN_MILLIS) {
                // Accepting drops the stored time and calls onSendAction again, so the repeat
                // check passes and the action continues; declining sends nothing.
                AppUtil.createConfirmChangeStatusAlert(requireContext(), title, DialogInterface.OnClickListener { dialog, which ->
                    mapTime.remove(id)
                    onSendAction(id, type, title, popupData)
                }).show()
                return
            }
        }
        // Nothing is sent while a request is loading or the flag is null.
        if (viewModel.isLoading().value == false) {
            // Popup data takes precedence, so even a call-to-client action with popup data opens
            // the delay dialog instead of the call confirmation.
            if (popupData != null) {
                showDelayDialog(id, type, popupData)
            } else if (type == Constants.ACTION_CALL_TO_CLIENT) {
                AppUtil.createConfirmAlert(requireContext(), R.string.confirm_msg_call, DialogInterface.OnClickListener { dialog, which ->
                    sendOrderAction(id, type, 0)
                }).show()
            } else {
                sendOrderAction(id, type, 0)
            }
        }
    }

    private fun refreshActiveTasks() {
        viewModel.refreshActiveTasks()
    }

    private fun sendOrderAction(orderId: Int, orderStatus: String, delay: Int) {
        // The time is stored before the request runs, so a failed attempt or a retry also restarts
        // the one-minute window checked in onSendAction.
        mapTime[orderId] = System.currentTimeMillis()

        // Each call observes the LiveData returned by the view model, with the fragment itself as
        // lifecycle owner.
        viewModel.sendOrderAction(orderId, orderStatus, delay).observe(this, Observer {
            val activity = activity as MainActivity?
            when (it.responseStatus) {
                ResponseStatus.LOADING -> {
                    viewModel.setLoading(true)
                }
                // On success the list and account are refreshed, and notifications are refreshed
                // only for the accept-order action.
                ResponseStatus.SUCCESS -> {
                    viewModel.setLoading(false)
                    refreshNotificationIfAcceptOrder(orderStatus)
                    refreshActiveTasks()
                    activity?.updateAccount()
                }

                ResponseStatus.ERROR -> {
                    viewModel.setLoading(false)
                    activity?.let { activity ->
                        AppUtil.showRetrySnackbar(activity.coordinatorLayout, R.string.error_msg_change_status) {
                            // Retry resends the same order id, status and delay.
                            sendOrderAction(orderId, orderStatus, delay)
                        }
                    }
                }
            }
        })
    }

    private fun showDelayDialog(orderId: Int, orderStatus: String?, data: Action.PopupData) {
        val manager = childFragmentManager
        // The dialog is shown with the child fragment manager, and onActivityResult handles
        // ConfigureStatusDialog.REQUEST_CODE with RESULT_OK.
        ConfigureStatusDialog.newInstance(orderId, orderStatus, data).show(manager, ConfigureStatusDialog::class.java.simpleName)
    }

    private fun showTitle() {
        activity?.setTitle(R.string.task_active_list_title)
    }

    // Both layouts are updated because either may be the visible one, depending on whether the
    // list is empty.
    private fun showProgress() {
        layoutRefresh?.isRefreshing = true
        layoutEmptyRefresh?.isRefreshing = true
    }

    private fun hideProgress() {
        layoutRefresh?.isRefreshing = false
        layoutEmptyRefresh?.isRefreshing = false
    }

    private fun refreshNotificationIfAcceptOrder(orderStatus: String?) {
        if (orderStatus == Constants.ACTION_ACCEPT_ORDER) {
            viewModel.refreshNotifications()
        }
    }

    // Adds half of each task's order list size, using integer division. For example, tasks with 4,
    // 2 and 1 orders give 2 + 1 + 0 = 3.
    private fun getOrderCount(tasks: List<TaskEntity>): Int {
        var count = 0

        for (task in tasks.iterator()) {
            count += task.orders.size / 2
        }
        return count
    }

    // Restores the title when returning to this screen, in addition to the visibility hint.
    override fun onResume() {
        super.onResume()
        showTitle()
    }
}
