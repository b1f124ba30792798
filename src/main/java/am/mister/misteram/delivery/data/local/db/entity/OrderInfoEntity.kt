/*
 * Describes one delivery order in two shapes: a Room row in the orders table, and the object Gson
 * fills from JSON. Each @SerializedName gives the JSON key a field is read from, and that key can
 * differ from the Kotlin name. The status, addresses, prices and dishes are held in inner classes
 * that Gson fills the same way. The numeric status code is mapped onto the OrderStatus enum.
 */
package am.mister.misteram.delivery.data.local.db.entity

import am.mister.misteram.delivery.data.model.Action
import am.mister.misteram.delivery.data.model.PhoneCallAction
import am.mister.misteram.delivery.data.model.User

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "orders")
class OrderInfoEntity {
    // The order id, stored in the column taskId that OrderInfoDao filters on
    @PrimaryKey
    @ColumnInfo(name = "taskId")
    @SerializedName("id")
    var id: Int = 0

    /**
     * Filled from the JSON key callToClientPhoneCallAction, not from a key named phoneCallAction.
     */
    @SerializedName("callToClientPhoneCallAction")
    var phoneCallAction: PhoneCallAction? = null

    @SerializedName("number")
    var number: String? = null

    @SerializedName("orderUrl")
    var orderUrl: String? = null

    @SerializedName("receiveAddressPlace")
    var receiveAddressPlace: AddressPlace? = null

    @SerializedName("deliveryAddressPlace")
    var deliveryAddressPlace: AddressPlace? = null

    @SerializedName("dishes")
    var dishes: DishesData? = null

    @SerializedName("statusData")
    var statusData: StatusData? = null

    @SerializedName("user")
    var user: User? = null

    /**
     * Starts as an empty list, so an instance built in code has no payment entries rather than
     * null.
     */
    @SerializedName("paymentsInfo")
    var paymentsInfo: List<String> = emptyList()

    @SerializedName("priceData")
    var priceData: PriceData? = null

    @SerializedName("operatorName")
    var operatorName: String? = null

    /**
     * Gson matches each status value "0" through "9" by that string to the constant annotated with
     * it.
     */
    enum class OrderStatus {
        @SerializedName("0")
        ORDER_STATUS_NEW,

        @SerializedName("1")
        ORDER_STATUS_CONFIRMED,

        @SerializedName("2")
        ORDER_STATUS_DISTRIBUTED,

        @SerializedName("3")
        ORDER_STATUS_ACCEPTED_BY_COMPANY,

        @SerializedName("4")
        ORDER_STATUS_ACCEPTED_BY_DELIVERY,

        @SerializedName("5")
        ORDER_STATUS_DELIVERY_RECEIVED,

        @SerializedName("6")
        ORDER_STATUS_COMPANY_FINISHED,

        @SerializedName("7")
        ORDER_STATUS_FINISHED,

        @SerializedName("8")
        ORDER_STATUS_FAILED,

        @SerializedName("9")
        ORDER_STATUS_DECLINED
    }

    /**
     * Carries the order's current status with its display label, plus the Action objects for
     * confirming and for declining the order.
     */
    inner class StatusData(
            @field:SerializedName("status")
            val status: OrderStatus,
            @field:SerializedName("label")
            val label: String,
            @field:SerializedName("confirmAction")
            val confirmAction: Action,
            @field:SerializedName("declineAction")
            val declineAction: Action
    )

    inner class AddressPlace(
            @field:SerializedName("type")
            val type: String,

            @field:SerializedName("time")
            val time: Long,
            @field:SerializedName("addressName")
            val addressName: String,
            @field:SerializedName("tags")
            val tags: List<Tag>
    )

    /**
     * Groups four Price breakdowns of the same order: summary, company, user and online.
     */
    inner class PriceData(
            @SerializedName("summaryPriceData")
            val summaryPriceData: Price,

            @SerializedName("companyPriceData")
            val companyPriceData: Price,

            @SerializedName("userPriceData")
            val userPriceData: Price,

            @SerializedName("onlinePriceData")
            val onlinePriceData: Price
    )

    /**
     * Keeps price, delivery price and full price as three separate values; nothing here computes
     * fullPrice from the other two.
     */
    inner class Price(

            @SerializedName("price")
            val price: Double,

            @SerializedName("deliveryPrice")
            val deliveryPrice: Double,

            @SerializedName("fullPrice")
            val fullPrice: Double
    )

    /**
     * Holds the order's dish list together with its package price.
     */
    inner class DishesData(
            @field:SerializedName("dishes")
            val dishes: List<DishEntity>,

            @field:SerializedName("orderPackagePrice")
            val orderPackagePrice: Double
    )
}
