/*
 * Stores the PriceData of an order as Gson JSON text in one column and parses it back; a null
 * value becomes the text null.
 */
package am.mister.misteram.delivery.data.local.db.converter

import am.mister.misteram.delivery.data.local.db.entity.OrderInfoEntity

import androidx.room.TypeConverter
import com.google.gson.Gson

class PriceDataConverter {

    private val gson = Gson()

    @TypeConverter
    fun stringToPriceData(data: String) = gson.fromJson(data, OrderInfoEntity.PriceData::class.java)

    @TypeConverter
    fun priceDataToString(priceData: OrderInfoEntity.PriceData?): String = gson.toJson(priceData)

}
