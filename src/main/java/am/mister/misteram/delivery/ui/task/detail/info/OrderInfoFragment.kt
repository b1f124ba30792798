/*
 * Shows one delivery order's details and lets the courier move the order between statuses.
 * onViewCreated observes the view model's loading flag and its stored order info, then starts a
 * refresh. refreshOrderInfo and sendOrderAction both observe view-model requests against the
 * activity and pass their LOADING, SUCCESS and ERROR states to setLoading, which the loading
 * observer turns into showProgress or hideProgress. Each stored-order emission goes through
 * showOrderInfo, which rewrites the status buttons, addresses and tags, client block, robot call
 * button, dish list, price tables and payment lines. An archived status, passed in the arguments,
 * locks the status buttons and hides the client's phone.
 */
package am.mister.misteram.delivery.ui.task.detail.info

import am.mister.misteram.delivery.R
import am.mister.misteram.delivery.data.local.db.entity.OrderInfoEntity
import am.mister.misteram.delivery.data.local.db.entity.Tag
import am.mister.misteram.delivery.data.model.Action
import am.mister.misteram.delivery.data.model.PhoneCallAction
import am.mister.misteram.delivery.data.network.response.ResponseStatus
import am.mister.misteram.delivery.ui.base.views.ConfigureStatusDialog
import am.mister.misteram.delivery.ui.task.detail.TaskDetailActivity
import am.mister.misteram.delivery.util.AppUtil
import am.mister.misteram.delivery.util.Constants
import am.mister.misteram.delivery.util.setVisible

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Context.CLIPBOARD_SERVICE
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.Toast.LENGTH_SHORT

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import java.util.Date

class OrderInfoFragment : Fragment() {

    /**
     * Scoped to this fragment; its preferencesHelper supplies the timezone, the currency pair and
     * the standard-mode flag that showOrderInfo reads throughout.
     */
    internal val viewModel by viewModels<OrderInfoViewModel>()
    /**
     * Read from the arguments in onViewCreated and compared with TASK_STATUS_ARCHIVE in
     * showOrderInfo. It stays null when the arguments carry no status, and the order then counts
     * as not archived.
     */
    private var orderStatus: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_order_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null loading value counts as not loading, since only true shows the progress overlay.
        viewModel.isLoading().observe(viewLifecycleOwner, Observer {
            if (it == true) {
                showProgress()
            } else {
                hideProgress()
            }
        })

        if (arguments != null) {
            // getInt gives 0 when the key is absent, so a bundle without an id asks for order 0.
            val orderId = arguments?.getInt(ARG_ORDER_ID)
            // Null emissions are skipped, so the screen keeps its last content until stored info
            // exists. LiveData delivers to a view-lifecycle observer only once the view is
            // started, which is after this method returns, so orderStatus is already set when
            // showOrderInfo first runs.
            viewModel.getOrderInfo(orderId)
                .observe(viewLifecycleOwner, Observer {
                    if (it != null) {
                        showOrderInfo(orderInfo = it)
                    }
                })
            // Starts the request whose outcome only drives loading and error handling; the
            // displayed data comes from the observer above.
            refreshOrderInfo(orderId)
            orderStatus = arguments?.getString(ARG_ORDER_STATUS)
        }

        // A local ACTION_REFRESH_ORDER broadcast reloads this fragment's order.
        context?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(
                messageReceiver, IntentFilter(Constants.ACTION_REFRESH_ORDER)
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onViewCreated. Because it runs in onDestroy, the receiver
        // lives as long as the fragment, not just its view.
        context?.let { LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(messageReceiver) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the dialog's REQUEST_CODE with RESULT_OK is handled. Missing extras fall back to
        // delay 0, order id 0 and an empty status.
        if (requestCode == ConfigureStatusDialog.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // getIntExtra already defaults to 0; the elvis covers a null data intent.
            val delayValue = data?.getIntExtra(ConfigureStatusDialog.ARG_DELAY_VALUE, 0) ?: 0
            val orderId = data?.getIntExtra(ConfigureStatusDialog.ARG_ORDER_ID, 0)
            val orderStatus = data?.getStringExtra(ConfigureStatusDialog.ARG_ORDER_STATUS) ?: ""
            // This orderStatus is a local holding the status chosen in the dialog, not the field,
            // and it is sent as the action type.
            sendOrderAction(orderId ?: 0, orderStatus, delayValue)
        }
    }

    /**
     * Ignores the broadcast's extras; the id always comes from this fragment's own arguments, or 0
     * when it is missing.
     */
    private val messageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (arguments != null) {
                val orderId = arguments?.getInt(ARG_ORDER_ID) ?: 0
                refreshOrderInfo(orderId)
            }
        }
    }

    /**
     * Returns early without an activity because requireActivity would throw. LOADING shows
     * progress, SUCCESS hides it, and ERROR hides it and offers a retry snackbar. A null result or
     * any other status does nothing.
     */
    internal fun refreshOrderInfo(orderId: Int?) {
        if (activity == null) {
            return
        }
        // This observes against the activity, not the view. Results keep arriving as long as the
        // activity lives, and every call replaces the previous call's observer on the returned data.
        viewModel.refreshOrderInfo(orderId).apply { removeObservers(requireActivity()) }.observe(requireActivity(), Observer { result ->
            when(result?.responseStatus) {
                ResponseStatus.LOADING -> {
                    viewModel.setLoading(true)
                }
                ResponseStatus.SUCCESS -> {
                    viewModel.setLoading(false)
                }
                ResponseStatus.ERROR -> {
                    viewModel.setLoading(false)
                    // The snackbar needs TaskDetailActivity's coordinatorLayout. With no activity
                    // attached the cast gives null and no snackbar is shown. Retry calls
                    // refreshOrderInfo again with the same id, which replaces this observer.
                    val activity = activity as TaskDetailActivity?
                    activity?.let { a ->
                        AppUtil.showRetrySnackbar(a.coordinatorLayout, R.string.error_msg_load_order,
                            View.OnClickListener { refreshOrderInfo(orderId) })
                    }
                }
                else -> {
                }
            }
        })
    }

    /**
     * Follows the same request and observer pattern as refreshOrderInfo. On SUCCESS it also asks
     * the view model to refresh the active task list; the order itself is not reloaded by this
     * method.
     */
    internal fun sendOrderAction(orderId: Int, action: String, delay: Int) {
        if (activity == null) {
            return
        }
        viewModel.sendOrderAction(orderId, action, delay).apply { removeObservers(requireActivity()) }
            .observe(requireActivity(), Observer { result ->
                when(result?.responseStatus) {
                    ResponseStatus.LOADING -> {
                        viewModel.setLoading(true)
                    }
                    ResponseStatus.SUCCESS -> {
                        viewModel.setLoading(false)
                        viewModel.refreshActiveTasks()
                    }
                    ResponseStatus.ERROR -> {
                        viewModel.setLoading(false)
                        // Retry resends the same order id, action and delay.
                        val activity = activity as TaskDetailActivity?
                        activity?.let { a ->
                            AppUtil.showRetrySnackbar(a.coordinatorLayout, R.string.error_msg_change_status,
                                View.OnClickListener { sendOrderAction(orderId, action, delay) })
                        }
                    }
                    else -> {
                    }
                }
            })
    }

    /**
     * Runs on every stored-order emission and writes each section again. Sections whose data is
     * null are skipped and keep whatever an earlier emission left in their views.
     */
    private fun showOrderInfo(orderInfo: OrderInfoEntity) {
        requireView().findViewById<TextView>(R.id.textOrderNumber)?.text =
            getString(R.string.task_detail_order_number, orderInfo.number)

        // A long press copies just the order number, while a short tap copies formatted text with
        // the number, operator name and order URL. apply returns the button, so the trailing
        // setOnClickListener acts on the same view.
        requireView().findViewById<ImageButton>(R.id.btnCopy)
            ?.apply {
                setOnLongClickListener {
                    val clipboard = activity?.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager?
                    clipboard!!.setPrimaryClip(ClipData.newPlainText("Order number", orderInfo.number))

                    Toast.makeText(activity, getString(R.string.task_detail_copied), LENGTH_SHORT).show()
                    true
                }
            }
            ?.setOnClickListener {
                val clipboard = activity?.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager?
                val message = getString(R.string.task_detail_copied_string, orderInfo.number, orderInfo.operatorName, orderInfo.orderUrl)
                clipboard!!.setPrimaryClip(ClipData.newPlainText("Order info", message))

                Toast.makeText(activity, getString(R.string.task_detail_copied), LENGTH_SHORT).show()
            }

        // These are the defaults for an order without statusData: next looks disabled at half
        // opacity and previous is hidden. The block below restores both when statusData exists.
        requireView().findViewById<ImageButton>(R.id.btnNext)?.isClickable = false
        requireView().findViewById<ImageButton>(R.id.btnNext)?.alpha = Constants.ALPHA_HALF_OPACITY

        requireView().findViewById<ImageButton>(R.id.btnPrevious)?.visibility = View.INVISIBLE

        val statusData = orderInfo.statusData
        if (statusData != null) {
            requireView().findViewById<TextView>(R.id.textStatus)?.text = statusData.label

            requireView().findViewById<ImageButton>(R.id.btnNext)?.isClickable = true
            requireView().findViewById<ImageButton>(R.id.btnNext)?.alpha = Constants.ALPHA_FULL_OPACITY
            requireView().findViewById<ImageButton>(R.id.btnNext)
                ?.setOnClickListener {
                    // A null confirmAction makes the tap do nothing. With popupData, the dialog
                    // collects more input first and the action is sent from onActivityResult;
                    // without it, the action goes out at once with delay 0.
                    statusData.confirmAction?.let { action ->
                        if (action.popupData != null) {
                            showConfigureStatusDialog(action.orderId, action.type, action.popupData)
                        } else {
                            sendOrderAction(action.orderId, action.type, 0)
                        }
                    }
                }

            requireView().findViewById<ImageButton>(R.id.btnPrevious)?.visibility = View.VISIBLE
            requireView().findViewById<ImageButton>(R.id.btnPrevious)?.setOnClickListener {
                // Decline works like confirm: it opens the dialog when popupData is set, and
                // otherwise sends the action at once with delay 0.
                statusData.declineAction?.let { action ->
                    if (action.popupData != null) {
                        showConfigureStatusDialog(action.orderId, action.type, action.popupData)
                    } else {
                        sendOrderAction(action.orderId, action.type, 0)
                    }
                }
            }

            // isEnabled is separate from the isClickable that showProgress and hideProgress flip.
            // Disabled buttons ignore taps even after hideProgress makes them clickable again.
            if (orderStatus == Constants.TASK_STATUS_ARCHIVE) {
                requireView().findViewById<ImageButton>(R.id.btnNext)!!.isEnabled = false
                requireView().findViewById<ImageButton>(R.id.btnPrevious)!!.isEnabled = false
            }
        }

        orderInfo.receiveAddressPlace?.let {
            // time is read as seconds and Date expects milliseconds, so 3600 becomes 3,600,000 ms.
            // The HH:mm text then uses the timezone saved in preferences.
            val date = Date(it.time * 1000)
            val receiveString = getTimeAddressSpannableString(
                R.drawable.ic_arrow_bottom_12dp,
                AppUtil.dateToString(date, "HH:mm", viewModel.preferencesHelper.getTimezone()),
                it.addressName)
            requireView().findViewById<TextView>(R.id.textReceivingTimeAddress)?.text = receiveString

            // Cleared first so that repeated emissions do not stack duplicate tag views.
            requireView().findViewById<GridLayout>(R.id.layoutReceivingTags)?.removeAllViews()
            for (tag in it.tags) {
                requireView().findViewById<GridLayout>(R.id.layoutReceivingTags)
                    ?.addView(createTagView(tag,
                        requireView().findViewById<GridLayout>(R.id.layoutReceivingTags)!!))
            }
        }

        // Same layout as the receiving block, with the upward arrow and the delivery tag grid.
        orderInfo.deliveryAddressPlace?.let {
            val date = Date(it.time * 1000)
            val deliveryString = getTimeAddressSpannableString(
                R.drawable.ic_arrow_top_12dp,
                AppUtil.dateToString(date, "HH:mm", viewModel.preferencesHelper.getTimezone()),
                it.addressName)
            requireView().findViewById<TextView>(R.id.textDeliveryTimeAddress)?.text = deliveryString

            requireView().findViewById<GridLayout>(R.id.layoutDeliveryTags)?.removeAllViews()
            for (tag in it.tags) {
                requireView().findViewById<GridLayout>(R.id.layoutDeliveryTags)
                    ?.addView(createTagView(tag,
                        requireView().findViewById<GridLayout>(R.id.layoutDeliveryTags)!!))
            }
        }

        // Name and phone share one line; the call button asks for confirmation before dialling.
        orderInfo.user?.let { user ->
            requireView().findViewById<TextView>(R.id.textClient)?.text =
                getString(R.string.task_detail_client_info, user.name, user.phone)

            // Null or empty wishes hide both the notes layout and its divider.
            val isNotesEmpty = user.wishes.isNullOrEmpty()
            requireView().findViewById<LinearLayout>(R.id.layoutNotes)
                ?.visibility = if (isNotesEmpty) View.GONE else View.VISIBLE
            requireView().findViewById<View>(R.id.dividerNotes)
                ?.visibility = if (isNotesEmpty) View.GONE else View.VISIBLE
            requireView().findViewById<TextView>(R.id.textNotes)?.text = user.wishes

            requireView().findViewById<ImageButton>(R.id.btnCall)
                ?.setOnClickListener {
                    val context = requireContext()
                    AppUtil.createConfirmAlert(
                        context,
                        R.string.confirm_msg_call,
                        DialogInterface.OnClickListener { _, _ ->
                            if (!isAdded) {
                                return@OnClickListener
                            }

                            // ACTION_DIAL only opens the dialer with the number filled in. A plus
                            // sign is put before the stored phone.
                            val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:+" + user.phone))
                            startActivity(callIntent)
                        }
                    ).show()
                }

            // Runs after the phone text is set, replacing it with a name-only line and removing
            // the call button.
            if (orderStatus == Constants.TASK_STATUS_ARCHIVE) {
                requireView().findViewById<TextView>(R.id.textClient)?.text =
                    getString(R.string.task_detail_client_info_without_phone, user.name)

                requireView().findViewById<ImageButton>(R.id.btnCall)?.visibility = View.GONE
            }
        }

        // The robot button stays hidden unless the order has a phoneCallAction. Only a null status
        // gets a click listener, and is clickable unless isDisabled. Every known status shows a
        // coloured icon and forces clickable to false.
        requireView().findViewById<ImageButton>(R.id.btnCallRobot)?.visibility = View.INVISIBLE
        orderInfo.phoneCallAction?.let { phoneCallAction ->
            requireView().findViewById<ImageButton>(R.id.btnCallRobot)?.visibility = View.VISIBLE

            when(phoneCallAction.status) {
                // Only this state lets the courier request a robot call. After a confirmation
                // dialog, it sends phoneCallAction's own order id and type with delay 0.
                null -> {
                    requireView().findViewById<ImageButton>(R.id.btnCallRobot)
                        ?.setImageResource(R.drawable.ic_robot_default)
                    requireView().findViewById<ImageButton>(R.id.btnCallRobot)
                        ?.setOnClickListener {
                            val context = requireContext()
                            AppUtil.createConfirmAlert(
                                context,
                                R.string.confirm_msg_call,
                                DialogInterface.OnClickListener { _, _ ->
                                    sendOrderAction(phoneCallAction.orderId, phoneCallAction.type, 0)
                                }
                            ).show()
                        }
                    // Set after the listener, because setting one makes the button clickable.
                    requireView().findViewById<ImageButton>(R.id.btnCallRobot)?.isClickable = !phoneCallAction.isDisabled
                }
                // New and processing calls show the grey icon, accepted shows green, and declined
                // by user or failed show red.
                PhoneCallAction.PhoneCallStatus.STATUS_NEW,
                PhoneCallAction.PhoneCallStatus.STATUS_PROCESSING -> {
                    requireView().findViewById<ImageButton>(R.id.btnCallRobot)?.isClickable = false
                    requireView().findViewById<ImageButton>(R.id.btnCallRobot)
                        ?.setImageResource(R.drawable.ic_robot_gray)
                }
                PhoneCallAction.PhoneCallStatus.STATUS_ACCEPTED -> {
                    requireView().findViewById<ImageButton>(R.id.btnCallRobot)?.isClickable = false
                    requireView().findViewById<ImageButton>(R.id.btnCallRobot)
                        ?.setImageResource(R.drawable.ic_robot_green)
                }
                PhoneCallAction.PhoneCallStatus.STATUS_DECLINED_BY_USER,
                PhoneCallAction.PhoneCallStatus.STATUS_FAILED -> {
                    requireView().findViewById<ImageButton>(R.id.btnCallRobot)?.isClickable = false
                    requireView().findViewById<ImageButton>(R.id.btnCallRobot)
                        ?.setImageResource(R.drawable.ic_robot_red)
                }
            }
        }

        // first and second are passed before and after every amount in the price format strings
        // below.
        val currencyPair = viewModel.preferencesHelper.getCurrencyPair()

        val orderList = orderInfo.dishes
        orderList?.let {
            // The package price sums each dish's full package price plus the order's own package
            // price: dishes at 30.0 and 20.0 with an order package of 10.0 give 60.0. Each dish
            // gets its own line, and the package total is the last line.
            var packagePrice = 0.0
            val values = StringBuilder()
            for (dish in it.dishes) {
                packagePrice += dish.getFullPackagePrice()
                values.append(getString(R.string.task_detail_dish_line,
                    dish.name, dish.count, currencyPair.first, dish.price, currencyPair.second))
                values.append("\n")
            }
            packagePrice += it.orderPackagePrice

            values.append(getString(R.string.task_detail_package_price,
                currencyPair.first, packagePrice, currencyPair.second))

            requireView().findViewById<TextView>(R.id.textOrderList)
                ?.text = values.toString()
        }

        val priceData = orderInfo.priceData
        if (priceData != null) {
            val summaryPriceData = priceData.summaryPriceData
            requireView().findViewById<TextView>(R.id.textSummaryPrice)?.text =
                AppUtil.doubleToString(summaryPriceData.price)
            requireView().findViewById<TextView>(R.id.textSummaryDeliveryPrice)?.text =
                AppUtil.doubleToString(summaryPriceData.deliveryPrice)
            requireView().findViewById<TextView>(R.id.textSummaryFullPrice)?.text =
                AppUtil.doubleToString(summaryPriceData.fullPrice)
            // Standard mode shows the full price with delivery included; other modes show the
            // price without delivery.
            requireView().findViewById<TextView>(R.id.textOrderPrice)?.text =
                if (viewModel.preferencesHelper.isStandardMode()) {
                    getString(R.string.task_detail_order_price_with_delivery, currencyPair.first, summaryPriceData.fullPrice, currencyPair.second)
                } else {
                    getString(R.string.task_detail_order_price, currencyPair.first, summaryPriceData.price, currencyPair.second)
                }

            val companyPriceData = priceData.companyPriceData
            // Each company, user and online figure is coloured by getPriceColorResource, based on
            // that figure's own value.
            requireView().findViewById<TextView>(R.id.textCompanyPrice)?.text =
                AppUtil.doubleToString(companyPriceData.price)
            requireView().findViewById<TextView>(R.id.textCompanyPrice)
                ?.setTextColor(ContextCompat.getColor(requireContext(),
                    AppUtil.getPriceColorResource(companyPriceData.price)))
            requireView().findViewById<TextView>(R.id.textCompanyDeliveryPrice)?.text =
                AppUtil.doubleToString(companyPriceData.deliveryPrice)
            requireView().findViewById<TextView>(R.id.textCompanyDeliveryPrice)
                ?.setTextColor(ContextCompat.getColor(requireContext(),
                    AppUtil.getPriceColorResource(companyPriceData.deliveryPrice)))
            requireView().findViewById<TextView>(R.id.textCompanyFullPrice)?.text =
                AppUtil.doubleToString(companyPriceData.fullPrice)
            requireView().findViewById<TextView>(R.id.textCompanyFullPrice)
                ?.setTextColor(ContextCompat.getColor(requireContext(),
                    AppUtil.getPriceColorResource(companyPriceData.fullPrice)))

            val userPriceData = priceData.userPriceData
            requireView().findViewById<TextView>(R.id.textUserPrice)?.text =
                AppUtil.doubleToString(userPriceData.price)
            requireView().findViewById<TextView>(R.id.textUserPrice)
                ?.setTextColor(ContextCompat.getColor(requireContext(),
                    AppUtil.getPriceColorResource(userPriceData.price)))
            requireView().findViewById<TextView>(R.id.textUserDeliveryPrice)?.text =
                AppUtil.doubleToString(userPriceData.deliveryPrice)
            requireView().findViewById<TextView>(R.id.textUserDeliveryPrice)
                ?.setTextColor(ContextCompat.getColor(requireContext(),
                    AppUtil.getPriceColorResource(userPriceData.deliveryPrice)))
            requireView().findViewById<TextView>(R.id.textUserFullPrice)?.text =
                AppUtil.doubleToString(userPriceData.fullPrice)
            requireView().findViewById<TextView>(R.id.textUserFullPrice)
                ?.setTextColor(ContextCompat.getColor(requireContext(),
                    AppUtil.getPriceColorResource(userPriceData.fullPrice)))

            val onlinePriceData = priceData.onlinePriceData
            requireView().findViewById<TextView>(R.id.textOnlinePrice)?.text =
                AppUtil.doubleToString(onlinePriceData.price)
            requireView().findViewById<TextView>(R.id.textOnlinePrice)
                ?.setTextColor(ContextCompat.getColor(requireContext(),
                    AppUtil.getPriceColorResource(onlinePriceData.price)))
            requireView().findViewById<TextView>(R.id.textOnlineDeliveryPrice)?.text =
                AppUtil.doubleToString(onlinePriceData.deliveryPrice)
            requireView().findViewById<TextView>(R.id.textOnlineDeliveryPrice)
                ?.setTextColor(ContextCompat.getColor(requireContext(),
                    AppUtil.getPriceColorResource(onlinePriceData.deliveryPrice)))
            requireView().findViewById<TextView>(R.id.textOnlineFullPrice)?.text =
                AppUtil.doubleToString(onlinePriceData.fullPrice)
            requireView().findViewById<TextView>(R.id.textOnlineFullPrice)
                ?.setTextColor(ContextCompat.getColor(requireContext(),
                    AppUtil.getPriceColorResource(onlinePriceData.fullPrice)))
        }

        // Standard mode hides the finance table and shows the client divider; any other mode does
        // the opposite. The !! means both views are required in the layout.
        val layoutFinanceTable = requireView().findViewById<TableLayout>(R.id.layoutFinanceTable)!!
        layoutFinanceTable.setVisible(!viewModel.preferencesHelper.isStandardMode())

        val dividerClient = requireView().findViewById<View>(R.id.dividerClient)!!
        dividerClient.setVisible(viewModel.preferencesHelper.isStandardMode())

        val deliveryPrice = priceData?.summaryPriceData?.deliveryPrice
        // Shown only in standard mode when summary price data is present; otherwise hidden, even
        // if an earlier emission showed it.
        if (deliveryPrice != null && viewModel.preferencesHelper.isStandardMode()) {
            requireView().findViewById<TextView>(R.id.textDeliveryPrice)
                ?.text = getString(R.string.task_detail_delivery_price,
                    currencyPair.first, deliveryPrice, currencyPair.second)
            requireView().findViewById<TextView>(R.id.textDeliveryPrice)?.setVisible(true)
        } else {
            requireView().findViewById<TextView>(R.id.textDeliveryPrice)
                ?.setVisible(false)
        }

        requireView().findViewById<TextView>(R.id.textPaymentsInfo)?.apply {
            // Each payment goes on its own line, and an empty list hides the view.
            text = orderInfo.paymentsInfo.joinToString("\n")
            visibility = if (orderInfo.paymentsInfo.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    /**
     * Shown on the child fragment manager. onActivityResult accepts only this dialog's
     * REQUEST_CODE with RESULT_OK and turns its extras into sendOrderAction.
     */
    private fun showConfigureStatusDialog(orderId: Int, status: String, popupData: Action.PopupData) {
        ConfigureStatusDialog.newInstance(orderId, status, popupData)
            .show(childFragmentManager, ConfigureStatusDialog::class.java.simpleName)
    }

    /**
     * Inflated against the grid to get its layout params but not attached; the caller adds it. The
     * tag's label and left-hand icon both come from AppUtil lookups, with false passed to the icon
     * lookup.
     */
    private fun createTagView(tag: Tag, root: ViewGroup): View {
        val textView = LayoutInflater.from(activity)
            .inflate(R.layout.view_tag, root, false) as TextView
        textView.text = getString(AppUtil.getTagStringResource(tag))
        textView.setCompoundDrawablesWithIntrinsicBounds(
            ResourcesCompat.getDrawable(resources, AppUtil.getTagImageResource(tag, false), null),
            null,
            null,
            null
        )
        return textView
    }

    /**
     * Both status buttons stop taking clicks while a request runs, so taps cannot start another
     * status change in the meantime.
     */
    private fun showProgress() {
        requireView().findViewById<FrameLayout>(R.id.layoutProgress)?.visibility = View.VISIBLE
        requireView().findViewById<ImageButton>(R.id.btnNext)?.isClickable = false
        requireView().findViewById<ImageButton>(R.id.btnPrevious)?.isClickable = false
    }

    /**
     * Makes both buttons clickable whatever showOrderInfo set; archived buttons still ignore taps
     * because they are disabled.
     */
    private fun hideProgress() {
        requireView().findViewById<FrameLayout>(R.id.layoutProgress)?.visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.btnNext)?.isClickable = true
        requireView().findViewById<ImageButton>(R.id.btnPrevious)?.isClickable = true
    }

    private fun getTimeAddressSpannableString(imageId: Int, time: String, address: String): SpannableStringBuilder {
        val result = SpannableStringBuilder(getString(R.string.task_detail_time_address, time, address))
        // Icon over the first character, green colour for characters 2 to 7
        result.setSpan(ImageSpan(requireContext(), imageId, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // End 7 is exclusive, so the colour covers indices 2 to 6. That is five characters, the
        // length of an HH:mm time such as 09:45, provided the format puts the time right after the
        // icon and one separator.
        result.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.colorGreenText)), 2, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return result
    }

    companion object {
        /**
         * Bundle keys shared by newInstance and by the reads in onViewCreated and messageReceiver.
         */
        private const val ARG_ORDER_ID = "arg_order_id"
        private const val ARG_ORDER_STATUS = "arg_order_status"

        /**
         * A null orderStatus is stored as is and later reads back as null, so the order counts as
         * not archived.
         */
        fun newInstance(orderId: Int, orderStatus: String?): OrderInfoFragment {
            val orderInfoFragment = OrderInfoFragment()

            val args = Bundle()
            args.putInt(ARG_ORDER_ID, orderId)
            args.putString(ARG_ORDER_STATUS, orderStatus)
            orderInfoFragment.arguments = args

            return orderInfoFragment
        }
    }
}
