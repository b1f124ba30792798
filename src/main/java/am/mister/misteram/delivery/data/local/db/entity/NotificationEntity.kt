package am.mister.misteram.delivery.data.local.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * A notification as sent by the server and cached in the notifications table.
 */
@Entity(tableName = "notifications")
class NotificationEntity {

    @PrimaryKey
    @SerializedName("id")
    var id: String = ""

    @SerializedName("title")
    var title: String? = null

    /**
     * HTML.
     */
    @SerializedName("message")
    var message: String? = null

    /**
     * "info" or "alert".
     */
    @SerializedName("level")
    var level: String? = null

    @SerializedName("updateOrdersList")
    var updateOrdersList: Boolean = false

    @SerializedName("orderId")
    var orderId: Int? = null

    /**
     * Epoch seconds. NotificationDao sorts on this column by name.
     */
    @SerializedName("datetime")
    var datetime: Long? = null

}
