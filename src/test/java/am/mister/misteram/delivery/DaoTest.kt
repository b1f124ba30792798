/*
 * Opens a fresh in-memory AppDatabase for each test and checks its DAOs. The first test inserts
 * tasks of each status into the shared table and reads them back through the per-status queries.
 * It also checks that a refresh of one status leaves the other statuses alone. The second test
 * stores real server JSON for tasks and an order, then checks that it serializes back unchanged.
 */
package am.mister.misteram.delivery

import am.mister.misteram.delivery.data.local.db.AppDatabase
import am.mister.misteram.delivery.data.local.db.entity.OrderInfoEntity
import am.mister.misteram.delivery.data.local.db.entity.TaskEntity
import androidx.lifecycle.LiveData
import androidx.room.Room
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import java.net.URL

/**
 * The app's database (AppDatabase with its view triggers, as AppModule opens it, here in memory):
 * one table of tasks seen through a view per status, and the JSON columns of tasks and orders.
 */
class DaoTest : TaskScreenTest() {

    private lateinit var db: AppDatabase
    private val gson = Gson()

    @Before
    fun openDatabase() {
        // The callback is added so this database gets what AppDatabase.CALLBACK sets up;
        // main-thread queries are allowed because the tests call the DAOs directly.
        db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java)
            .addCallback(AppDatabase.CALLBACK).allowMainThreadQueries().build()
    }

    @After
    fun closeDatabase() = db.close()

    /**
     * A minimal task built by Gson with one order and the same orderId; the status set afterwards
     * decides which query returns it.
     */
    private fun task(orderId: Int, status: String) =
        gson.fromJson("""{"orders":[{"id":$orderId}],"orderId":$orderId}""", TaskEntity::class.java)
            .also { it.status = status }

    private fun ids(tasks: LiveData<List<TaskEntity>>) = await(tasks, "tasks").map { it.orderId }

    @Test
    fun eachStatusComesBackUnderItsOwnViewAndARefreshKeepsTheOthers() {
        val dao = db.taskDao()
        // One task per status, each expected only under its own query.
        dao.insertAll(listOf(task(1, "active"), task(2, "ether"), task(3, "archive")))
        assertEquals(listOf(1), ids(dao.getAllActiveTasks()))
        assertEquals(listOf(2), ids(dao.getEtherTask()))
        assertEquals(listOf(3), ids(dao.getAllArchiveTasks()))

        // Refreshing ether replaces only ether rows, and refreshing active with an empty list
        // clears the active rows; the archived task 3 survives both.
        dao.refreshEtherTasks(listOf(task(4, "ether")))
        dao.refreshActiveTasks(emptyList())
        assertEquals(emptyList<Int>(), ids(dao.getAllActiveTasks()))
        assertEquals(listOf(4), ids(dao.getEtherTask()))
        assertEquals(listOf(3), ids(dao.getAllArchiveTasks()))

        // getByUid finds only active tasks, so the archived task is null there but found by the
        // any-status lookups.
        assertNull(await(dao.getByUid("3"), "active task 3"))
        assertEquals(3, await(dao.getByUidAnyStatus("3"), "task 3")!!.orderId)
        assertEquals(4, await(dao.getByOrderIdAnyStatus(4), "task of order 4")!!.orderId)
    }

    /** What the server answers on [path] for the signed-in courier. */
    private fun fetch(path: String): String {
        // A plain URLConnection with the auth header fetches the server's raw JSON without going
        // through the app's network layer.
        val connection = URL(server.url() + path).openConnection()
        connection.setRequestProperty("App-Auth-Token", app.component.preferencesHelper().getAuthToken())
        return connection.getInputStream().bufferedReader().use { it.readText() }
    }

    @Test
    fun taskAndOrderColumnsComeBackAsStored() {
        signIn()
        val tasks = gson.fromJson(fetch("couriers/tasks/active"), Array<TaskEntity>::class.java).toList()
        // The server JSON carries no status the active query accepts, so each task is marked
        // active before insert.
        tasks.forEach { it.status = "active" }
        db.taskDao().insertAll(tasks)
        val storedTasks = await(db.taskDao().getAllActiveTasks(), "tasks")
        // Both sides are sorted by uid and compared as JSON, so every column, including the JSON
        // ones, must round-trip unchanged.
        assertEquals(gson.toJson(tasks.sortedBy { it.uid }), gson.toJson(storedTasks.sortedBy { it.uid }))

        val order = gson.fromJson(fetch("couriers/order/1002/info"), OrderInfoEntity::class.java)
        db.orderInfoDao().insert(order)
        assertEquals(gson.toJson(order), gson.toJson(await(db.orderInfoDao().getById(1002), "order")))
    }
}
