/*
 * Room row in map_tasks holding an action's marker coordinates, as strings, and its marker status.
 */
package am.mister.misteram.delivery.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "map_tasks")
data class TaskMap(
        val action: Action,
        val latitude: String?,
        val longitude: String?,
        val markerStatus: Int
) {
        /**
         * Declared outside the constructor, so equals and hashCode ignore it; it defaults to 0.
         */
        @PrimaryKey
        var id: Int = 0
}
