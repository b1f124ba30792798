/*
 * Lets Room keep a User in one text column as JSON and rebuild it from there, using one shared
 * Gson instance.
 */
package am.mister.misteram.delivery.data.local.db.converter

import am.mister.misteram.delivery.data.model.User

import androidx.room.TypeConverter
import com.google.gson.Gson

class UserConverter {

    private val gson = Gson()

    @TypeConverter
    fun stringToUser(data: String) = gson.fromJson(data, User::class.java)

    /**
     * Gson writes a null user as the text "null", which stringToUser reads back as null.
     */
    @TypeConverter
    fun userToString(user: User?): String = gson.toJson(user)

}
