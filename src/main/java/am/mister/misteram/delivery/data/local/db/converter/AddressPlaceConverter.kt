/*
 * Stores the nested AddressPlace of an order as Gson JSON text in one column and parses it back; a
 * null value becomes the text null.
 */
package am.mister.misteram.delivery.data.local.db.converter

import am.mister.misteram.delivery.data.local.db.entity.OrderInfoEntity

import androidx.room.TypeConverter
import com.google.gson.Gson

class AddressPlaceConverter {

    private val gson = Gson()

    @TypeConverter
    fun stringToAddressPlace(data: String) = gson.fromJson(data, OrderInfoEntity.AddressPlace::class.java)

    @TypeConverter
    fun addressPlaceToString(addressPlace: OrderInfoEntity.AddressPlace?): String = gson.toJson(addressPlace)

}
