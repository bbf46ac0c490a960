/*
 * Stores tracked events in a Room table and lets only one operation at a time reach the DAO and
 * the cached row count, using a single-permit semaphore. The count is read from the database when
 * first needed. After that, puts adjust it, and removes clear it so it is read again. Each public
 * method catches exceptions and logs them, then returns a default instead of throwing: zero for
 * count and an empty list for getEvents.
 */
package xyz.be.tracking

import kotlinx.coroutines.sync.Semaphore
import xyz.be.tracking.Logger.logInfo
import xyz.be.tracking.Logger.logWarning
import xyz.be.tracking.data.EventDao
import xyz.be.tracking.data.EventEntity
import xyz.be.tracking.data.EventRoomDatabase

internal class EventStorage(private val database: EventRoomDatabase) {

    // Row count loaded from the database, kept in step by put and reloaded after remove.
    private var cachedCount: Int? = null

    /**
     * The caller must hold the semaphore. Queries the DAO when no count is cached (the first call
     * and the first call after a remove), and otherwise returns the stored value.
     */
    private fun getCachedCount(): Int {
        if (cachedCount == null) {
            cachedCount = eventDao.getCount()
        }
        return cachedCount!!
    }

    private val eventDao by lazy { database.getEventDao() }

    private val semaphore = Semaphore(1)

    /**
     * Returns 0 when reading the count fails.
     */
    suspend fun count(): Int {
        var counter = 0

        semaphore.acquire()
        try {
            counter = getCachedCount()
            logInfo("COUNT $counter Events Succeeded")
        } catch (ex: Exception) {
            logWarning("COUNT Event Failed", ex)
        }
        semaphore.release()

        return counter
    }

    suspend fun getEvents(limit: Int): List<EventEntity> {
        val list = mutableListOf<EventEntity>()

        semaphore.acquire()
        try {
            val entities = eventDao.loadEvents(limit)
            list.addAll(entities)
            logInfo("GET ${entities.size} Events Succeeded")
        } catch (ex: Exception) {
            logWarning("GET Event Failed", ex)
        }
        semaphore.release()

        // If loading failed, the list is still empty, so the caller gets an empty list.
        return list.toList()
    }

    suspend fun putEvent(entity: EventEntity) {
        semaphore.acquire()
        try {
            val count = getCachedCount()

            eventDao.insert(entity)
            // The cache changes only after insert returns, so a failed insert leaves it as it was.
            cachedCount = count + 1
            logInfo("PUT Event ${entity.eventName} Succeeded")
        } catch (ex: Exception) {
            logWarning("PUT Event Failed", ex)
        }
        semaphore.release()
    }

    suspend fun removeEvents(idList: List<Long>) {
        semaphore.acquire()
        try {
            eventDao.deleteByIds(idList)
            // Ids may be missing or repeated, so the cache is cleared and read again when next
            // needed.
            cachedCount = null
            logInfo("REMOVE ${idList.size} Events Succeeded")
        } catch (ex: Exception) {
            logWarning("REMOVE Event Failed", ex)
        }
        semaphore.release()
    }
}
