/*
 * Id and name of a company address, read by Gson; equality compares both fields.
 */
package am.mister.misteram.delivery.data.model

import com.google.gson.annotations.SerializedName

data class CompanyAddress(
        @field:SerializedName("id")
        val id: Int,
        @field:SerializedName("name")
        val name: String?
)
