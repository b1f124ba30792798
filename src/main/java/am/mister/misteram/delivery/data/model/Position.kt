/*
 * Holds a latitude and longitude pair as Gson reads it; either one stays null when the JSON leaves
 * it out.
 */
package am.mister.misteram.delivery.data.model

import com.google.gson.annotations.SerializedName

/**
 * Coordinates as decimal strings.
 */
class Position {

    @SerializedName("latitude")
    var latitude: String? = null

    @SerializedName("longitude")
    var longitude: String? = null

}
