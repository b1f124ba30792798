/*
 * Shows notification entities in a RecyclerView, binding a title, an HTML-rendered message and a
 * level-based message colour into each row. setData replaces the whole list and redraws it.
 * getItem and getItemById read that list. Rows pass text-area clicks and action-button clicks to
 * listeners set from outside. The framework's onBindViewHolder casts the holder and hands off to
 * the typed overload, which works because onCreateViewHolder only ever creates
 * NotificationViewHolder.
 */
package am.mister.misteram.delivery.ui.notification

import am.mister.misteram.delivery.R
import am.mister.misteram.delivery.data.local.db.entity.NotificationEntity
import am.mister.misteram.delivery.ui.base.BaseAdapter
import am.mister.misteram.delivery.ui.base.listener.OnActionClickListener
import am.mister.misteram.delivery.ui.base.listener.OnItemClickListener
import am.mister.misteram.delivery.ui.base.views.IconButton
import am.mister.misteram.delivery.util.Constants

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class NotificationListAdapter : BaseAdapter<RecyclerView.ViewHolder, NotificationEntity>() {

    /**
     * Null until setData runs; getItemCount treats null as zero rows, but getItem and getItemById
     * throw on it.
     */
    private var notificationsList: List<NotificationEntity>? = null
    /**
     * Both listeners are optional and called through safe calls, so clicks are silently ignored
     * while they are unset.
     */
    private var actionClickListener: OnActionClickListener? = null
    private var itemClickListener: OnItemClickListener? = null


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder as NotificationViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_notification, parent, false)
        return NotificationViewHolder(itemView)
    }

    fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val notification = getItem(position)
        holder.bind(notification)
    }

    override fun getItemCount(): Int {
        return notificationsList?.size ?: 0
    }

    override fun setData(data: List<NotificationEntity>) {
        notificationsList = data
        // No diff is computed, so every visible row is rebound; without this call the list would
        // keep showing the old rows.
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): NotificationEntity {
        return notificationsList!![position]
    }

    /**
     * Returns the first entry whose id matches by a linear scan. It returns null for an empty list
     * or no match, and throws if setData was never called.
     */
    fun getItemById(id: String): NotificationEntity? {
        for (notification in notificationsList!!) {
            if (id == notification.id) {
                return notification
            }
        }
        return null
    }

    fun setActionClickListener(actionClickListener: OnActionClickListener) {
        this.actionClickListener = actionClickListener
    }

    fun setItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }


    inner class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // The listener is attached once per holder, not on each bind, so it reads
            // adapterPosition at click time to find the row the holder currently shows.
            itemView.findViewById<LinearLayout>(R.id.layoutNotificationText).setOnClickListener { view ->
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    itemClickListener?.onItemClick(view, adapterPosition)
                }
            }
        }

        fun bind(notification: NotificationEntity) {
            val titleView = itemView.findViewById<TextView>(R.id.textTitle)
            titleView.text = notification.title

            val messageView = itemView.findViewById<TextView>(R.id.textMessage)
            // The message is parsed as HTML, so tags in it are rendered as formatting rather than
            // shown as text.
            messageView.text = Html.fromHtml(notification.message)

            // Alert level gets red text and any other level gets dark gray. The colour is set on
            // every bind so a reused row never keeps the previous notification's colour.
            itemView.findViewById<TextView>(R.id.textMessage).setTextColor(ContextCompat.getColor(itemView.context, if (Constants.NOTIFICATION_LEVEL_ALERT == notification.level) R.color.colorRedText else R.color.colorDarkGrayText))

            // Set again on each bind so a recycled button reports the id of the notification it
            // now shows, not the one bound earlier.
            itemView.findViewById<IconButton>(R.id.btnAction).setOnClickListener{ actionClickListener?.onActionClick(notification.id)}

        }
    }
}
