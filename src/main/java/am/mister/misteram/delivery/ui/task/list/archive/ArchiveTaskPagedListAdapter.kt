/*
 * Binds paged archived tasks to rows, each listing the task's orders as OrderView children
 * separated by dividers. The host sets isStandardMode, timezone, currency and the click listener
 * on the adapter, and binding reads them, so a change shows only on rows bound after it. Row
 * clicks report the adapter position to the listener. DIFF_CALLBACK lets the paging library match
 * tasks by uid.
 */
package am.mister.misteram.delivery.ui.task.list.archive

import am.mister.misteram.delivery.R
import am.mister.misteram.delivery.data.local.db.entity.TaskEntity
import am.mister.misteram.delivery.data.model.Order
import am.mister.misteram.delivery.ui.base.listener.OnItemClickListener
import am.mister.misteram.delivery.ui.base.views.OrderView
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.item_archive_task.view.*

class ArchiveTaskPagedListAdapter
    : PagedListAdapter<TaskEntity, ArchiveTaskPagedListAdapter.TaskViewHolder>(DIFF_CALLBACK) {

    var isStandardMode: Boolean = false
    private var itemClickListener: OnItemClickListener? = null
    var timezone: String = ""
    var currency: Pair<String, String> = Pair("", "")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_archive_task, parent, false)
        return TaskViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        val task = getItem(position)

        // Holders are reused, so the previous task's order views must be cleared or they would
        // pile up under the new ones.
        holder.itemView.layoutContainer.removeAllViews()

        val companies = SparseIntArray()
        var index = 0
        // A null task (a paging placeholder) or a null order list leaves the row empty.
        task?.orders?.forEach { order ->
            if (order.type == Order.Type.COMPANY && task.orders.size > 2) {
                index++
                companies.put(order.id, index)
            }

            // Standard mode applies only to company orders.
            val isStandard = isStandardMode && order.type == Order.Type.COMPANY
            val orderView = OrderView(holder.itemView.context, order,
                    companies.get(order.id), false, isStandard, currency, timezone)
            holder.itemView.layoutContainer.addView(orderView)

            val divider = LayoutInflater.from(holder.itemView.context).inflate(R.layout.view_horizontal_divider, holder.itemView.layoutContainer, false)
            holder.itemView.layoutContainer.addView(divider)
        }
    }

    fun setItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    inner class TaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener { v ->
                if (itemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    itemClickListener?.onItemClick(v, adapterPosition)
                }
            }
        }
    }

    companion object {

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TaskEntity>() {

            override fun areItemsTheSame(oldItem: TaskEntity, newItem: TaskEntity): Boolean {
                return oldItem.uid == newItem.uid
            }

            override fun areContentsTheSame(oldItem: TaskEntity, newItem: TaskEntity): Boolean {
                return oldItem.uid == newItem.uid
            }
        }
    }
}
