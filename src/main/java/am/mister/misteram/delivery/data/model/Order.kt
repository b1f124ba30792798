/*
 * Describes an order as Gson reads it from JSON, with the nested Type and Address.
 */
package am.mister.misteram.delivery.data.model

import am.mister.misteram.delivery.data.local.db.entity.Tag

import com.google.gson.annotations.SerializedName

/**
 * One order of a task. The properties are vals, so callers can smart-cast the nullable ones.
 */
class Order {

    @SerializedName("id")
    val id: Int = 0

    @SerializedName("number")
    val number: String? = null

    @SerializedName("type")
    val type: Type? = null

    @SerializedName("isActive")
    val isActive: Boolean = false

    /**
     * Epoch seconds.
     */
    @SerializedName("time")
    val time: Long = 0

    @SerializedName("address")
    val address: Address? = null

    /**
     * Stays 0.0 when the JSON has no amount.
     */
    @SerializedName("amount")
    val amount: Double = 0.0

    /**
     * Both the list and its entries may be null.
     */
    @SerializedName("tags")
    val tags: List<Tag?>? = null

    /**
     * Gson maps the JSON strings "company" and "user" onto these constants, and any other value
     * leaves type null.
     */
    enum class Type {
        @SerializedName("company")
        COMPANY,
        @SerializedName("user")
        USER
    }

    class Address {
        @SerializedName("title")
        val title: String? = null

        @SerializedName("description")
        val description: String? = null
    }
}
