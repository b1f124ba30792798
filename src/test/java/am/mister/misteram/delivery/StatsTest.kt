/*
 * Drives the stats screens under Robolectric against the test server's data and checks what they
 * show and where they lead. Most tests sign in and reach the stats list through lastMonthStats.
 * That helper waits for the first period's answer, then chooses "Last month" and waits for 45
 * report rows. Rows are found by their order number through reports and row. Each click is checked
 * through the next started activity that Robolectric records. opensTask5002Once is shared by the
 * two paths that open order 5002's task, and it also checks that a later write to the tasks table
 * starts nothing a second time.
 */
package am.mister.misteram.delivery

import am.mister.misteram.delivery.data.model.OrderReport
import am.mister.misteram.delivery.data.network.response.DataResult
import am.mister.misteram.delivery.data.network.response.ResponseStatus
import am.mister.misteram.delivery.ui.base.views.OrderReportView
import am.mister.misteram.delivery.ui.profile.stats.detail.StatsDetailsActivity
import am.mister.misteram.delivery.ui.profile.stats.list.StatsActivity
import am.mister.misteram.delivery.ui.profile.stats.list.StatsViewModel
import am.mister.misteram.delivery.ui.task.detail.TaskDetailActivity
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Stats: a period's counters and order reports, a report's payments and the link to its order.
 * anna's previous month holds 45 orders, every tenth not delivered.
 */
class StatsTest : ProfileScreenTest() {

    @Test
    fun lastMonthCountersAndReportsOpenTheReport() {
        signInWithAccount()
        val screen = lastMonthStats()

        // 41 is the 45 orders less the four not delivered (the 10th, 20th, 30th and 40th), and it
        // is also the sum of the 27 door and 14 house deliveries below.
        assertEquals("Orders delivered: 41", screen.text(R.id.textSuccessOrdersCount))
        assertEquals("Delivered to the door: 27", screen.text(R.id.textDeliveryToDoorCount))
        assertEquals("Delivered to the house: 14", screen.text(R.id.textDeliveryToHouseCount))
        assertEquals("Earned: 439.00 zł", screen.text(R.id.textEarnedTotal))
        val rows = reports(screen)
        assertEquals(45, rows.size)
        // A row inflated with the bg_striked_through_text background marks an order that was not
        // delivered. A row with no background yields null, which never equals the resource id, so
        // it is not counted.
        assertEquals(4, rows.count { it.background?.let { b -> shadowOf(b).createdFromResId } == R.drawable.bg_striked_through_text })

        // In the account's default interaction mode a row opens the report screen; the next test
        // sets mode 1 and expects the task instead.
        row(screen, "WA-24-5002").performClick()
        val intent = shadowOf(screen).nextStartedActivity
        // nextStartedActivity also removes the intent it returns, so a later check on the same
        // activity sees only what starts after this one.
        assertEquals(StatsDetailsActivity::class.java.name, intent.component!!.className)
    }

    @Test
    fun standardModeRowOpensTheTaskAndHidesEarnings() {
        // interactionMode 1 is put on anna's account before signing in. With that account, the
        // earnings total and each row's cash compensation are hidden.
        serveData { it.accountOf("anna").addProperty("interactionMode", 1) }
        signInWithAccount()
        val screen = lastMonthStats()

        assertEquals(View.GONE, screen.findViewById<View>(R.id.textEarnedTotal).visibility)
        val row = row(screen, "WA-24-5002")
        assertEquals(View.GONE, row.findViewById<View>(R.id.textOrderCashCompensation).visibility)
        row.performClick()
        opensTask5002Once(screen)
    }

    @Test
    fun reportShowsPaymentsAndLinksToItsOrder() {
        signInWithAccount()
        val stats = lastMonthStats()
        row(stats, "WA-24-5002").performClick()
        val screen = follow<StatsDetailsActivity>(stats).get()

        // The report loads after the screen is set up, so the test waits on its total before
        // reading the other fields.
        waitUntil("report") { screen.text(R.id.textTotal) == "Total: 121.00 zł" }
        assertEquals("Order WA-24-5002", screen.title.toString())
        assertEquals("Delivery paid in cash: 11.00 zł", screen.text(R.id.textDeliveryPaymentCash))
        assertEquals("Delivery paid online: 11.00 zł", screen.text(R.id.textDeliveryPaymentCashless))
        assertEquals("Cashback compensation: 4.00 zł", screen.text(R.id.textCashbackCompensationCashless))
        assertEquals("Online prepayment: 114.00 zł", screen.text(R.id.textPrepayment))
        assertEquals("Change transferred to courier: 0.00 zł", screen.text(R.id.textTransfer))
        assertEquals("Other online: 3.00 zł", screen.text(R.id.textOther))
        // This report has no note, so the note line stays hidden; the next test shows it for order
        // 5010.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.textNote).visibility)

        // The order number on the report leads to the same task as a stats row does in mode 1.
        screen.findViewById<View>(R.id.textOrderNumber).performClick()
        opensTask5002Once(screen)
    }

    @Test
    fun reportNoteAndOrderMissingLocally() {
        signInWithAccount()
        // Order 5010 was not delivered; without the archive prefetch its task is not stored.
        val intent = StatsDetailsActivity.newIntent(app, 105010, "WA-24-5010")
        // The report screen is built straight from the intent, without going through the stats
        // list first.
        val screen = Robolectric.buildActivity(StatsDetailsActivity::class.java, intent).setup().get()

        waitUntil("report") { screen.findViewById<View>(R.id.textNote).visibility == View.VISIBLE }
        assertEquals("Order note: The client did not answer", screen.text(R.id.textNote))
        screen.findViewById<View>(R.id.textOrderNumber).performClick()
        // The order's task is looked up after the click, so the test waits for the toast before
        // reading it. A missing task must start no activity.
        waitUntil("toast") { ShadowToast.getLatestToast() != null }
        assertEquals("Order not found", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun failedStatsRequestsReportErrors() {
        signInWithAccount()
        val report = MutableLiveData<DataResult<OrderReport?>>()
        app.component.dataRepository().getOrderDetailStats(999, report) // no such report: 404
        waitUntil("report refused") { report.value?.responseStatus != ResponseStatus.LOADING }
        // A refused report arrives as an ERROR status in the LiveData rather than as a thrown
        // exception.
        assertEquals(ResponseStatus.ERROR, report.value!!.responseStatus)

        // With the server stopped, the list screen's first request fails. It must then show its
        // empty state, with both content and progress hidden.
        server.stop()
        val screen = Robolectric.buildActivity(StatsActivity::class.java).setup().get()
        waitFor("empty state") { screen.findViewById<View>(R.id.layoutEmpty).visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.layoutContent).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.layoutProgress).visibility)
    }

    private companion object {
        /** The uid of order 5002's task: the ids of its pickup and delivery legs. */
        const val TASK_5002 = "50025002"
    }

    /**
     * Checks that [screen] opened order 5002's task, then writes to the tasks table, as a refresh
     * does, and checks that it opens no task again.
     */
    private fun opensTask5002Once(screen: Activity) {
        // The task screen may start only after a lookup. peekNextStartedActivity waits for it
        // without removing it, so the next line still reads it.
        waitUntil("task screen") { shadowOf(screen).peekNextStartedActivity() != null }
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(TaskDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(TASK_5002, intent.getStringExtra("arg_task_uid"))
        // reads counts the order's task as the repository emits it: once when observing starts,
        // and again after refreshActiveTasks writes the tasks table.
        var reads = 0
        app.component.dataRepository().getTaskByOrderId(5002).observeForever { reads++ }
        waitFor("task read") { reads == 1 }
        app.component.dataRepository().refreshActiveTasks()
        waitFor("task read again") { reads == 2 }
        // After a short pause the second emission must not have started the task screen again; a
        // second start would leave a non-null next intent.
        pass(100)
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }

    /** The stats screen with "Last month" chosen and its reports shown. */
    private fun lastMonthStats(): StatsActivity {
        val screen = Robolectric.buildActivity(StatsActivity::class.java).setup().get()
        val spinner = screen.findViewById<Spinner>(R.id.spinnerStats)
        // The first period's answer comes before another is chosen, so it can't arrive after it.
        val stats = ViewModelProvider(screen).get(StatsViewModel::class.java).statsResult
        waitFor("today's stats") { stats.value != null && stats.value!!.responseStatus != ResponseStatus.LOADING }
        // Position 5 must hold "Last month". If the spinner's order changes, this assert fails
        // before the wait below can time out.
        assertEquals("Last month", spinner.getItemAtPosition(5))
        spinner.setSelection(5)
        // The wait ends only once all 45 rows are in the container, so callers can use the rows at
        // once.
        waitFor("last month's reports") { reports(screen).size == 45 }
        return screen
    }

    /**
     * Only OrderReportView children count as report rows; any other view in layoutContainer is
     * skipped.
     */
    private fun reports(screen: StatsActivity) =
        screen.findViewById<ViewGroup>(R.id.layoutContainer).children.filterIsInstance<OrderReportView>().toList()

    /**
     * Rows show the number with a leading "#". single throws when no row or more than one row
     * matches, so a missing or duplicated number fails the test.
     */
    private fun row(screen: StatsActivity, number: String) =
        reports(screen).single { it.findViewById<TextView>(R.id.textOrderNumber).text.toString() == "#$number" }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
}
