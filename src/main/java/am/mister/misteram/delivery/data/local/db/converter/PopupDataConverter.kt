/*
 * Stores the PopupData nested in Action as Gson JSON text and parses it back; a null value becomes
 * the text null.
 */
package am.mister.misteram.delivery.data.local.db.converter

import am.mister.misteram.delivery.data.model.Action

import androidx.room.TypeConverter
import com.google.gson.Gson

class PopupDataConverter {

    private val gson = Gson()

    @TypeConverter
    fun stringToPopupData(data: String) = gson.fromJson(data, Action.PopupData::class.java)

    @TypeConverter
    fun popupDataToString(popupData: Action.PopupData?): String = gson.toJson(popupData)

}
