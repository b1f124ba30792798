/*
 * Callback that passes the clicked view, a numeric id and an order number.
 */
package am.mister.misteram.delivery.ui.base.listener

import android.view.View

interface OnViewClickListener {
    fun onItemClick(itemView: View, id: Int, number: String)
}
