package am.mister.misteram.delivery.data.model

import com.google.gson.annotations.SerializedName

/**
 * The client of an order.
 */
class User {

    @SerializedName("name")
    var name: String? = null

    /**
     * Without a leading "+"; the dial URI adds it.
     */
    @SerializedName("phone")
    var phone: String? = null

    @SerializedName("wishes")
    var wishes: String? = null

}
