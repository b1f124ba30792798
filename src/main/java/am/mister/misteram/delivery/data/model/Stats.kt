/*
 * Gson model of courier statistics from the server: order counts, average delivery time and
 * salary, salary and worktime totals, online price totals, cashback paid and a list of per-order
 * reports.
 */
package am.mister.misteram.delivery.data.model

import com.google.gson.annotations.SerializedName

class Stats {

    /**
     * Every numeric field keeps 0 or 0.0 when the JSON omits it, because all properties have
     * initializers and the class gets a no-argument constructor that Gson can use.
     */
    @SerializedName("averageOrderCourierDensity")
    var averageOrderCourierDensity: Double = 0.0

    @SerializedName("avgOrderSalary")
    var avgOrderSalary: Double = 0.0

    /**
     * Stays null, not empty, when the JSON has no reports.
     */
    @SerializedName("courierOrderReports")
    var courierOrderReports: List<OrderReport>? = null

    @SerializedName("deliveryToDoorOrdersCount")
    var deliveryToDoorOrdersCount: Int = 0

    @SerializedName("deliveryToHouseOrdersCount")
    var deliveryToHouseOrdersCount: Int = 0

    @SerializedName("orderAvgDeliveryTime")
    var orderAvgDeliveryTime: Double = 0.0

    @SerializedName("successOrdersCount")
    var successOrdersCount: Int = 0

    @SerializedName("totalCouriersOnlineSalary")
    var totalCouriersOnlineSalary: Double = 0.0

    @SerializedName("totalCouriersSalary")
    var totalCouriersSalary: Double = 0.0

    @SerializedName("totalCouriersWorktime")
    var totalCouriersWorktime: Double = 0.0

    @SerializedName("totalOrderOnlineDeliveryPrice")
    var totalOrderOnlineDeliveryPrice: Double = 0.0

    @SerializedName("totalOrderOnlineOtherPrice")
    var totalOrderOnlineOtherPrice: Double = 0.0

    @SerializedName("totalOrderPaidByCashbackAmount")
    var totalOrderPaidByCashbackAmount: Double = 0.0
}
