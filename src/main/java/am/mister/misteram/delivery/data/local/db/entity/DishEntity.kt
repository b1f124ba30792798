package am.mister.misteram.delivery.data.local.db.entity

import com.google.gson.annotations.SerializedName

/**
 * One dish of an order. Not a Room entity: it is stored only inside the DishesData JSON column.
 */
class DishEntity {

    @SerializedName("name")
    var name: String? = null

    @SerializedName("count")
    var count: Int = 0

    @SerializedName("price")
    var price: Double = 0.0

    /**
     * The package price of one dish.
     */
    @SerializedName("packagePrice")
    var packagePrice: Double = 0.0

    fun getFullPackagePrice(): Double = packagePrice * count

}
