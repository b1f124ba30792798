package am.mister.misteram.delivery.ui.base.views

import am.mister.misteram.delivery.R
import am.mister.misteram.delivery.data.model.Action
import am.mister.misteram.delivery.util.AppUtil

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.fragment.app.DialogFragment

/**
 * Lets the courier pick one of the popup's delay values before an order action is sent. The choice
 * goes back to the fragment that showed it on its childFragmentManager, through that fragment's
 * onActivityResult with REQUEST_CODE and RESULT_OK. Cancel sends nothing.
 */
class ConfigureStatusDialog : DialogFragment() {

    // The first value is checked at start, so it is sent when the courier just confirms. Without
    // values the delay stays 0, which the hosts send as an action without delay.
    private var delayValue = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val orderId = args.getInt(ARG_ORDER_ID)
        val status = args.getString(ARG_ORDER_STATUS)
        val popupData = args.getSerializable(ARG_POPUP_DATA) as Action.PopupData?
        val values = popupData?.values ?: emptyList()

        val builder = AlertDialog.Builder(requireContext())
        // Views are built with the dialog's themed context, so they take its text colours.
        val context = builder.context
        val padding = AppUtil.dpToPx(20f)

        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding / 2, padding, 0)
        }

        // The text uses <br> for line breaks, as in the ether assign alert.
        val message = popupData?.defaultValue?.replace("<br>", "\n")
        if (!message.isNullOrEmpty()) {
            content.addView(TextView(context).apply { text = message })
        }

        val radioGroup = RadioGroup(context)
        values.forEachIndexed { index, value ->
            val radioButton = AppCompatRadioButton(context).apply {
                id = View.generateViewId()
                text = value.toString()
                setOnClickListener { delayValue = value }
            }
            radioGroup.addView(radioButton)
            if (index == 0) {
                radioGroup.check(radioButton.id)
                delayValue = value
            }
        }
        content.addView(radioGroup)

        return builder
                .setTitle(popupData?.title ?: getString(R.string.configure_status_title))
                .setView(ScrollView(context).apply { addView(content) })
                .setPositiveButton(R.string.action_ok) { _, _ ->
                    parentFragment?.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, Intent()
                            .putExtra(ARG_DELAY_VALUE, delayValue)
                            .putExtra(ARG_ORDER_ID, orderId)
                            .putExtra(ARG_ORDER_STATUS, status))
                }
                .setNegativeButton(R.string.action_cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
    }

    companion object {
        // The hosts (ActiveTaskListFragment, OrderInfoFragment) check this code and read these
        // extras.
        const val REQUEST_CODE = 123
        const val ARG_DELAY_VALUE = "arg_delay_value"
        const val ARG_ORDER_ID = "arg_order_id"
        const val ARG_ORDER_STATUS = "arg_order_status"
        private const val ARG_POPUP_DATA = "arg_popup_data"

        fun newInstance(orderId: Int, status: String?, popupData: Action.PopupData): ConfigureStatusDialog {
            val dialog = ConfigureStatusDialog()

            val args = Bundle()
            args.putInt(ARG_ORDER_ID, orderId)
            args.putString(ARG_ORDER_STATUS, status)
            args.putSerializable(ARG_POPUP_DATA, popupData)
            dialog.arguments = args

            return dialog
        }
    }
}
