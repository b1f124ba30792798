/*
 * Gson model of a phone-call action, extending Action with a disabled flag, an expiry value and a
 * numeric-coded call status.
 */
package am.mister.misteram.delivery.data.model

import com.google.gson.annotations.SerializedName

class PhoneCallAction : Action() {

    @SerializedName("disabled")
    var isDisabled: Boolean = false

    @SerializedName("expiredIn")
    var expiredIn: Int? = null

    @SerializedName("status")
    var status: PhoneCallStatus? = null

    /**
     * Gson matches codes by their string form, so JSON "20" or 20 gives STATUS_ACCEPTED, and an
     * unknown code leaves status null.
     */
    enum class PhoneCallStatus {
        @SerializedName("0")
        STATUS_NEW,

        @SerializedName("10")
        STATUS_PROCESSING,

        @SerializedName("20")
        STATUS_ACCEPTED,

        @SerializedName("30")
        STATUS_DECLINED_BY_USER,

        @SerializedName("40")
        STATUS_FAILED
    }

}
