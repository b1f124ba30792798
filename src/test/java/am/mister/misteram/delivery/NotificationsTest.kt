/*
 * Drives the main screen's notifications tab. The test selects pager page 1 and idles the main
 * looper so the fragment's view exists, then finds rows in its RecyclerView by their title.
 * Accepting through a row's action button and confirming the dialog removes that row. Reflection
 * then reads the view model's private acceptResult LiveData and LiveData's internal observer map,
 * to check that observers do not pile up across accepts. Finally the test waits until the active
 * tasks are stored, and tapping a row's text opens TaskDetailActivity for order 1001.
 */
package am.mister.misteram.delivery

import am.mister.misteram.delivery.ui.notification.NotificationListFragment
import am.mister.misteram.delivery.ui.notification.NotificationListViewModel
import am.mister.misteram.delivery.ui.task.detail.TaskDetailActivity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The notifications tab: listed newest first, accepted on the server, a row opening its order. */
class NotificationsTest : TaskScreenTest() {

    @Test
    fun listsAcceptsAndOpensTheOrderOfANotification() {
        signInWithAccount()
        val main = launchMain()
        main.findViewById<ViewPager>(R.id.mainViewPager).currentItem = 1
        // Runs the work that the page change posted, so the fragment is added and laid out before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<NotificationListFragment>().single()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // childCount counts only attached row views, not adapter items; single() throws if a title
        // is missing or appears twice.
        fun row(title: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.textTitle).text == title }
        fun titles() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.textTitle).text.toString() }

        // The expected titles are listed newest first.
        waitFor("notifications") { titles() == listOf("New orders nearby", "Order changed", "Welcome back") }

        row("Welcome back").findViewById<View>(R.id.btnAction).performClick()
        confirm(dialogShowing("Accept this order?"))
        waitFor("accepted") { titles() == listOf("New orders nearby", "Order changed") }
        row("New orders nearby").findViewById<View>(R.id.btnAction).performClick()
        confirm(dialogShowing("Accept this order?"))
        waitFor("accepted") { titles() == listOf("Order changed") }
        // Only the latest accept's observer waits on the shared result, not one per accept.
        val accepts = ViewModelProvider(fragment).get(NotificationListViewModel::class.java).let {
            // The private field is read by its name, so renaming acceptResult breaks this test.
            it.javaClass.getDeclaredField("acceptResult").apply { isAccessible = true }.get(it)
        }
        // mObservers is LiveData's internal map; its size() is called reflectively because the
        // field's type is not public.
        val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get(accepts)
        // After two accepts the count must be 1, not 2.
        assertEquals(1, observers.javaClass.getMethod("size").invoke(observers))

        // The orders tab has stored the active tasks; the alert about order 1001 opens that task.
        await(app.component.dataRepository().getActiveTasks(), "active tasks") { it.size == 2 }
        // Clears the earlier started intents, so the peek below sees only what the row tap starts.
        shadowOf(main).clearNextStartedActivities() // the location permission request
        row("Order changed").findViewById<View>(R.id.layoutNotificationText).performClick()
        waitFor("task detail") { shadowOf(main).peekNextStartedActivity() != null }
        val tabs = follow<TaskDetailActivity>(main).get().findViewById<TabLayout>(R.id.tabLayout)
        // The task detail shows two tabs, and the first is titled with order 1001.
        waitFor("order tab") { tabs.tabCount == 2 && tabs.getTabAt(0)!!.text == "1 / 1001" }
    }
}
