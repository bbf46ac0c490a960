package xyz.be.tracking.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = EventEntity.TABLE_NAME)
internal data class EventEntity(

    @PrimaryKey(autoGenerate = true)
    val id: Long = 0L,

    @ColumnInfo(index = true, name = COL_SESSION)
    val sessionId: String,

    @ColumnInfo(index = true, name = COL_USER)
    val userId: String,

    @ColumnInfo(index = true, name = COL_NAME)
    val eventName: String,

    @ColumnInfo(index = false, name = COL_EXTRAS)
    val eventExtras: String,

    @ColumnInfo(index = true, name = COL_TIME)
    val eventTime: Long,

) {

    /**
     * These are compile-time constants, so they can appear in annotation arguments and query
     * strings.
     */
    companion object {

        const val TABLE_NAME = "events"

        const val COL_SESSION = "session"

        const val COL_USER = "user"

        const val COL_NAME = "name"

        const val COL_EXTRAS = "extras"

        const val COL_TIME = "time"
    }
}
