/*
 * Checks the AppUtil rules that the stats periods, the archive month list and the price display
 * depend on. The stats periods are looked up by their display names and compared as epoch seconds
 * in the system zone. The six archive months are epoch milliseconds, listed oldest first. Price
 * texts follow the default locale, and colours follow the sign of the value.
 */
package am.mister.misteram.delivery

import am.mister.misteram.delivery.util.AppUtil
import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.YearMonth
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters
import java.util.Locale

/** AppUtil's rules behind the stats periods, the archive months and the price texts and colours. */
@RunWith(RobolectricTestRunner::class)
class AppUtilTest {

    /**
     * The Robolectric application, used only to turn the period string resources into the names
     * that getStatsPeriod expects.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun statsPeriodsRunFromTheFirstToTheLastSecondOfTheirDays() {
        val today = LocalDate.now()
        // Weeks start on Monday. If today is a Wednesday, monday is two days earlier, the current
        // week runs from that Monday through the following Sunday, and last week covers the seven
        // days before it.
        val monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        val month = YearMonth.now()
        val expected = mapOf(
            R.string.stats_period_today to (today to today),
            R.string.stats_period_yesterday to (today.minusDays(1) to today.minusDays(1)),
            R.string.stats_period_current_week to (monday to monday.plusDays(6)),
            R.string.stats_period_last_week to (monday.minusWeeks(1) to monday.minusDays(1)),
            R.string.stats_period_current_month to (month.atDay(1) to month.atEndOfMonth()),
            R.string.stats_period_last_month to (month.minusMonths(1).atDay(1) to month.minusMonths(1).atEndOfMonth()))

        // Each period is passed by its localized name, not its resource id, so the strings must
        // match the ones the app compares against.
        for ((period, days) in expected) {
            val name = context.getString(period)
            val bounds = AppUtil.getStatsPeriod(name, context)
            // dateFrom is midnight of the first day and dateTo is 23:59:59 of the last day. For
            // "today" that makes the two bounds 86399 seconds apart on a day without a clock
            // change.
            assertEquals(name, days.first.atStartOfDay(ZoneId.systemDefault()).toEpochSecond(), bounds["dateFrom"])
            assertEquals(name, days.second.atTime(LocalTime.of(23, 59, 59)).atZone(ZoneId.systemDefault()).toEpochSecond(), bounds["dateTo"])
        }
    }

    @Test
    fun lastSixMonthsRunFromFiveMonthsAgoToNow() {
        val months = AppUtil.getLastSixMonthsInLong()
        val shown = months.map { YearMonth.from(Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault())) }
        // The values 5 downTo 0 give months-ago counts of 5, 4, …, 0, so the list runs from five
        // months back up to the current month.
        assertEquals((5 downTo 0).map { YearMonth.now().minusMonths(it.toLong()) }, shown)
        // The current month's entry is the present moment, not the start of the month, so it must
        // lie within a minute of the test's own clock.
        assertEquals(System.currentTimeMillis().toDouble(), months.last().toDouble(), 60_000.0)
    }

    @Test
    fun pricesDropZeroCentsAndAreColouredBySign() {
        // Whole values lose their decimals, and other values keep two: 12.5 becomes "12.50", not
        // "12.5".
        assertEquals("12", AppUtil.doubleToString(12.0))
        assertEquals("12.50", AppUtil.doubleToString(12.5))
        assertEquals("-3", AppUtil.doubleToString(-3.0))
        val locale = Locale.getDefault()
        try {
            // The decimal separator follows the default locale, so Polish gives "12,05"; whole
            // values still show no separator.
            Locale.setDefault(Locale("pl"))
            assertEquals("12", AppUtil.doubleToString(12.0))
            assertEquals("12,05", AppUtil.doubleToString(12.05))
        } finally {
            // Restored in finally so a failed assertion does not leave later tests running under
            // Polish.
            Locale.setDefault(locale)
        }

        assertEquals(R.color.colorGreenText, AppUtil.getPriceColorResource(0.01))
        assertEquals(R.color.colorRedText, AppUtil.getPriceColorResource(-0.01))
        // Zero and NaN both get the neutral colour. NaN compares false with zero both ways, so it
        // is neither positive nor negative.
        assertEquals(R.color.colorDarkGrayText, AppUtil.getPriceColorResource(0.0))
        assertEquals(R.color.colorDarkGrayText, AppUtil.getPriceColorResource(Double.NaN))
        assertEquals(R.drawable.img_oval_blue, AppUtil.getCourierStatusImageResource(30))
    }
}
