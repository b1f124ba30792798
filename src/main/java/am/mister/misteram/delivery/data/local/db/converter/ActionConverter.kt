/*
 * Stores an Action as Gson JSON text in one column and parses it back; a null Action becomes the
 * text null.
 */
package am.mister.misteram.delivery.data.local.db.converter

import am.mister.misteram.delivery.data.model.Action

import androidx.room.TypeConverter
import com.google.gson.Gson

class ActionConverter {

    private val gson = Gson()

    @TypeConverter
    fun stringToAction(data: String) = gson.fromJson(data, Action::class.java)

    @TypeConverter
    fun actionToString(action: Action?): String = gson.toJson(action)

}
