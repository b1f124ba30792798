/*
 * Money value from the server: a preformatted display string and a token.
 */
package am.mister.misteram.delivery.data.model

import com.google.gson.annotations.SerializedName

class Currency {

    @SerializedName("formatted")
    var formatted: String? = null

    @SerializedName("token")
    var token: String? = null

}
