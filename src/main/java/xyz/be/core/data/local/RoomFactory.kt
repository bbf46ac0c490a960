/*
 * Lazily builds one CoreDatabase and returns the same instance on later calls.
 */
package xyz.be.core.data.local

import android.content.Context
import androidx.room.Room

object RoomFactory {
    private var database: CoreDatabase? = null
    @Synchronized
    fun getDatabase(context: Context): CoreDatabase {
        if (database == null) {
            // The application context outlives any Activity passed in, so the cached database
            // keeps no screen alive.
            val applicationContext = context.applicationContext
            database =
                Room.databaseBuilder(
                    applicationContext,
                    CoreDatabase::class.java,
                    "core_database"
                ).fallbackToDestructiveMigration().build()
        }
        // Cannot be null here, because the branch above assigns it whenever it was empty.
        return database!!
    }
}
