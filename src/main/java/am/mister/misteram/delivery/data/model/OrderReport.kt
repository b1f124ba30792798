/*
 * Carries one row of the courier's order stats as Gson reads it. The money fields default to 0.0
 * when they are absent, while date, orderStatus and note stay null.
 */
package am.mister.misteram.delivery.data.model

import com.google.gson.annotations.SerializedName

/**
 * One order line of the stats. orderStatus 20 marks a struck-through row.
 */
class OrderReport {

    @SerializedName("id")
    var id: Int = 0

    @SerializedName("orderId")
    var orderId: Int = 0

    @SerializedName("orderNumber")
    var orderNumber: String = ""

    /**
     * Epoch seconds.
     */
    @SerializedName("date")
    var date: Long? = null

    @SerializedName("orderStatus")
    var orderStatus: Int? = null

    @SerializedName("orderDeliveryPrice")
    var orderDeliveryPrice: Double = 0.0

    @SerializedName("orderOnlineDeliveryPrice")
    var orderOnlineDeliveryPrice: Double = 0.0

    @SerializedName("orderPaidByCashbackAmount")
    var orderPaidByCashbackAmount: Double = 0.0

    @SerializedName("orderOnlinePrepay")
    var orderOnlinePrepay: Double = 0.0

    @SerializedName("orderChangeCourier")
    var orderChangeCourier: Double = 0.0

    @SerializedName("orderOnlineOther")
    var orderOnlineOther: Double = 0.0

    /**
     * Taken as the server sends it and not summed from the amounts above; nothing in this class
     * ties them together.
     */
    @SerializedName("totalAmount")
    var totalAmount: Double = 0.0

    @SerializedName("note")
    var note: String? = null

}
