package am.mister.misteram.delivery.ui.notification

import am.mister.misteram.delivery.R
import am.mister.misteram.delivery.data.local.db.entity.TaskEntity
import am.mister.misteram.delivery.data.network.response.ResponseStatus
import am.mister.misteram.delivery.ui.base.listener.OnActionClickListener
import am.mister.misteram.delivery.ui.base.listener.OnItemClickListener
import am.mister.misteram.delivery.ui.main.MainActivity
import am.mister.misteram.delivery.ui.task.detail.TaskDetailActivity
import am.mister.misteram.delivery.util.AppUtil
import am.mister.misteram.delivery.util.Constants

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import kotlinx.android.synthetic.main.fragment_notification_list.*

/**
 * Fragment that appears in the "notification list" tab.
 *
 */
class NotificationListFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, OnActionClickListener, OnItemClickListener {

    private val viewModel: NotificationListViewModel by viewModels()
    private var adapter: NotificationListAdapter? = null

    companion object {

        /**
         * The arguments bundle is empty and carries no parameters.
         */
        fun newInstance(): NotificationListFragment {
            val fragment = NotificationListFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    // Any local broadcast with the action ACTION_REFRESH_NOTIFICATIONS triggers a network refresh of
    // this list.
    private val messageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshActiveNotifications()
        }
    }

    /**
     * onCreate() method of the fragment. This method is called when the fragment is first created.
     *
     * @param savedInstanceState Bundle object containing the saved instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = NotificationListAdapter()
        adapter!!.setActionClickListener(this)
        adapter!!.setItemClickListener(this)
    }

    /**
     * onCreateView() method of the fragment. This method is called to initialize the view.
     *
     * @param inflater LayoutInflater object to be used to inflate the views.
     * @param container ViewGroup object, the view will be attached to.
     * @param savedInstanceState Bundle object containing the saved instance.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_notification_list, container, false)
    }

    /**
     * onViewCreated() method of the fragment. Called to initialize the view values and load
     * activeNotifications list. Initializes views and sets refresh listeners to them, as well as
     * actions for data exceptions, sets ViewModel observables.
     *
     * @param view View object to be used to access views.
     * @param savedInstanceState Bundle object containing the saved instance.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //setup recyclerView with adapter
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.adapter = adapter

        //setup refresh layout
        layoutRefresh?.setOnRefreshListener(this)
        // Both refresh layouts share this listener and color. Only one is visible at a time,
        // depending on whether the list is empty.
        layoutRefresh?.setColorSchemeResources(R.color.colorAccent)
        layoutEmptyRefresh?.setOnRefreshListener(this)
        layoutEmptyRefresh?.setColorSchemeResources(R.color.colorAccent)
        textEmpty?.setText(R.string.notification_list_empty_msg)

        //setup viewModel observer and load data from local database
        viewModel.isLoading.observe(
            viewLifecycleOwner,
            Observer { isLoading ->
                if (isLoading == true) {
                    showProgress()
                } else {
                    hideProgress()
                }
            })
        viewModel.activeNotifications.observe(
            viewLifecycleOwner,
            Observer { notifications ->
                layoutEmptyRefresh?.visibility = if (!notifications.isNullOrEmpty()) View.GONE else View.VISIBLE
                adapter?.setData(notifications)
                (activity as MainActivity?)?.showActiveNotificationsCount(notifications?.size ?: 0)
            })

        // Each request state is mapped onto the shared loading flag. The isLoading observer turns
        // that flag into both refresh indicators, and the same flag gates clicks.
        viewModel.getRefreshResult().observe(viewLifecycleOwner, Observer { result ->
            when (result?.responseStatus) {
                ResponseStatus.LOADING -> viewModel.setLoading(true)
                ResponseStatus.SUCCESS -> viewModel.setLoading(false)
                ResponseStatus.ERROR -> {
                    viewModel.setLoading(false)
                    val mainActivity = activity as MainActivity?
                    mainActivity?.let {
                        // Retry reissues the full refresh, not just the failed step.
                        AppUtil.showRetrySnackbar(it.coordinatorLayout, R.string.error_msg_load_notifications,
                            View.OnClickListener { refreshActiveNotifications() })
                    }
                }
                else ->{}
            }
        })

        //refresh data
        refreshActiveNotifications()

        //register broadcast receiver
        context?.let { LocalBroadcastManager.getInstance(it).registerReceiver(messageReceiver, IntentFilter(Constants.ACTION_REFRESH_NOTIFICATIONS)) }
    }

    override fun onDestroy() {
        super.onDestroy()
        context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(messageReceiver) }
    }

    /***
     * Lifecycle method for fragment. This method is called when the user
     * shows or hides the current visible fragment.
     *
     * @param isVisibleToUser boolean field indicating the the fragment is visible to the user.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The title is set only when the tab becomes visible. onResume sets it as well.
        if (isVisibleToUser) {
            showTitle()
        }
    }


    /**
     * Accept notification button click listener. When nothing is loading, shows a confirmation
     * dialog and accepts the notification once the user confirms.
     *
     * @param id field indicating the unique id of the notification
     */
    override fun onActionClick(id: String) {
        // The action runs only when the loading flag holds false. Before the first setLoading call
        // the value is null, which counts as busy, so no dialog appears until a refresh result has
        // arrived.
        if (viewModel.isLoading.value == false) {
            AppUtil.createConfirmAlert(requireContext(), R.string.confirm_msg_accept_notification, { _, _ -> acceptNotification(id) }).show()
        }
    }

    /***
     * Method called when the user swipes the first main view, indicating the the data should be
     * reloaded from network.
     */
    override fun onRefresh() {
        refreshActiveNotifications()
    }

    /**
     * This method is called to initialize data load procedure.
     */
    private fun refreshActiveNotifications() {
        viewModel.refreshActiveNotifications()
    }

    /**
     * Method is called to accept a new notification and react to the result of the request.
     *
     * @param notificationId String containing notification ID to be accepted
     */
    private fun acceptNotification(notificationId: String) {
        // The result is shared by every accept, so the previous accept's observer goes first.
        viewModel.acceptNotification(notificationId).apply { removeObservers(this@NotificationListFragment) }.observe(this,
            Observer { result ->
                when (result?.responseStatus) {
                    ResponseStatus.LOADING -> viewModel.setLoading(true)
                    ResponseStatus.SUCCESS -> {
                        viewModel.setLoading(false)
                        //setting flag to update orderList on active tab.
                        adapter?.getItemById(notificationId)?.let { item ->
                            if (item.updateOrdersList) {
                                viewModel.refreshActiveTasks()
                            }
                        }
                        //If there is 1 item, that means that this item is last, therefore, there should
                        //be no notifications left. Changing page to active orders list, since
                        //notification is already added to orders list as a task
                        viewModel.activeNotifications.value?.let { if (it.size == 1) {
                            val mainActivity = activity as MainActivity?
                            mainActivity?.moveToSection(mainActivity.TAB_ACTIVE_ORDERS)
                        }}

                        //refresh notifications list
                        refreshActiveNotifications()
                    }
                    ResponseStatus.ERROR -> {
                        viewModel.setLoading(false)
                        // Retry sends the accept again for the same notification id.
                        val mainActivity = activity as MainActivity?
                        mainActivity?.let { AppUtil.showRetrySnackbar(it.coordinatorLayout, R.string.error_msg_accept_notification, View.OnClickListener { acceptNotification(notificationId) }) }
                    }
                    else ->{}
                }
            })
    }

    /**
     * This method is called to set the fragment title
     */
    private fun showTitle() {
        activity?.setTitle(R.string.notification_list_title)
    }

    /**
     * This method is called to show the refresh indicators
     */
    private fun showProgress() {
        // Both indicators are set together, so whichever layout is showing reflects the loading
        // state.
        layoutRefresh?.isRefreshing = true
        layoutEmptyRefresh?.isRefreshing = true
    }

    /**
     * This method is called to hide the refresh indicators
     */
    private fun hideProgress() {
        layoutRefresh?.isRefreshing = false
        layoutEmptyRefresh?.isRefreshing = false
    }

    /**
     * Item click listener; upon click looks up the task of the notification's order and opens its
     * details, or shows an error if the order is not found.
     *
     * @param itemView the item that got clicked.
     * @param position position of item in list
     */
    override fun onItemClick(itemView: View, position: Int) {
        // Same guard as onActionClick: null (never set) or true ignores the click, so no task
        // lookup starts while a request is in flight.
        if (viewModel.isLoading.value == false) {
            val notification = adapter?.getItem(position)

            val taskForNotification: LiveData<TaskEntity?> = viewModel.getTaskByOrderId(notification?.orderId)
            taskForNotification.observe(this, Observer { task ->
                taskForNotification.removeObservers(this)
                if (task != null) startActivity(TaskDetailActivity.newIntent(requireActivity(), task.uid))
                else AppUtil.createErrorAlert(requireContext(), R.string.error_msg_order_not_found).show()
            })
        }
    }

    override fun onResume() {
        super.onResume()
        showTitle()
    }
}
