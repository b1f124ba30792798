/*
 * Callback that passes an action's id, type, title and optional popup data.
 */
package am.mister.misteram.delivery.ui.base.listener

import am.mister.misteram.delivery.data.model.Action

interface OnSendActionListener {
    fun onSendAction(id: Int, type: String, title: String, popupData: Action.PopupData?)
}
