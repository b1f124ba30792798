package am.mister.misteram.delivery.data.local.db.entity

import am.mister.misteram.delivery.data.model.Action
import am.mister.misteram.delivery.data.model.Order
import am.mister.misteram.delivery.data.model.PhoneCallAction
import am.mister.misteram.delivery.data.model.Position

import androidx.room.DatabaseView
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * One table holds the tasks of every list; status ("active", "ether" or "archive") tells them
 * apart. The views below give each list the table name TaskDao queries. Open only so the views can
 * reuse its columns.
 */
@Entity(tableName = "tasks")
open class TaskEntity {
    // Built lazily from the order ids when not set
    @PrimaryKey
    var uid: String = ""
        get() {
            // An empty order list leaves the uid empty, so it is rebuilt on every read. Once it is
            // non-empty it is cached and does not follow later changes to orders.
            if (field.isEmpty()) {
                val uidBuilder = StringBuilder()
                // Ids are joined with no separator, so orders 1,23 and 12,3 both give "123".
                for (order in orders) {
                    uidBuilder.append(order.id)
                }
                field = uidBuilder.toString()
            }
            return field
        }

    @SerializedName("route")
    var route: Route? = null

    @SerializedName("orders")
    var orders: List<Order> = ArrayList()

    @SerializedName("action")
    var action: Action? = null

    @SerializedName("callToClientPhoneCallAction")
    var phoneCallAction: PhoneCallAction? = null

    // The task's order id as sent by the server
    @SerializedName("orderId")
    var orderId: Int? = null

    var status: String? = null

    inner class Route {
        @field:SerializedName("distance")
        var distance: Double = 0.0

        @field:SerializedName("duration")
        var duration: Double = 0.0

        @field:SerializedName("positions")
        var positions: List<Position>? = null
    }
}

/*
 * Views of tasks, one per status, for TaskDao's queries. A delete on a view goes through the
 * INSTEAD OF DELETE trigger that AppDatabase.CALLBACK creates.
 */
@DatabaseView(viewName = "active_tasks", value = "SELECT * FROM tasks WHERE status = 'active'")
class ActiveTaskView : TaskEntity()

@DatabaseView(viewName = "ether_tasks", value = "SELECT * FROM tasks WHERE status = 'ether'")
class EtherTaskView : TaskEntity()

@DatabaseView(viewName = "archive_tasks", value = "SELECT * FROM tasks WHERE status = 'archive'")
class ArchiveTaskView : TaskEntity()
