/*
 * Shows the repository's ether tasks in a list and lets the user open a task's detail or send an
 * assign action for it. Rows come from the view model's LiveData and go into the adapter; an empty
 * list shows the separate empty layout instead. Reloading is left to the host through
 * iEtherTaskCallback, which is asked to update tasks on resume, on pull-to-refresh and after every
 * assign success or error. A successful assign briefly recolours and retitles the activity's
 * toolbar, and hiding the page puts the toolbar back to its default look.
 */
package am.mister.misteram.delivery.ui.ether.list

import am.mister.misteram.delivery.R
import am.mister.misteram.delivery.data.model.Action
import am.mister.misteram.delivery.data.network.response.ResponseStatus
import am.mister.misteram.delivery.ui.base.listener.OnItemClickListener
import am.mister.misteram.delivery.ui.base.listener.OnSendActionListener
import am.mister.misteram.delivery.ui.ether.IEtherTaskCallback
import am.mister.misteram.delivery.ui.task.detail.TaskDetailActivity
import am.mister.misteram.delivery.ui.task.list.active.ActiveTaskListAdapter
import am.mister.misteram.delivery.util.AppUtil
import am.mister.misteram.delivery.util.Constants

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class EtherListFragment  : Fragment(), OnItemClickListener, OnSendActionListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * viewModels() scopes the view model to this fragment, so it outlives configuration changes
     * for as long as the fragment lives.
     */
    private val viewModel : EtherListViewModel by viewModels()

    private var adapter : ActiveTaskListAdapter? = null

    /**
     * Set by the host; when it is null, resume, pull-to-refresh and assign results reload nothing.
     */
    var iEtherTaskCallback: IEtherTaskCallback? = null

    private var textEmpty : TextView? = null

    companion object {
        fun newInstance() : EtherListFragment {
            return EtherListFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ether_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = ActiveTaskListAdapter()
        adapter?.setItemClickListener(this)
        adapter?.setSendActionListener(this)
        // Currency and timezone are assigned only here, so preference changes reach the rows only
        // when the view is created again.
        adapter?.currency = viewModel.preferencesHelper.getCurrencyPair()
        adapter?.timezone = viewModel.preferencesHelper.getTimezone()

        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        // Both swipe layouts report to this fragment, so pulling either the list or the empty
        // state ends in onRefresh.
        requireView().findViewById<SwipeRefreshLayout>(R.id.layoutRefresh)?.setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.layoutRefresh)?.setColorSchemeResources(R.color.colorAccent)
        requireView().findViewById<SwipeRefreshLayout>(R.id.layoutEmptyRefresh)?.setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.layoutEmptyRefresh)?.setColorSchemeResources(R.color.colorAccent)
        textEmpty = view.findViewById(live.dots.dotslive.delivery.R.id.textEmpty)
        textEmpty?.text = getString(R.string.empty_list_ether_title)

        // For an empty list, setData is skipped, so the adapter keeps its previous rows under the
        // now visible empty layout.
        viewModel.getList().observe(viewLifecycleOwner, Observer {
            if (it.isEmpty()) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.layoutEmptyRefresh)
                    ?.visibility = View.VISIBLE
            } else {
                requireView().findViewById<SwipeRefreshLayout>(R.id.layoutEmptyRefresh)
                    ?.visibility = View.GONE
                adapter?.setData(it)
            }
        })
    }

    override fun onResume() {
        super.onResume()

        iEtherTaskCallback?.updateTask()
    }

    override fun onItemClick(itemView: View, position: Int) {
        // getItem may return null, and then no detail screen opens.
        val item = adapter?.getItem(position)

        if (item != null) {
            startActivity(TaskDetailActivity.newIntent(requireContext(), item.uid))
        }
    }

    override fun onSendAction(orderId: Int, type: String, title: String, popupData: Action.PopupData?) {
        // assignAction returns a new LiveData on each call, and it is observed against the
        // fragment rather than the view lifecycle, so every tap adds its own observer.
        viewModel.assignAction(orderId, type).observe(this, Observer {
            when (it.responseStatus) {
                ResponseStatus.LOADING -> {

                }
                ResponseStatus.SUCCESS -> {
                    // The toolbar belongs to the host activity; the nullable cast means a missing
                    // toolbar skips the recolouring.
                    val toolbar = activity?.findViewById(live.dots.dotslive.delivery.R.id.toolbar) as Toolbar?
                    toolbar?.setBackgroundResource(R.color.colorGreen)
                    toolbar?.setTitle(R.string.success_assign_task)
                    iEtherTaskCallback?.updateTask()
                    // Restore the default toolbar look after a short delay
                    toolbar?.postDelayed({
                        // toolbar is a val checked non-null by the outer safe call, so the delayed
                        // block uses it directly.
                        toolbar.setBackgroundResource(R.color.colorPrimary)
                        toolbar.setTitle(R.string.ether_title)
                    }, 1000)
                }
                ResponseStatus.ERROR -> {
                    // A reload is requested before the alert, so the list reflects the server's
                    // state even after a failed assign.
                    iEtherTaskCallback?.updateTask()
                    // Only the 409 message gets the dedicated assign alert. Any other error shows
                    // the generic one.
                    if (it.message == Constants.ERROR_CODE_409) {
                        AppUtil.createErrorAssignAlert(requireContext()).show()
                    } else {
                        AppUtil.createErrorAlert(requireContext(), R.string.general_ops, R.string.default_error_assign_task).show()
                    }
                }
                else -> {
                }
            }
        })
    }

    override fun onRefresh() {
        // Both spinners stop at once; their state does not wait for the reload to finish.
        requireView().findViewById<SwipeRefreshLayout>(R.id.layoutEmptyRefresh)?.isRefreshing = false
        requireView().findViewById<SwipeRefreshLayout>(R.id.layoutRefresh)?.isRefreshing = false

        iEtherTaskCallback?.updateTask()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // When the page is hidden, the toolbar is reset so the green success look does not stay on
        // another page; any failure while finding or changing it is only printed.
        if (!isVisibleToUser) {
            try {
                val toolbar = activity?.findViewById(live.dots.dotslive.delivery.R.id.toolbar) as Toolbar?
                toolbar?.setBackgroundResource(R.color.colorPrimary)
                toolbar?.setTitle(R.string.ether_title)
            } catch (e : Exception) {
                e.printStackTrace()
            }
        }
    }
}
