/*
 * Lists the order tags Gson reads from camel-case strings in the JSON, such as "deliveryToDoor"
 * for DELIVERY_TO_DOOR. AddressPlace keeps them in its tags list.
 */
package am.mister.misteram.delivery.data.local.db.entity

import com.google.gson.annotations.SerializedName

enum class Tag {
    @SerializedName("soup")
    SOUP,
    @SerializedName("drinks")
    DRINKS,
    @SerializedName("gift")
    GIFT,
    @SerializedName("deliveryToDoor")
    DELIVERY_TO_DOOR,
    @SerializedName("note")
    NOTE,
    @SerializedName("alcohol")
    ALCOHOL,
    @SerializedName("specificTimeDelivery")
    SPECIFIC_TIME_DELIVERY,
    @SerializedName("userCustomCoordinates")
    USER_CUSTOM_COORDINATES,
    @SerializedName("terminalPayment")
    PAYMENT_TYPE_TERMINAL,
    @SerializedName("preparationFinished")
    PREPARATION_FINISHED
}
