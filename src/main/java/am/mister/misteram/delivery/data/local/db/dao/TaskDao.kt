package am.mister.misteram.delivery.data.local.db.dao

import am.mister.misteram.delivery.data.local.db.entity.TaskEntity
import am.mister.misteram.delivery.data.model.TaskMap

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.SkipQueryVerification
import androidx.room.Transaction

@Dao
abstract class TaskDao {

    /**
     * Each refresh runs delete then insert in one transaction. An empty list leaves the table
     * empty, and a failure rolls the delete back. The method is open so Room's generated subclass
     * can wrap it.
     */
    @Transaction
    open fun refreshActiveTasks(tasks: List<TaskEntity>) {
        deleteActiveTasks()
        insertAll(tasks)
    }

    @Transaction
    open fun refreshEtherTasks(tasks: List<TaskEntity>) {
        deleteEtherTasks()
        insertAll(tasks)
    }

    @Transaction
    open fun refreshArchiveTasks(tasks: List<TaskEntity>) {
        deleteArchiveTasks()
        insertAll(tasks)
    }

    @Transaction
    open fun refreshMapTasks(tasks: List<TaskMap>) {
        deleteMapTasks()
        insertMapTasks(tasks)
    }

    /**
     * With REPLACE, when several items share a primary key, the last one in the list is kept.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(tasks: List<TaskEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertMapTasks(tasks: List<TaskMap>)

    // Room cannot verify a delete on a view; AppDatabase.CALLBACK's trigger carries it out
    @SkipQueryVerification
    @Query("DELETE FROM active_tasks")
    abstract fun deleteActiveTasks()

    // Room cannot verify a delete on a view; AppDatabase.CALLBACK's trigger carries it out
    @SkipQueryVerification
    @Query("DELETE FROM archive_tasks")
    abstract fun deleteArchiveTasks()

    // Room cannot verify a delete on a view; AppDatabase.CALLBACK's trigger carries it out
    @SkipQueryVerification
    @Query("DELETE FROM ether_tasks")
    abstract fun deleteEtherTasks()

    @Query("DELETE FROM map_tasks")
    abstract fun deleteMapTasks()

    @Query("SELECT * FROM active_tasks")
    abstract fun getAllActiveTasks(): LiveData<List<TaskEntity>>

    /**
     * Re-emits whenever active_tasks changes.
     */
    @Query("SELECT COUNT(*) FROM active_tasks")
    abstract fun getActiveTasksCount(): LiveData<Int>

    @Query("SELECT * FROM ether_tasks")
    abstract fun getEtherTask(): LiveData<List<TaskEntity>>

    @Query("SELECT * FROM archive_tasks")
    abstract fun getAllArchiveTasks(): LiveData<List<TaskEntity>>

    @Query("SELECT * FROM map_tasks")
    abstract fun getMapTasks(): LiveData<List<TaskMap>>

    /**
     * Emits null when no active task matches. With several matches only the first row is returned.
     */
    @Query("SELECT * FROM active_tasks WHERE orderId = :orderId")
    abstract fun getByOrderId(orderId: Int): LiveData<TaskEntity?>

    @Query("SELECT * FROM active_tasks WHERE uid = :uid")
    abstract fun getByUid(uid: String): LiveData<TaskEntity?>

    /**
     * Like getByOrderId, but finds a task of any status. Emits null when none matches.
     */
    @Query("SELECT * FROM tasks WHERE orderId = :orderId LIMIT 1")
    abstract fun getByOrderIdAnyStatus(orderId: Int): LiveData<TaskEntity?>

    /**
     * Like getByUid, but finds a task of any status. Emits null when none matches.
     */
    @Query("SELECT * FROM tasks WHERE uid = :uid")
    abstract fun getByUidAnyStatus(uid: String): LiveData<TaskEntity?>

}
