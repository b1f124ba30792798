package am.mister.misteram.delivery

import am.mister.misteram.delivery.ui.main.MainActivity
import am.mister.misteram.delivery.ui.task.list.active.ActiveTaskListFragment
import am.mister.misteram.delivery.ui.task.list.active.ActiveTaskListViewModel
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Helpers for tests that work the main screen: a signed-in courier whose account is stored (as the
 * sign-in screen leaves it), the active task cards, dialogs, snackbars, and a look at the stand-in's
 * state to see what the server got.
 */
abstract class CourierScreenTest : CourierTest() {

    fun launchMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    fun activeTasks(main: MainActivity): ActiveTaskListFragment =
        main.supportFragmentManager.fragments.filterIsInstance<ActiveTaskListFragment>().single()

    /** The task cards, once the list shows [count] tasks and is not loading. */
    fun cards(main: MainActivity, count: Int): List<View> {
        val list = activeTasks(main)
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("$count task cards") {
            recycler.adapter?.itemCount == count && list.viewModel().isLoading().value == false
        }
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 20000)
        return (0 until count).map { recycler.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** The fragment's own view model (the store hands back the instance it holds). */
    private fun ActiveTaskListFragment.viewModel() = ViewModelProvider(this).get(ActiveTaskListViewModel::class.java)

    /** [view] and every view under it. */
    fun views(view: View): Sequence<View> = sequenceOf(view) + ((view as? ViewGroup)
        ?.let { group -> (0 until group.childCount).asSequence().flatMap { views(group.getChildAt(it)) } }
        ?: emptySequence())

    /** Every text shown under [view]. */
    fun texts(view: View): List<String> = views(view).filterIsInstance<TextView>().map { it.text.toString() }.toList()

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The dialog on screen once it shows [text]. */
    fun dialogShowing(text: String): Dialog {
        waitUntil("dialog with $text") { latestDialog()?.let { texts(it.window!!.decorView).contains(text) } == true }
        return latestDialog()!!
    }

    /** Presses OK/Confirm on the alert on screen. */
    fun confirm(dialog: Dialog) {
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /** The snackbar's message and action shown on the main screen, or null. */
    fun snackbar(main: MainActivity): Pair<String, String>? {
        val bar = main.coordinatorLayout.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            ?: return null
        val action = main.coordinatorLayout.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)
        return bar.text.toString() to action.text.toString()
    }

    /** A field of the stand-in's in-memory state (CourierData), read to see what the server got. */
    @Suppress("UNCHECKED_CAST")
    fun <T> serverState(name: String): T {
        val data = field(server, "data")!!
        return field(data, name) as T
    }

    fun serverOrder(id: Int): JsonObject = serverState<Map<Int, JsonObject>>("orders")[id]!!

    /** The account info the stand-in holds for [username]. */
    fun serverAccount(username: String): JsonObject = serverState<List<Any>>("couriers")
        .map { field(it, "conf") as JsonObject to field(it, "info") as JsonObject }
        .single { it.first.get("username").asString == username }.second

    private fun field(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)
}
