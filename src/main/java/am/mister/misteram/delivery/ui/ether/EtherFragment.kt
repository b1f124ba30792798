/*
 * Hosts a three-tab pager of list, map and filter screens for ether tasks and ties them to one
 * view model. Refresh requests come from the toolbar's refresh item, from child screens through
 * IEtherTaskCallback, or from a new filter selection. Each request runs through
 * EtherBaseViewModel.updateEtherTask, whose resultUpdate states drive a progress overlay and
 * enable or disable the refresh item.
 */
package am.mister.misteram.delivery.ui.ether

import am.mister.misteram.delivery.R
import am.mister.misteram.delivery.data.network.response.ResponseStatus
import am.mister.misteram.delivery.data.network.response.Result
import am.mister.misteram.delivery.ui.base.adapter.ViewPagerAdapter
import am.mister.misteram.delivery.ui.ether.filter.FilterEtherFragment
import am.mister.misteram.delivery.ui.ether.filter.IOnFilterSelected
import am.mister.misteram.delivery.ui.ether.list.EtherListFragment
import am.mister.misteram.delivery.ui.ether.map.MapEtherFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.google.android.material.tabs.TabLayout

import kotlinx.android.synthetic.main.base_fragment_ether.*

class EtherFragment : Fragment(), IOnFilterSelected, IEtherTaskCallback {

    // Scoped to this fragment, so the observer registered in setUpViewPager watches the same
    // instance that every request goes through.
    private val viewModel: EtherBaseViewModel by viewModels()

    private var etherListFragment: EtherListFragment? = null
    private var mapEtherFragment: MapEtherFragment? = null
    private var filterEtherFragment: FilterEtherFragment? = null

    private var menu: Menu? = null

    companion object {
        fun newInstance() = EtherFragment()

        /**
         * These positions must match the order of the addFragment calls in setUpViewPager: list 0,
         * map 1, filter 2.
         */
        const val TAB_LIST = 0
        const val TAB_MAP = 1
        const val TAB_FILTER = 2
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.base_fragment_ether, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pager has no adapter yet; the tabs are filled once setUpViewPager assigns one.
        tabLayout?.setupWithViewPager(viewPager)

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            // The filter tab has no title, so its icon alone shows whether it is selected.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab?.position == TAB_FILTER) {
                    tabLayout
                        ?.getTabAt(TAB_FILTER)
                        ?.setIcon(R.drawable.ic_filter)
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab?.position == TAB_FILTER) {
                    tabLayout
                        ?.getTabAt(TAB_FILTER)
                        ?.setIcon(R.drawable.ic_filter_selected)
                }
            }

        })

        setUpViewPager()
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Hides a status item that another menu may already have added, then adds the refresh
        // item.
        menu.findItem(R.id.action_status)?.isVisible = false
        inflater.inflate(R.menu.refresh_menu, menu)

        // Kept so that showProgress and hideProgress can toggle the refresh item; before this
        // runs, those calls change only the overlay.
        this.menu = menu
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The result arrives later through the resultUpdate observer, not as a return value.
        if (item.itemId == R.id.action_refresh)
            viewModel.updateEtherTask()
        return super.onOptionsItemSelected(item)
    }


    private fun setUpViewPager() {
        val adapter = ViewPagerAdapter(childFragmentManager)

        etherListFragment = EtherListFragment.newInstance()
        etherListFragment?.iEtherTaskCallback = this

        filterEtherFragment = FilterEtherFragment.newInstance()
        filterEtherFragment?.setOnFilterSelected(this)

        mapEtherFragment = MapEtherFragment.newInstance()
        mapEtherFragment?.iEtherTaskCallback = this

        adapter.addFragment(etherListFragment, getString(R.string.ether_tab_list))
        adapter.addFragment(mapEtherFragment, getString(R.string.ether_tab_map))
        // An empty title leaves the filter tab identified only by the icon set below.
        adapter.addFragment(filterEtherFragment, "")
        viewPager?.adapter = adapter

        // This has to follow the adapter assignment, because the tabs do not exist until then.
        tabLayout
            ?.getTabAt(TAB_FILTER)
            ?.setIcon(R.drawable.ic_filter)

        // LOADING shows the overlay and disables refresh so requests cannot overlap; SUCCESS and
        // ERROR both restore it.
        viewModel.resultUpdate.observe(viewLifecycleOwner, object : Observer<Result> {
            override fun onChanged(resultUpdate: Result) {
                when (resultUpdate.responseStatus) {
                    ResponseStatus.LOADING -> {
                        showProgress()
                    }
                    ResponseStatus.SUCCESS,
                    ResponseStatus.ERROR -> {
                        hideProgress()
                    }
                }

            }
        })

    }


    // Visibility hints from a parent pager set the title; onResume covers the case where no hint
    // arrives.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            showTitle()
        }
    }


    private fun showTitle() {
        activity?.setTitle(R.string.ether_title)
    }


    override fun onResume() {
        super.onResume()
        showTitle()
    }


    // Saves the ids before requesting, so the update uses the new filter, then moves the user back
    // to the list tab.
    override fun onFilterSelected(list: List<Int>) {
        viewModel.saveSelectedIdsFilter(list)
        viewModel.updateEtherTask()
        if (tabLayout?.getTabAt(TAB_LIST) != null) {
            tabLayout?.getTabAt(TAB_LIST)?.select()
        }
    }


    override fun updateTask() {
        viewModel.updateEtherTask()
    }


    override fun showProgress() {
        layoutProgress.visibility = View.VISIBLE
        menu?.findItem(R.id.action_refresh)?.isEnabled = false
    }


    override fun hideProgress() {
        layoutProgress.visibility = View.GONE
        menu?.findItem(R.id.action_refresh)?.isEnabled = true
    }


}
