/*
 * Caches order details by task: insert overwrites a row with a conflicting key, and getById emits
 * null until a row with that taskId exists, then re-emits after each change to orders.
 */
package am.mister.misteram.delivery.data.local.db.dao

import am.mister.misteram.delivery.data.local.db.entity.OrderInfoEntity

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class OrderInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(orderInfo: OrderInfoEntity)

    @Query("DELETE FROM orders")
    abstract fun deleteAll()

    @Query("SELECT * FROM orders WHERE taskId = :id")
    abstract fun getById(id: Int): LiveData<OrderInfoEntity?>

}
