/*
 * Opens TaskDetailActivity for a stored active task and for a stored ether task, and compares
 * their tab titles: one per order, then the map. tabsOf waits until the TabLayout has any tab and
 * reads every title in order.
 */
package am.mister.misteram.delivery

import am.mister.misteram.delivery.data.network.response.Result
import am.mister.misteram.delivery.ui.task.detail.TaskDetailActivity
import androidx.lifecycle.MutableLiveData
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** Task detail: a tab per order and the map tab, for an active task and for an ether one. */
class TaskDetailTest : TaskScreenTest() {

    private fun tabsOf(uid: String): List<String> {
        val activity = Robolectric.buildActivity(TaskDetailActivity::class.java,
            TaskDetailActivity.newIntent(app, uid)).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        waitFor("tabs") { tabs.tabCount > 0 }
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    @Test
    fun showsATabPerOrderAndTheMapAlsoForAnEtherTask() {
        signInWithAccount()
        serverOrder(1003).addProperty("number", "103") // shorter than the four characters shown
        val active = refreshActive { it.size == 2 }.first { it.orderId == 1002 }
        // Each order tab is its 1-based position, a slash and the order number, so the short
        // number 103 is shown whole; the map tab comes last.
        assertEquals(listOf("1 / 1002", "2 / 103", "Map"), tabsOf(active.uid))

        val repository = app.component.dataRepository()
        // updateEtherTask gets a LiveData nothing reads, because the test reads the stored ether
        // tasks afterwards instead.
        repository.updateEtherTask(MutableLiveData<Result>())
        val ether = await(repository.getEtherTasks(), "ether tasks") { it.isNotEmpty() }.first { it.orderId == 3001 }
        assertEquals(listOf("1 / 3001", "Map"), tabsOf(ether.uid))
    }
}
