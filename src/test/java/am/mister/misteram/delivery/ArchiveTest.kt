/*
 * Checks the archive screen: a spinner of the last six months and a paged list of the chosen
 * month's tasks. The test checks the spinner texts, switches to the previous month, and scrolls
 * until every page has loaded. It then checks that each order id appears exactly once, opens the
 * first task, and makes the server refuse a month to see the error status.
 */
package am.mister.misteram.delivery

import am.mister.misteram.delivery.data.network.response.ResponseStatus
import am.mister.misteram.delivery.ui.task.detail.TaskDetailActivity
import am.mister.misteram.delivery.ui.task.list.archive.ArchiveTaskListActivity
import am.mister.misteram.delivery.ui.task.list.archive.ArchiveTaskListViewModel
import am.mister.misteram.delivery.ui.task.list.archive.ArchiveTaskPagedListAdapter
import android.widget.Spinner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.YearMonth

/** The archive: the last six months to choose from, and a month's tasks paged in as the list scrolls. */
class ArchiveTest : ProfileScreenTest() {

    @Test
    fun previousMonthPagesInEveryTaskOnceAndOpensOne() {
        signInWithAccount()
        val screen = Robolectric.buildActivity(ArchiveTaskListActivity::class.java).setup().get()
        val spinner = screen.findViewById<Spinner>(R.id.spinnerMonth)
        val names = screen.resources.getStringArray(R.array.months)
        // Spinner texts are "<month name> <year>", and the name comes from R.array.months at
        // monthValue - 1, so month 3 reads names[2].
        val shown = (0 until spinner.count).map { spinner.getItemAtPosition(it).toString() }
        val expected = (5 downTo 0).map { YearMonth.now().minusMonths(it.toLong()) }.map { "${names[it.monthValue - 1]} ${it.year}" }
        assertEquals(expected, shown)
        // Position 5, the last entry, is the current month, which the screen selects at start.
        assertEquals(5, spinner.selectedItemPosition)

        // Position 4 is the previous month.
        spinner.setSelection(4)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as ArchiveTaskPagedListAdapter
        waitUntil("all 45 tasks of last month") {
            // Scrolling to the end binds the last row, which asks the paged list for the next page.
            if (adapter.itemCount > 0) list.scrollToPosition(adapter.itemCount - 1)
            pass(50)
            adapter.itemCount >= 45
        }
        // One more scroll and a second of looper time let any further page load, so the exact id
        // check below also rules out extra or repeated rows.
        list.scrollToPosition(adapter.itemCount - 1)
        pass(1000)
        val orderIds = adapter.currentList!!.map { it!!.orderId }
        // Sorted first, since only the set of tasks is asserted, not their page order.
        assertEquals((5001..5045).toList(), orderIds.sortedBy { it })

        // Row 0 must be laid out again before it has a view holder to click.
        list.scrollToPosition(0)
        pass(50)
        val first = adapter.currentList!![0]!!
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The shadow records started intents, so the detail screen is checked by its class and
        // task uid extra without being launched.
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(TaskDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(first.uid, detail.getStringExtra("arg_task_uid"))

        // A month the server refuses is an error, not an empty month.
        prefs.setAuthToken("expired")
        // With a token the server rejects, picking a third month starts a new load that must end
        // in an error status.
        spinner.setSelection(3)
        // Resolved against the activity, so the provider returns the screen's own view model
        // instead of a new one.
        val result = ViewModelProvider(screen).get(ArchiveTaskListViewModel::class.java).result
        waitUntil("refused month") { result.value?.responseStatus == ResponseStatus.ERROR }
    }
}
