/*
 * Stores the StatusData of an order as Gson JSON text in one column and parses it back; a null
 * value becomes the text null.
 */
package am.mister.misteram.delivery.data.local.db.converter

import am.mister.misteram.delivery.data.local.db.entity.OrderInfoEntity

import androidx.room.TypeConverter
import com.google.gson.Gson

class StatusDataConverter {

    private val gson = Gson()

    @TypeConverter
    fun stringToStatusData(data: String) = gson.fromJson(data, OrderInfoEntity.StatusData::class.java)

    @TypeConverter
    fun statusDataToString(statusData: OrderInfoEntity.StatusData?): String = gson.toJson(statusData)

}
