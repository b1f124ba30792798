/*
 * Runs the address filter screen. It builds the adapter and its divider decoration, loads
 * addresses through the view model, puts an "all" entry in front of them, and restores the
 * selected ids saved in preferences. Each checkbox tap edits the fragment's own selectedIds and
 * pushes that list back to the adapter. Pressing confirm hands the list to the IOnFilterSelected
 * set through setOnFilterSelected; if none has been set, the press does nothing.
 */
package am.mister.misteram.delivery.ui.ether.filter

import am.mister.misteram.delivery.R
import am.mister.misteram.delivery.data.model.CompanyAddress
import am.mister.misteram.delivery.data.network.response.DataResult
import am.mister.misteram.delivery.data.network.response.ResponseStatus
import am.mister.misteram.delivery.ui.base.listener.OnItemClickListener
import am.mister.misteram.delivery.util.Constants
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.fragment_ether_filter.*

class FilterEtherFragment : Fragment(), OnItemClickListener {

    private var adapter: AddressFilterAdapter? = null
    private var onFilterSelected: IOnFilterSelected? = null
    private val viewModel: FilterEtherViewModel by viewModels()
    // This is the working selection, owned by the fragment; the adapter receives only copies
    // through selectItems. While it is empty, the "all" row is shown as checked.
    private var selectedIds: MutableList<Int> = mutableListOf()

    fun setOnFilterSelected(iOnFilterSelected: IOnFilterSelected) {
        this.onFilterSelected = iOnFilterSelected
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ether_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter starts with no data and shows zero rows until the address result arrives.
        adapter = AddressFilterAdapter(null).also {
            recyclerView?.adapter = it
            it.onItemClickListener = this
        }
        recyclerView?.layoutManager = LinearLayoutManager(context)
        // The adapter serves as the paint, visibility and margin provider, so the divider styling
        // sits with the rows.
        recyclerView?.addItemDecoration(HorizontalDividerItemDecoration.Builder(activity)
                .paintProvider(adapter!!)
                .visibilityProvider(adapter!!)
                .marginProvider(adapter!!)
                .build())

        // Only SUCCESS results with non-null data change the list; any other status leaves the
        // current rows as they are.
        viewModel.getCompanyAddress().observe(viewLifecycleOwner, Observer<DataResult<List<CompanyAddress>>> { result ->
            if (result.responseStatus == ResponseStatus.SUCCESS) {
                result.data?.let {
                    val list = it.toMutableList()
                    // Puts the "all" entry at position 0, which onItemClick and the adapter both
                    // treat specially.
                    list.add(0, CompanyAddress(Constants.ETHER_FILTER_ALL, getString(R.string.filter_all)))
                    adapter?.updateItems(list.toList())
                    // The saved ids replace any selection made so far, each time a successful
                    // result arrives.
                    selectedIds = viewModel.preferencesHelper.getSelectedIdsFilter().toMutableList()
                    adapter?.selectItems(selectedIds)
                }
            }
        })

        // Sends the current list, which may be empty; nothing is written to preferences here.
        btnConfirm.setOnClickListener { _: View? ->
            onFilterSelected?.onFilterSelected(selectedIds)
        }
    }

    companion object {
        fun newInstance(): FilterEtherFragment {
            return FilterEtherFragment()
        }
    }

    // Worked example with a selection of [5]: tapping the row with id 5 gives [], tapping id 7
    // gives [5, 7], and tapping row 0 gives [].
    override fun onItemClick(itemView: View, position: Int) {
        adapter?.let {
            val item = it.getItem(position)
            // Position 0 is the "all" entry and clears the selection
            if (position == 0) {
                selectedIds.clear()
            } else {
                if (selectedIds.contains(item.id)) {
                    selectedIds.remove(item.id)
                } else {
                    selectedIds.add(item.id)
                }
            }

            // The whole selection is sent again, and the adapter copies it and redraws the
            // checkmarks.
            it.selectItems(selectedIds)
        }

    }
}
