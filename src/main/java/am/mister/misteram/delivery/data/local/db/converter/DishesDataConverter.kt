/*
 * Stores the nested DishesData of an order as Gson JSON text in one column and parses it back; a
 * null value becomes the text null.
 */
package am.mister.misteram.delivery.data.local.db.converter

import am.mister.misteram.delivery.data.local.db.entity.OrderInfoEntity

import androidx.room.TypeConverter
import com.google.gson.Gson

class DishesDataConverter {

    private val gson = Gson()

    @TypeConverter
    fun stringToDishesData(data: String) = gson.fromJson(data, OrderInfoEntity.DishesData::class.java)

    @TypeConverter
    fun dishesDataToString(dishesData: OrderInfoEntity.DishesData?): String = gson.toJson(dishesData)

}
