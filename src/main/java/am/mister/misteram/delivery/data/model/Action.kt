package am.mister.misteram.delivery.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * An order action as sent by the server. PhoneCallAction extends it and adds the JSON fields
 * disabled, expiredIn and status, so no field here may use those names.
 */
open class Action {

    @SerializedName("orderId")
    val orderId: Int = 0

    /**
     * The action code sent back as "status", e.g. "accept-by-delivery".
     */
    @SerializedName("type")
    val type: String = ""

    @SerializedName("title")
    val title: String = ""

    /**
     * A final val, so callers can smart-cast it after a null check. Gson writes it by reflection.
     */
    @SerializedName("popupData")
    val popupData: PopupData? = null

    /**
     * What ConfigureStatusDialog shows. Serializable because it travels in the dialog's arguments.
     */
    class PopupData : Serializable {

        @SerializedName("title")
        val title: String? = null

        /**
         * HTML-ish text with <br> line breaks.
         */
        @SerializedName("defaultValue")
        val defaultValue: String? = null

        /**
         * The delay values offered; the first is the default.
         */
        @SerializedName("values")
        val values: List<Int>? = null
    }
}
