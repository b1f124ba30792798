package am.mister.misteram.delivery

import am.mister.misteram.delivery.data.network.response.ResponseStatus
import am.mister.misteram.delivery.data.network.response.Result
import am.mister.misteram.delivery.ui.main.MainActivity
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The active task list on the main screen and what its cards send: order actions and the call to the client. */
class ActiveTasksTest : CourierScreenTest() {

    /** The card showing order [number] (its last four digits), once the list shows [count] tasks. */
    private fun card(main: MainActivity, count: Int, number: String): View =
        cards(main, count).single { texts(it).contains(number) }

    private fun View.action() = findViewById<Button>(R.id.btnAction)
    private fun View.call() = findViewById<Button>(R.id.btnCall)

    @Test
    fun listShowsServerTasksAndOffersRetryWhenRefreshFails() {
        signInWithAccount()
        serverOrder(1003).addProperty("number", "103") // shorter than the four characters shown
        val main = launchMain()

        val cards = cards(main, 2).map { texts(it) }
        assertTrue(cards.any { it.contains("1001") && it.contains("Picked up") })
        assertTrue(cards.any { it.contains("1002") && it.contains("103") && it.contains("Accept") })

        // A task with no action left: its rebound card shows no earlier task's action and sends none.
        serverState<JsonObject>("flow").getAsJsonObject("4").remove("confirm")
        activeTasks(main).onRefresh()
        waitUntil("action gone") { card(main, 2, "1001").action().text.isEmpty() }
        assertFalse(card(main, 2, "1001").action().performClick())

        server.stop()
        activeTasks(main).onRefresh()
        waitUntil("retry snackbar") { snackbar(main) != null }
        assertEquals(main.getString(R.string.error_msg_load_active_tasks) to main.getString(R.string.action_retry), snackbar(main))
    }

    @Test
    fun cardActionIsSentAndListRefreshes() {
        signInWithAccount("bohdan", "bohdan123")
        val main = launchMain()

        card(main, 2, "1004").action().performClick()
        waitUntil("task list refreshed") { cards(main, 1).none { texts(it).contains("1004") } }

        assertNull(latestDialog()) // no delay to choose, nothing to confirm
        assertEquals("7", serverOrder(1004).get("status").asString) // delivered, so archived
        assertFalse(serverOrder(1004).has("value")) // no delay: the action went without data
    }

    @Test
    fun popupActionSendsChosenDelayAndRepeatWithinMinuteAsksFirst() {
        signInWithAccount()
        val main = launchMain()

        // "Picked up" has popup data: the delay dialog opens, 60 minutes is chosen.
        card(main, 2, "1001").action().performClick()
        val dialog = dialogShowing("When will you reach the client?")
        assertTrue(texts(dialog.window!!.decorView).containsAll(listOf("30", "15", "20", "45", "60")))
        views(dialog.window!!.decorView).filterIsInstance<RadioButton>().single { it.text == "60" }.performClick()
        confirm(dialog)
        waitUntil("action sent") { serverOrder(1001).get("status").asString == "5" }
        assertEquals(60, serverOrder(1001).get("value").asInt)

        // The next action on the same order within a minute asks before it is sent.
        waitUntil("next action") { card(main, 2, "1001").action().text == "Delivered" }
        card(main, 2, "1001").action().performClick()
        val ask = dialogShowing(main.getString(R.string.confirm_change_status_message))
        assertEquals("5", serverOrder(1001).get("status").asString)
        confirm(ask)
        waitUntil("order delivered") { serverOrder(1001).get("status").asString == "7" }
        cards(main, 1)
    }

    @Test
    fun callToClientIsSentAfterConfirmAndCardShowsCallStatus() {
        signInWithAccount()
        val main = launchMain()
        val call = card(main, 2, "1001").call()
        assertEquals(main.getString(R.string.client_call_enable), call.text)

        call.performClick()
        val ask = dialogShowing(main.getString(R.string.confirm_msg_call))
        assertTrue(serverOrder(1001).get("callStatus").isJsonNull)
        confirm(ask)
        waitUntil("call asked for") { serverOrder(1001).get("callStatus").let { !it.isJsonNull && it.asString == "10" } }

        waitUntil("call status on the card") {
            card(main, 2, "1001").call().text == main.getString(R.string.client_call_processing)
        }
        assertFalse(card(main, 2, "1001").call().isEnabled)
    }

    @Test
    fun orderActionErrorsAreToldApart() {
        signIn()
        val repository = app.component.dataRepository()
        fun send(orderId: Int, type: String): Result {
            val result = MutableLiveData<Result>()
            repository.sendOrderAction(orderId, type, 0, result)
            waitUntil("answer for $orderId") { result.value?.responseStatus == ResponseStatus.ERROR }
            return result.value!!
        }

        // 3003 was taken by another courier: 409, told apart from other errors.
        assertEquals("409", send(3003, "accept-by-delivery").message)
        // An archived order of her own: another HTTP error.
        assertEquals("Error", send(2001, "finish-by-delivery").message)
        // No server: the failure's own message.
        server.stop()
        val failure = send(1001, "receive-by-delivery").message
        assertNotNull(failure)
        assertNotEquals("Error", failure)
        assertNotEquals("409", failure)
    }
}
