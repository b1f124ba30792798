/*
 * Stores a list of Order as one Gson JSON array string; a SQL NULL column reads back as an empty
 * list.
 */
package am.mister.misteram.delivery.data.local.db.converter

import am.mister.misteram.delivery.data.model.Order

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class OrderListConverter {

    private val gson = Gson()

    @TypeConverter
    fun stringToOrderList(data: String?): List<Order> = if (data == null) emptyList() else {
        // The TypeToken keeps the element type, so Gson builds Order objects.
        val listType = object : TypeToken<List<Order>>() {}.type
        gson.fromJson(data, listType)
    }

    @TypeConverter
    fun orderListToString(orderList: List<Order>?): String = gson.toJson(orderList)

}
