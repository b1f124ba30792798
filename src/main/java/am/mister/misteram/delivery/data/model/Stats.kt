package am.mister.misteram.delivery.data.model

import com.google.gson.annotations.SerializedName

/**
 * Numeric fields default to zero, so a key missing from the JSON reads as 0. courierOrderReports
 * alone stays null when absent.
 */
class Stats {

    @SerializedName("averageOrderCourierDensity")
    var averageOrderCourierDensity: Double = 0.toDouble()

    @SerializedName("avgOrderSalary")
    var avgOrderSalary: Double = 0.toDouble()

    @SerializedName("courierOrderReports")
    var courierOrderReports: List<OrderReport>? = null

    @SerializedName("deliveryToDoorOrdersCount")
    var deliveryToDoorOrdersCount: Int = 0

    @SerializedName("deliveryToHouseOrdersCount")
    var deliveryToHouseOrdersCount: Int = 0

    @SerializedName("orderAvgDeliveryTime")
    var orderAvgDeliveryTime: Double = 0.toDouble()

    @SerializedName("successOrdersCount")
    var successOrdersCount: Int = 0

    @SerializedName("totalCouriersOnlineSalary")
    var totalCouriersOnlineSalary: Double = 0.toDouble()

    @SerializedName("totalCouriersSalary")
    var totalCouriersSalary: Double = 0.toDouble()

    @SerializedName("totalCouriersWorktime")
    var totalCouriersWorktime: Double = 0.toDouble()

    @SerializedName("totalOrderOnlineDeliveryPrice")
    var totalOrderOnlineDeliveryPrice: Double = 0.toDouble()

    @SerializedName("totalOrderOnlineOtherPrice")
    var totalOrderOnlineOtherPrice: Double = 0.toDouble()

    @SerializedName("totalOrderPaidByCashbackAmount")
    var totalOrderPaidByCashbackAmount: Double = 0.toDouble()
}
