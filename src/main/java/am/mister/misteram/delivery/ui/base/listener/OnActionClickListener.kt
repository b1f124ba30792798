/*
 * Callback that receives a string identifier of the clicked action.
 */
package am.mister.misteram.delivery.ui.base.listener

interface OnActionClickListener {
    fun onActionClick(id: String)
}
