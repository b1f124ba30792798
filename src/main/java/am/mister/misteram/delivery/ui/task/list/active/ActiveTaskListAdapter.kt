/*
 * Renders a list of active delivery tasks in a RecyclerView. Each row shows one OrderView per
 * order, with a divider after each, plus an action button and an optional phone-call button.
 * setData replaces the whole list, and each holder rebuilds its row in bind from the task that
 * onBindViewHolder passes in. Row taps go to the item listener and button taps go to the
 * send-action listener, both set by the host. currency, isStandardMode and timezone are read at
 * bind time, so a change applies only to rows bound after it.
 */
package am.mister.misteram.delivery.ui.task.list.active

import am.mister.misteram.delivery.R
import am.mister.misteram.delivery.data.local.db.entity.TaskEntity
import am.mister.misteram.delivery.data.model.Order
import am.mister.misteram.delivery.data.model.PhoneCallAction.PhoneCallStatus
import am.mister.misteram.delivery.ui.base.BaseAdapter
import am.mister.misteram.delivery.ui.base.listener.OnItemClickListener
import am.mister.misteram.delivery.ui.base.listener.OnSendActionListener
import am.mister.misteram.delivery.ui.base.views.OrderView
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.item_active_task.view.*

class ActiveTaskListAdapter : BaseAdapter<ActiveTaskListAdapter.TaskViewHolder, TaskEntity>() {
    // Holds the list given to setData by reference. getItem and getItemCount read it directly, so
    // a position out of range throws.
    private var taskList: List<TaskEntity> = mutableListOf()
    private var itemClickListener: OnItemClickListener? = null
    private var sendActionListener: OnSendActionListener? = null
    // Passed unchanged to every OrderView built in bind.
    var currency: Pair<String, String> = "" to ""
    // Affects only COMPANY orders; every other order type is built with isStandard false.
    var isStandardMode: Boolean = false
    var timezone: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_active_task, parent, false)
        return TaskViewHolder(view)
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        holder.bind(taskList[position])
    }

    override fun getItemCount(): Int {
        return taskList.size
    }

    override fun setData(data: List<TaskEntity>) {
        taskList = data
        // Redraws every row, because no diff against the previous list is computed.
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): TaskEntity {
        return taskList[position]
    }

    fun setItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    fun setSendActionListener(sendActionListener: OnSendActionListener) {
        this.sendActionListener = sendActionListener
    }

    inner class TaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // adapterPosition is NO_POSITION during removal or before layout, so a tap in that
                // window is dropped.
                if (itemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    itemClickListener?.onItemClick(it, adapterPosition)
                }
            }
        }

        fun bind(task: TaskEntity) {
            // Holders are recycled, so order views from a previously bound task are removed before
            // new ones are added.
            itemView.layoutContainer.removeAllViews()
            // Maps an order id to its company sequence number. SparseIntArray returns 0 for any id
            // never put, so unnumbered orders pass 0 to OrderView.
            val orderNumbers: SparseIntArray = SparseIntArray()
            var companyCount = 0
            task.orders.forEach { order ->
                // Company orders get a sequence number only when the task holds more than two orders
                if (order.type == Order.Type.COMPANY && task.orders.size > 2) {
                    // Numbers follow list order. For example, three orders of which two are
                    // COMPANY get 1 and 2, and the third gets 0. With only two orders, both get 0.
                    companyCount++
                    orderNumbers.put(order.id, companyCount)
                }
                val isStandard = isStandardMode && order.type == Order.Type.COMPANY
                val orderView =
                    OrderView(itemView.context, order, orderNumbers[order.id], true, isStandard, currency, timezone)
                itemView.layoutContainer.addView(orderView)
                val divider = LayoutInflater.from(itemView.context).inflate(R.layout.view_horizontal_divider,
                    itemView.layoutContainer, false)
                // A divider is added after every order view, including the last one.
                itemView.layoutContainer.addView(divider)
            }

            // The click lambda reads orderId, type, title and popupData from this task's action
            // object, which is the receiver of run.
            task.action?.run {
                itemView.btnAction.text = title
                itemView.btnAction.requestLayout()
                itemView.btnAction.setOnClickListener {
                    if (sendActionListener != null) {
                        sendActionListener?.onSendAction(orderId, type, title, popupData)
                    }
                }
            } ?: run {
                // A recycled holder may still show an earlier task's action, so it is cleared.
                itemView.btnAction.text = null
                itemView.btnAction.setOnClickListener(null)
            }

            // A null status means no call has been requested yet, so the button sends a request.
            // Any status means a call already exists, so the button is disabled and shows its
            // state.
            task.phoneCallAction?.run {
                itemView.btnCall.visibility = View.VISIBLE
                itemView.btnCall.isEnabled = !this.isDisabled
                if (status == null) {
                    itemView.btnCall.setText(R.string.client_call_enable)
                    itemView.btnCall.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorWhite))
                    itemView.btnCall.setOnClickListener {
                        if (sendActionListener != null) {
                            // Sends an empty title and no popup data, unlike the main action
                            // button.
                            sendActionListener?.onSendAction(orderId, type, "", null)
                        }
                    }
                } else {
                    // Disables the button whenever a status exists, regardless of the isDisabled
                    // value set above.
                    itemView.btnCall.isEnabled = false
                    when (status) {
                        PhoneCallStatus.STATUS_NEW, PhoneCallStatus.STATUS_PROCESSING -> {
                            itemView.btnCall.setText(R.string.client_call_processing)
                            itemView.btnCall.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorWhite))
                        }
                        PhoneCallStatus.STATUS_ACCEPTED -> {
                            itemView.btnCall.setText(R.string.client_call_success)
                            itemView.btnCall.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorBtnCallSuccessText))
                        }
                        PhoneCallStatus.STATUS_DECLINED_BY_USER, PhoneCallStatus.STATUS_FAILED -> {
                            itemView.btnCall.setText(R.string.client_call_failed)
                            itemView.btnCall.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorBtnCallFailedText))
                        }
                        else -> {
                        }
                    }
                }
            } ?: run {
                // Hidden when the task has no phone call action, so a recycled row does not show a
                // stale call button.
                itemView.btnCall.visibility = View.GONE
            }
        }
    }
}
