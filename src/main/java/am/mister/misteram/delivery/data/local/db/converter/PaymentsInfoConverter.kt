/*
 * Stores a list of strings as one Gson JSON array; reading a SQL NULL column yields an empty list
 * instead of null.
 */
package am.mister.misteram.delivery.data.local.db.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PaymentsInfoConverter {

    private val gson = Gson()

    @TypeConverter
    fun stringToPaymentsInfo(data: String?): List<String> = if (data == null) emptyList() else {
        // The TypeToken carries the String element type to Gson.
        val listType = object : TypeToken<List<String>>() {}.type
        gson.fromJson(data, listType)
    }

    @TypeConverter
    fun paymentsInfoToString(paymentsInfo: List<String>?): String = gson.toJson(paymentsInfo)

}
