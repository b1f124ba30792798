/*
 * Shows company addresses as a list of checkboxes, checking those whose ids are in the current
 * selection, and reports checkbox taps by position through onItemClickListener. The caller
 * replaces the rows with updateItems and the selection with selectItems; each call redraws the
 * whole list. The same adapter also sets the paint, margins and visibility of a horizontal divider
 * decoration, so one object styles both the rows and their separators.
 */
package am.mister.misteram.delivery.ui.ether.filter

import am.mister.misteram.delivery.R
import am.mister.misteram.delivery.data.model.CompanyAddress
import am.mister.misteram.delivery.ui.base.listener.OnItemClickListener
import am.mister.misteram.delivery.util.AppUtil
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.item_filter.view.*

class AddressFilterAdapter(private var list: List<CompanyAddress>?) : RecyclerView.Adapter<AddressFilterAdapter.ViewHolder>(),
        FlexibleDividerDecoration.PaintProvider,
        FlexibleDividerDecoration.VisibilityProvider,
        HorizontalDividerItemDecoration.MarginProvider {
    var onItemClickListener: OnItemClickListener? = null

    // Ids shown as checked. An empty list means nothing specific is chosen, and the bind step then
    // checks the first row instead.
    private var selectedIds: List<Int> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_filter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
        val item = getItem(position)
        // With no selection, the first entry ("all") is shown as checked
        if (selectedIds.isEmpty() && position == 0) {
            holder.itemView.checkbox.isChecked = true
        } else {
            // The checked state is set on every bind, false as well as true, because recycled
            // views keep the checkbox state of the row they showed before.
            holder.itemView.checkbox.isChecked = selectedIds.contains(item.id)
        }

        holder.itemView.checkbox.setOnClickListener {
            // Only the position is passed on. The adapter never changes selectedIds itself, so the
            // checkmark updates only after the listener calls selectItems.
            onItemClickListener?.onItemClick(holder.itemView, position)
        }
    }

    // A null list gives zero rows, so the adapter can be created before any data arrives.
    override fun getItemCount() = list?.size ?: 0

    fun getItem(position: Int): CompanyAddress {
        return list!![position]
    }

    fun updateItems(items: List<CompanyAddress>) {
        this.list = items
        notifyDataSetChanged()
    }

    fun selectItems(list: List<Int>) {
        // The copy means later changes to the caller's list do not affect what is shown until
        // selectItems is called again.
        this.selectedIds = list.toMutableList()
        notifyDataSetChanged()
    }

    override fun dividerPaint(position: Int, parent: RecyclerView): Paint {
        val paint = Paint()
        paint.color = ContextCompat.getColor(parent.context, R.color.colorDivider)
        // The stroke is half a dp, converted to pixels by AppUtil.dpToPx.
        paint.strokeWidth = AppUtil.dpToPx(0.5f).toFloat()
        return paint
    }

    override fun dividerLeftMargin(position: Int, parent: RecyclerView): Int {
        // Dividers are inset 16 dp on both the left and the right.
        return AppUtil.dpToPx(16f)
    }

    override fun dividerRightMargin(position: Int, parent: RecyclerView): Int {
        return AppUtil.dpToPx(16f)
    }

    override fun shouldHideDivider(position: Int, parent: RecyclerView): Boolean {
        // Every row gets a divider.
        return false
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(filter: CompanyAddress) {
            with(itemView) {
                checkbox.text = filter.name
            }
        }
    }
}
