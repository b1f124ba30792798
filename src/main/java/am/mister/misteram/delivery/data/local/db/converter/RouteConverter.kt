/*
 * Stores a task's Route as Gson JSON text in one column and parses it back; a null Route becomes
 * the text null.
 */
package am.mister.misteram.delivery.data.local.db.converter

import am.mister.misteram.delivery.data.local.db.entity.TaskEntity

import androidx.room.TypeConverter
import com.google.gson.Gson

class RouteConverter {

    private val gson = Gson()

    @TypeConverter
    fun stringToRoute(data: String) = gson.fromJson(data, TaskEntity.Route::class.java)

    @TypeConverter
    fun routeToString(route: TaskEntity.Route?): String = gson.toJson(route)

}
