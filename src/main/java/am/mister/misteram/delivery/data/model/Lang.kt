package am.mister.misteram.delivery.data.model

import com.google.gson.annotations.SerializedName

class Lang {

    /**
     * Sent as the App-Lang header and to langs/update.
     */
    @SerializedName("code")
    var code: String? = null

    /**
     * The app locale, e.g. "uk".
     */
    @SerializedName("locale")
    var locale: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("isCurrent")
    var isCurrent: Boolean? = null

}
