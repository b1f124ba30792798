/*
 * Holds the courier account as Gson reads it from JSON, matching each field by its SerializedName.
 */
package am.mister.misteram.delivery.data.model

import com.google.gson.annotations.SerializedName

/**
 * The courier's account. status: 0 not active, 10 online, 20 pause, 30 offline. type: 1 car,
 * 2 bicycle, 3 pedestrian. interactionMode: 1 standard, 2 aggregator.
 */
class Account {

    @SerializedName("id")
    var id: Int? = null

    @SerializedName("name")
    var name: String? = null

    /**
     * Nullable, so a missing status stays null instead of reading as 0, the not-active code.
     */
    @SerializedName("status")
    var status: Int? = null

    @SerializedName("type")
    var type: Int? = null

    /**
     * Defaults to false when the JSON leaves it out, while the nullable fields stay null.
     */
    @SerializedName("isEtherAvailable")
    var isEtherAvailable: Boolean = false

    @SerializedName("currency")
    var currency: Currency? = null

    @SerializedName("timezone")
    var timezone: String? = null

    @SerializedName("interactionMode")
    var interactionMode: Int? = null

    @SerializedName("currentCompanyAddress")
    var currentCompanyAddress: CompanyAddress? = null

    @SerializedName("position")
    var position: Position? = null

}
