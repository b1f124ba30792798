/*
 * A stateless singleton of helpers for the courier screens. It does calendar arithmetic for month
 * labels and statistics ranges, formats numbers and converts dp and px, and maps tags, courier
 * statuses and prices to resource ids. It also builds alert dialogs and snackbars, and checks the
 * running service, location providers and device language. Each function depends only on its
 * arguments, the system clock, the default locale or system resources, so no call order is needed.
 * Calendar results follow the device's default time zone.
 */
package am.mister.misteram.delivery.util

import am.mister.misteram.delivery.R
import am.mister.misteram.delivery.data.local.db.entity.Tag
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

object AppUtil {

    fun getCurrentMonth(): Int {
        // Calendar.MONTH is zero-based (January = 0), so adding 1 gives the range 1..12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1
    }

    fun getPreviousMonth(): Int {
        // add() rolls the year as well: in January, going back one month gives MONTH 11 of the
        // previous year, and the function returns 12.
        return Calendar.getInstance().apply { add(Calendar.MONTH, -1) }.get(Calendar.MONTH) + 1
    }

    fun getCurrentYear(): Int {
        return Calendar.getInstance().get(Calendar.YEAR)
    }

    fun getLastSixMonthsInLong(): LongArray {
        val months = LongArray(6)
        // Starting five months back makes the last of the six entries the current month, with
        // oldest first (in June: January to June). Each entry keeps today's day and time of day,
        // clamped when a month is shorter.
        val cal = Calendar.getInstance().apply { add(Calendar.MONTH, -5) }
        for (i in 0..5) {
            months[i] = cal.timeInMillis
            cal.add(Calendar.MONTH, 1)
        }

        return months
    }

    /**
     * The time zone is looked up by its ID string, and TimeZone.getTimeZone falls back to GMT for
     * an ID it does not recognise.
     */
    fun dateToString(date: Date, format: String, timeZone: String): String {
        val dateFormat = SimpleDateFormat(format, Locale.getDefault())
        dateFormat.timeZone = TimeZone.getTimeZone(timeZone)
        return dateFormat.format(date)
    }

    fun doubleToString(value: Double): String {
        // The decimal separator follows the default locale, which is why both ".00" and ",00" are
        // stripped below: 5.0 becomes "5", while 5.5 stays "5.50".
        val string = String.format(Locale.getDefault(), "%.2f", value)
        return string.replace(".00", "").replace(",00", "")
    }

    fun pxToDp(px: Float): Float {
        val metrics = Resources.getSystem().displayMetrics
        // densityDpi / DENSITY_DEFAULT (160) is the density scale: at 480 dpi, 90 px becomes 30 dp.
        return px / (metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat())
    }

    fun dpToPx(dp: Float): Int {
        val metrics = Resources.getSystem().displayMetrics
        // density is the scale factor, so 30 dp at density 3.0 is 90 px, rounded to the nearest
        // whole pixel.
        return (dp * metrics.density).roundToInt()
    }

    /**
     * The flag picks the highlighted or the gray icon; for PREPARATION_FINISHED the highlighted
     * icon is green. Because the when has no else branch, a new Tag value will not compile until
     * it gets a branch here and in getTagStringResource.
     */
    fun getTagImageResource(tag: Tag?, orange: Boolean) = when (tag) {
        null -> R.drawable.ic_android_12dp
        Tag.SOUP -> if (orange) R.drawable.ic_soup_orange else R.drawable.ic_soup_gray
        Tag.DRINKS -> if (orange) R.drawable.ic_drink_orange else R.drawable.ic_drink_gray
        Tag.GIFT -> if (orange) R.drawable.ic_gift_orange else R.drawable.ic_gift_gray
        Tag.DELIVERY_TO_DOOR -> if (orange) R.drawable.ic_door_orange else R.drawable.ic_door_gray
        Tag.NOTE -> if (orange) R.drawable.ic_info_orange else R.drawable.ic_info_gray
        Tag.ALCOHOL -> if (orange) R.drawable.ic_alco_orange else R.drawable.ic_alco_gray
        Tag.SPECIFIC_TIME_DELIVERY -> if (orange) R.drawable.ic_time_orange else R.drawable.ic_time_gray
        Tag.USER_CUSTOM_COORDINATES -> if (orange) R.drawable.ic_location_orange else R.drawable.ic_location_grey
        Tag.PAYMENT_TYPE_TERMINAL -> if (orange) R.drawable.ic_terminal_orange else R.drawable.ic_terminal_gray
        Tag.PREPARATION_FINISHED -> if (orange) R.drawable.ic_prepared_green else R.drawable.ic_prepared_gray
    }

    fun getTagStringResource(tag: Tag?) = when (tag) {
        null -> R.string.tag_other
        Tag.SOUP -> R.string.tag_soup
        Tag.DRINKS -> R.string.tag_drinks
        Tag.GIFT -> R.string.tag_gift
        Tag.DELIVERY_TO_DOOR -> R.string.tag_delivery_to_door
        Tag.NOTE -> R.string.tag_note
        Tag.ALCOHOL -> R.string.tag_alcohol
        Tag.SPECIFIC_TIME_DELIVERY -> R.string.tag_specific_time_delivery
        Tag.USER_CUSTOM_COORDINATES -> R.string.tag_user_custom_coordinates
        Tag.PAYMENT_TYPE_TERMINAL -> R.string.tag_payment_type_terminal
        Tag.PREPARATION_FINISHED -> R.string.tag_prepared
    }

    /**
     * Null and any status other than online or pause show blue.
     */
    fun getCourierStatusImageResource(status: Int?): Int {
        // The status is compared by value against the two constants; all other values fall to the
        // blue default.
        return when (status) {
            Constants.COURIER_STATUS_PAUSE -> R.drawable.img_oval_yellow
            Constants.COURIER_STATUS_ONLINE -> R.drawable.img_oval_green
            else -> R.drawable.img_oval_blue
        }
    }

    fun showRetrySnackbar(coordinatorLayout: CoordinatorLayout?, message: Int, onRetry: View.OnClickListener?) {
        // A null layout shows nothing. LENGTH_INDEFINITE keeps the bar until it is dismissed or
        // its action is tapped, and the retry action is only added when a listener is given.
        coordinatorLayout?.let {
            val snackbar = Snackbar.make(it, message, Snackbar.LENGTH_INDEFINITE)
            onRetry?.let {
                snackbar.setAction(R.string.action_retry, onRetry)
            }
            snackbar.show()
        }
    }

    /**
     * Like all the dialog builders below, this returns a new dialog without showing it, so the
     * caller must call show().
     */
    fun createConfirmAlert(context: Context, message: Int, onPositiveClick: DialogInterface.OnClickListener): AlertDialog {
        return AlertDialog.Builder(context)
                .setTitle(R.string.confirm_title)
                .setMessage(message)
                .setPositiveButton(R.string.action_confirm, onPositiveClick)
                .setNegativeButton(R.string.action_cancel) { dialog, _ ->
                    dialog.dismiss() //Close dialog
                }
                .create()
    }

    fun createErrorAssignAlert(context: Context): AlertDialog {
        return AlertDialog.Builder(context)
                .setTitle(R.string.error_assign_task_title)
                .setMessage(R.string.error_assign_task_message)
                .setNegativeButton(R.string.action_ok) { dialog, _ ->
                    dialog.dismiss() //Close dialog
                }
                .create()
    }

    fun createAssignAlert(context: Context, text: String?, onPositiveClick: DialogInterface.OnClickListener): AlertDialog {
        return AlertDialog.Builder(context)
                .setTitle(R.string.assign_alert_title)
                .setMessage(text)
                .setPositiveButton(R.string.action_asign, onPositiveClick)
                .setNegativeButton(R.string.action_cancel) { dialog, _ ->
                    dialog.dismiss() //Close dialog
                }
                .create()
    }

    fun createErrorAlert(context: Context, message: Int): AlertDialog {
        return AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.action_ok) { dialog, _ ->
                    dialog.dismiss()
                }.create()
    }

    fun createErrorAlert(context: Context, title: Int, message: Int): AlertDialog {
        return AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.action_close) { dialog, _ ->
                    dialog.dismiss()
                }.create()
    }

    /**
     * Only a positive button is set, so the back key or an outside tap can still close the dialog
     * without calling the listener, unless the caller makes it non-cancelable.
     */
    fun createPermissionsRationaleAlert(context: Context, message: Int, onPositiveClick: DialogInterface.OnClickListener): AlertDialog {
        return AlertDialog.Builder(context)
                .setTitle(R.string.permission_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.action_ok, onPositiveClick)
                .create()
    }

    /**
     * The negative button uses cancel() rather than dismiss(), so an OnCancelListener set by the
     * caller also runs when Cancel is tapped.
     */
    fun createNoGpsAlert(context: Context, message: Int, onPositiveClick: DialogInterface.OnClickListener): AlertDialog {
        return AlertDialog.Builder(context)
                .setTitle(R.string.error_gps_disabled)
                .setMessage(message)
                .setPositiveButton(R.string.action_ok, onPositiveClick)
                .setNegativeButton(R.string.action_cancel) { dialog, _ -> dialog.cancel() }
                .create()
    }

    fun createConfigureGpsAlert(context: Context, onPositiveClick: DialogInterface.OnClickListener): AlertDialog {
        return AlertDialog.Builder(context)
                .setTitle(R.string.gps_configure)
                .setMessage(R.string.gps_configure_popup_text)
                .setPositiveButton(R.string.action_ok, onPositiveClick)
                .create()
    }

    /**
     * The title is a runtime string, while the message is resolved at once from resources through
     * the given context.
     */
    fun createConfirmChangeStatusAlert(context: Context, title: String, onPositiveClick: DialogInterface.OnClickListener): AlertDialog {
        return AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(context.getString(R.string.confirm_change_status_message))
                .setPositiveButton(R.string.action_ok, onPositiveClick)
                .setNegativeButton(R.string.action_cancel) { dialog, _ ->
                    dialog.dismiss() //Close dialog
                }
                .create()
    }

    fun getBitmapFromVectorDrawable(context: Context, drawableId: Int): Bitmap? {
        // A missing drawable yields null instead of an exception. Otherwise the bitmap takes the
        // drawable's intrinsic size, and the bounds cover the whole canvas so the drawable fills
        // it.
        val drawable = ContextCompat.getDrawable(context, drawableId) ?: return null
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * The period is matched against localized strings, so the caller must pass the exact text of
     * one of these resources. "Today" and any unmatched text keep today's range. The result holds
     * the keys dateFrom and dateTo in epoch seconds.
     */
    fun getStatsPeriod(period: String, context: Context): Map<String, Long> {
        val dateFrom = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            // With Monday as the first day of the week, the week branches below run Monday to
            // Sunday whatever the locale.
            firstDayOfWeek = Calendar.MONDAY
        }

        val dateTo = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
            set(Calendar.MILLISECOND, 99)
            firstDayOfWeek = Calendar.MONDAY
        }

        val today = context.getString(R.string.stats_period_today)
        val yesterday = context.getString(R.string.stats_period_yesterday)
        val currentWeek = context.getString(R.string.stats_period_current_week)
        val lastWeek = context.getString(R.string.stats_period_last_week)
        val currentMonth = context.getString(R.string.stats_period_current_month)
        val lastMonth = context.getString(R.string.stats_period_last_month)

        when (period) {
            today -> {

            }
            yesterday -> {
                dateFrom.add(Calendar.DAY_OF_MONTH, -1)
                dateTo.add(Calendar.DAY_OF_MONTH, -1)
            }
            currentWeek -> {
                // With Monday first, setting DAY_OF_WEEK moves to the Monday of the current week;
                // on a Wednesday that is two days back.
                dateFrom.set(Calendar.DAY_OF_WEEK, dateFrom.firstDayOfWeek)
                // MONDAY - 1 is SUNDAY, the last day of a Monday-first week, so the range ends
                // Sunday evening; on a Wednesday that is four days ahead.
                dateTo.set(Calendar.DAY_OF_WEEK, dateTo.firstDayOfWeek - 1)
            }
            lastWeek -> {
                // Both ends move back one week, giving Monday to Sunday of the previous week.
                dateFrom.add(Calendar.WEEK_OF_YEAR, -1)
                dateFrom.set(Calendar.DAY_OF_WEEK, dateFrom.firstDayOfWeek)
                dateTo.set(Calendar.DAY_OF_WEEK, dateTo.firstDayOfWeek - 1)
                dateTo.add(Calendar.WEEK_OF_YEAR, -1)
            }
            currentMonth -> {
                dateFrom.set(Calendar.DAY_OF_MONTH, 1)
                // getActualMaximum gives the real length of the month, such as 28, 29, 30 or 31
                // for February through December.
                dateTo.set(Calendar.DAY_OF_MONTH, dateTo.getActualMaximum(Calendar.DAY_OF_MONTH))
            }
            lastMonth -> {
                // The month is changed before the day is set, so the month length read below is
                // the previous month's. On 31 March, add() clamps to the last day of February,
                // then day 1 or that month's maximum is applied.
                dateFrom.add(Calendar.MONTH, -1)
                dateFrom.set(Calendar.DAY_OF_MONTH, 1)
                dateTo.add(Calendar.MONTH, -1)
                dateTo.set(Calendar.DAY_OF_MONTH, dateTo.getActualMaximum(Calendar.DAY_OF_MONTH))
            }
        }

        val map = HashMap<String, Long>()
        // Dividing by 1000 drops the milliseconds, so dateTo resolves to 23:59:59 of its last day.
        map["dateFrom"] = dateFrom.timeInMillis / 1000
        map["dateTo"] = dateTo.timeInMillis / 1000
        return map
    }

    fun isLocationServiceRunning(serviceClass: Class<*>, activity: Activity): Boolean {
        val manager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Classes are matched by fully qualified name. On newer Android versions
        // getRunningServices reports only the calling app's own services.
        for (service in manager.getRunningServices(Integer.MAX_VALUE))
            if (serviceClass.name == service.service.className)
                return true
        return false
    }

    fun getLastSixMonths(months: Array<String>): Array<String> {
        val list = ArrayList<String>()
        // The months array is indexed by the zero-based Calendar.MONTH, so it needs twelve names
        // starting with January. The labels come out oldest first, matching
        // getLastSixMonthsInLong: in February, September of the previous year through February.
        val cal = Calendar.getInstance().apply { add(Calendar.MONTH, -5) }
        repeat(6) {
            list.add(months[cal.get(Calendar.MONTH)] + " " + cal.get(Calendar.YEAR))
            cal.add(Calendar.MONTH, 1)
        }
        return list.toTypedArray()
    }

    fun isGpsEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The result is true if either the GPS or the network provider is on.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    fun isLastKnownLocationRecent(time: Long): Boolean {
        val now = System.currentTimeMillis()
        // toMinutes truncates, so 119 seconds gives 1 (recent) and 120 seconds gives 2 (not
        // recent). A time in the future gives a negative difference and also counts as recent.
        return TimeUnit.MILLISECONDS.toMinutes(now - time) < 2
    }

    @Suppress("DEPRECATION")
    fun getDeviceLocale(): String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Resources.getSystem().configuration.locales[0].language
    } else {
        Resources.getSystem().configuration.locale.language
    }

    /**
     * The check is an exact, case-sensitive match against the five locale constants.
     */
    fun isLangSupported(lang: String) = lang in listOf(Constants.LOCALE_UK, Constants.LOCALE_RU, Constants.LOCALE_EN, Constants.LOCALE_PL, Constants.LOCALE_FR)

    /**
     * Zero, and also NaN, since both comparisons are false for it, gets the dark gray color.
     */
    fun getPriceColorResource(price: Double) = when {
        price > 0.0 -> R.color.colorGreenText
        price < 0.0 -> R.color.colorRedText
        else -> R.color.colorDarkGrayText
    }
}
