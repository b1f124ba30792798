package am.mister.misteram.delivery

import am.mister.misteram.delivery.ui.task.detail.TaskDetailActivity
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Order info in the task detail: the order's fields, copy, call, and its status actions on the server. */
class OrderInfoTest : TaskScreenTest() {

    @Test
    fun showsTheOrderCopiesCallsAndMovesItsStatus() {
        signInWithAccount()
        val task = refreshActive { it.size == 2 }.first { it.orderId == 1001 }
        val activity = Robolectric.buildActivity(TaskDetailActivity::class.java,
            TaskDetailActivity.newIntent(app, task.uid)).setup().get()
        fun text(id: Int) = activity.findViewById<TextView>(id)?.text.toString()
        fun click(id: Int) = activity.findViewById<View>(id).performClick()

        waitFor("order info") { text(R.id.textStatus) == "Accepted by you" }
        assertEquals("Order #WA-24-1001", text(R.id.textOrderNumber))
        assertEquals("Katarzyna Wiśniewska, +48601234567", text(R.id.textClient))
        assertEquals("Pizza Margherita x 2, 32.00 zł\nTomato soup x 1, 14.50 zł\nPackaging: 7.50 zł",
            text(R.id.textOrderList))
        assertEquals("Order price: 86.00 zł", text(R.id.textOrderPrice))

        click(R.id.btnCopy)
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
        assertEquals("Order #WA-24-1001\nOperator: Marta\nhttps://localhost/orders/WA-24-1001", clip)

        click(R.id.btnCall)
        confirm(dialogShowing("Call the client?"))
        waitFor("dialer") { shadowOf(activity).peekNextStartedActivity() != null }
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+48601234567", dial.dataString)

        // A refused Next offers a retry and leaves both buttons taking clicks.
        serverOrder(1001).addProperty("status", "3")
        click(R.id.btnNext)
        confirm(dialogShowing("When will you reach the client?"))
        waitFor("refused") { text(com.google.android.material.R.id.snackbar_text) == activity.getString(R.string.error_msg_change_status) }
        assertTrue(activity.findViewById<View>(R.id.btnNext).isClickable && activity.findViewById<View>(R.id.btnPrevious).isClickable)
        serverOrder(1001).addProperty("status", "4")

        // Next asks for the delay (the action's popup), then the server moves the order on.
        click(R.id.btnNext)
        confirm(dialogShowing("When will you reach the client?"))
        waitFor("picked up") { text(R.id.textStatus) == "On the way to the client" }
        assertEquals("5", serverOrder(1001).get("status").asString)
        assertEquals(30, serverOrder(1001).get("value").asInt)

        // Previous sends the decline action.
        click(R.id.btnPrevious)
        waitFor("not delivered") { text(R.id.textStatus) == "Not delivered" }
        assertEquals("8", serverOrder(1001).get("status").asString)
        // The call to the client, not asked for yet, is now disabled.
        assertFalse(activity.findViewById<View>(R.id.btnCallRobot).isClickable)
    }
}
