/*
 * Stores a PhoneCallAction as Gson JSON text in one column and parses it back; a null value
 * becomes the text null.
 */
package am.mister.misteram.delivery.data.local.db.converter

import am.mister.misteram.delivery.data.model.PhoneCallAction

import androidx.room.TypeConverter
import com.google.gson.Gson

class PhoneCallActionConverter {

    private val gson = Gson()

    @TypeConverter
    fun stringToAction(data: String) = gson.fromJson(data, PhoneCallAction::class.java)

    @TypeConverter
    fun actionToString(phoneCallAction: PhoneCallAction?): String = gson.toJson(phoneCallAction)

}
