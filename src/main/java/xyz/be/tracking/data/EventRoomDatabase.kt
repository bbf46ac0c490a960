/*
 * Declares the Room database, which holds only the events table at schema version 1. It exposes
 * one shared instance through getDatabase. The instance is built from the application context, so
 * keeping it does not hold an activity alive.
 */
package xyz.be.tracking.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [EventEntity::class],
    version = 1,
    exportSchema = false
)
internal abstract class EventRoomDatabase : RoomDatabase() {

    abstract fun getEventDao(): EventDao

    companion object {

        @Volatile
        private var instance: EventRoomDatabase? = null

        /**
         * Reads the volatile field once. If it is null, reads it again while holding the
         * companion's lock and builds the database only if it is still null, then stores it.
         */
        fun getDatabase(context: Context): EventRoomDatabase {
            var db = instance
            if (db == null) {
                synchronized(this) {
                    db = instance ?: Room
                        .databaseBuilder(
                            context.applicationContext,
                            EventRoomDatabase::class.java,
                            "be_event_database.db"
                        )
                        .build()
                    instance = db
                }
            }
            return db!!
        }
    }
}
