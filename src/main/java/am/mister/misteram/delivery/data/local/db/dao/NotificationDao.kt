/*
 * Keeps the notifications table equal to the latest list: refreshAllNotifications swaps all rows
 * at once, and observers of getAllNotifications get them newest first.
 */
package am.mister.misteram.delivery.data.local.db.dao

import am.mister.misteram.delivery.data.local.db.entity.NotificationEntity

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
abstract class NotificationDao {

    /**
     * Running both steps in one transaction means observers never see the empty table between the
     * delete and the insert, and a failing insert undoes the delete.
     */
    @Transaction
    open fun refreshAllNotifications(notifications: List<NotificationEntity>) {
        deleteAll()
        insertAll(notifications)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(notifications: List<NotificationEntity>)

    @Query("DELETE FROM notifications")
    abstract fun deleteAll()

    @Query("SELECT * FROM notifications ORDER BY `datetime` DESC")
    abstract fun getAllNotifications(): LiveData<List<NotificationEntity>>


}
