/*
 * Room database at version 1 holding Connection, AdEvent and LocationHistory tables, with
 * Converters registered for their column types and one DAO per table.
 */
package jp.lorvizo.townwifi.data.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import jp.lorvizo.townwifi.model.AdEvent
import jp.lorvizo.townwifi.model.Connection
import jp.lorvizo.townwifi.model.LocationHistory

@Database(
    entities = [Connection::class, AdEvent::class, LocationHistory::class],
    version = 1,
)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    companion object {
        /**
         * Each call builds a new database instance over the file "app.db".
         */
        fun create(context: Context): AppDatabase = Room.databaseBuilder(
            context,
            AppDatabase::class.java,
            "app.db",
        ).build()
    }

    abstract fun connectionDao(): ConnectionDao
    abstract fun adEventDao(): AdEventDao
    abstract fun locationHistoryDao(): LocationHistoryDao
}
