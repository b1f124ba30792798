/*
 * Defines the Room database of orders, tasks, map tasks and notifications, plus three task views
 * that TaskDao reads. Nested objects are stored as JSON text through the converters listed below,
 * and the three DAOs are how callers reach the data. The database must be built with CALLBACK
 * added, because TaskDao's deletes on views fail without its triggers.
 */
package am.mister.misteram.delivery.data.local.db

import am.mister.misteram.delivery.data.local.db.converter.ActionConverter
import am.mister.misteram.delivery.data.local.db.converter.AddressPlaceConverter
import am.mister.misteram.delivery.data.local.db.converter.DishesDataConverter
import am.mister.misteram.delivery.data.local.db.converter.OrderListConverter
import am.mister.misteram.delivery.data.local.db.converter.PaymentsInfoConverter
import am.mister.misteram.delivery.data.local.db.converter.PhoneCallActionConverter
import am.mister.misteram.delivery.data.local.db.converter.PopupDataConverter
import am.mister.misteram.delivery.data.local.db.converter.PriceDataConverter
import am.mister.misteram.delivery.data.local.db.converter.RouteConverter
import am.mister.misteram.delivery.data.local.db.converter.StatusDataConverter
import am.mister.misteram.delivery.data.local.db.converter.UserConverter
import am.mister.misteram.delivery.data.local.db.dao.NotificationDao
import am.mister.misteram.delivery.data.local.db.dao.OrderInfoDao
import am.mister.misteram.delivery.data.local.db.dao.TaskDao
import am.mister.misteram.delivery.data.local.db.entity.ActiveTaskView
import am.mister.misteram.delivery.data.local.db.entity.ArchiveTaskView
import am.mister.misteram.delivery.data.local.db.entity.EtherTaskView
import am.mister.misteram.delivery.data.local.db.entity.NotificationEntity
import am.mister.misteram.delivery.data.local.db.entity.OrderInfoEntity
import am.mister.misteram.delivery.data.local.db.entity.TaskEntity
import am.mister.misteram.delivery.data.model.TaskMap

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Room stores a hash of this schema and checks it on open, so any change to these entities or
 * views needs the version raised. With exportSchema false, no schema file is written for
 * migrations.
 */
@Database(
    entities = [OrderInfoEntity::class, TaskEntity::class, TaskMap::class, NotificationEntity::class],
    views = [ActiveTaskView::class, EtherTaskView::class, ArchiveTaskView::class],
    version = 5,
    exportSchema = false
)
/**
 * These converters apply to every entity and DAO here. Room picks one by parameter and return
 * type, which is why two classes can each name a method stringToAction.
 */
@TypeConverters(
    PriceDataConverter::class,
    PopupDataConverter::class,
    RouteConverter::class,
    PaymentsInfoConverter::class,
    ActionConverter::class,
    AddressPlaceConverter::class,
    DishesDataConverter::class,
    PhoneCallActionConverter::class,
    StatusDataConverter::class,
    OrderListConverter::class,
    UserConverter::class
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun orderInfoDao(): OrderInfoDao

    abstract fun taskDao(): TaskDao

    abstract fun notificationDao(): NotificationDao

    companion object {
        /**
         * SQLite cannot delete from a view, so TaskDao's deletes on active_tasks, ether_tasks and
         * archive_tasks need an INSTEAD OF DELETE trigger on each view that deletes the same rows
         * from tasks. Room drops the views (and their triggers) when it recreates the schema, so
         * they are created on every open. Add with Room.databaseBuilder(...).addCallback(CALLBACK).
         */
        val CALLBACK = object : RoomDatabase.Callback() {
            // This runs on each open, after any create or migration and before DAO queries. IF NOT
            // EXISTS keeps repeat opens from failing.
            override fun onOpen(db: SupportSQLiteDatabase) {
                for (view in arrayOf("active_tasks", "ether_tasks", "archive_tasks")) {
                    // The trigger fires once per deleted view row. For example, DELETE FROM
                    // active_tasks with two visible tasks runs two deletes on tasks by those uids
                    // and leaves tasks outside the view untouched.
                    db.execSQL("CREATE TRIGGER IF NOT EXISTS `delete_$view` INSTEAD OF DELETE ON `$view` " +
                            "BEGIN DELETE FROM tasks WHERE uid = OLD.uid; END")
                }
            }
        }
    }

}
