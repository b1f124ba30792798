package am.mister.misteram.delivery.data.local.db.entity

import am.mister.misteram.delivery.data.model.Action
import am.mister.misteram.delivery.data.model.Order
import am.mister.misteram.delivery.data.model.PhoneCallAction
import am.mister.misteram.delivery.data.model.Position

import com.google.gson.annotations.SerializedName

class TaskEntity {
    // Built lazily from the order ids when not set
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

    var status: String? = null

    inner class Route {
        @field:SerializedName("distance")
        var distance: Double = 0.toDouble()

        @field:SerializedName("duration")
        var duration: Double = 0.toDouble()

        @field:SerializedName("positions")
        var positions: List<Position>? = null
    }
}
