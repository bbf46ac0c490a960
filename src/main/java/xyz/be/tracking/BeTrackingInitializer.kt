package xyz.be.tracking

import android.content.Context

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.newFixedThreadPoolContext

import xyz.be.tracking.data.EventRoomDatabase
import xyz.be.tracking.exception.BeTrackingException
import xyz.be.tracking.schedule.SchedulePushWorker

/**
 * Sets up the tracker's process-wide state once: a random session id, device and app metadata,
 * event storage and a periodic push job. The getters for session, metadata and storage throw until
 * initialize has completed. The dispatcher is created lazily and is available without
 * initialization.
 */
object BeTrackingInitializer {
    private var initialized: Boolean = false

    private lateinit var sessionId: String
    private lateinit var metaInfo: EventMetaInfo
    private lateinit var eventStorage: EventStorage

    private val ioDispatcherLazy = lazy {
        // A fixed pool of two threads serves all tracking coroutines.
        newFixedThreadPoolContext(2, "Be-TrackingDispatcher")
    }

    private val ioDispatcher by ioDispatcherLazy

    internal fun getEventStorage(): EventStorage {
        if (!initialized) {
            throw BeTrackingInitialException()
        }
        return eventStorage
    }

    fun getMetaInfo(): EventMetaInfo {
        if (!initialized) {
            throw BeTrackingInitialException()
        }
        return metaInfo
    }

    fun getSessionId(): String {
        if (!initialized) {
            throw BeTrackingInitialException()
        }
        return sessionId
    }

    fun getCoroutineDispatcher(): CoroutineDispatcher {
        return ioDispatcher
    }

    fun initialize(
        context: Context,
        appPlatform: Int,
        appVersionCode: Int,
        appVersionName: String,
        deviceBrandName: String,
        deviceModelName: String,
        osPlatform: Int,
        osVersionName: String
    ) {
        // Repeated calls return here, so arguments passed after the first successful call are
        // ignored.
        if (initialized) return

        sessionId = UUID.randomUUID().toString()

        metaInfo = EventMetaInfo(
            appPlatform,
            appVersionCode,
            appVersionName,
            deviceBrandName,
            deviceModelName,
            osPlatform,
            osVersionName
        )
        eventStorage = EventStorage(EventRoomDatabase.getDatabase(context))

        val workManager = WorkManager.getInstance(context)
        // With the KEEP policy, an already scheduled job under this unique name stays as it is, so
        // a changed flush interval does not replace it.
        workManager.enqueueUniquePeriodicWork(
            "xyz.be.tracking_SchedulePush",
            ExistingPeriodicWorkPolicy.KEEP,
            buildPushWorkRequest()
        )

        // The flag is set last, so if anything above throws, the getters keep failing and a later
        // call retries the whole setup.
        initialized = true
        Logger.logInfo("Initialized")
    }

    /** The tracking server; the app-wide backend setting (system property be.backend) replaces it. */
    fun getBaseUrl(): String {
        return System.getProperty("be.backend", "https://saas.tracking.example")
    }

    private fun buildPushWorkRequest(): PeriodicWorkRequest {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // The interval is read when initialize runs, so setFlushIntervalMinutes must be called
        // first; the default is 60 minutes, and the job runs only while a network is connected.
        return PeriodicWorkRequestBuilder<SchedulePushWorker>(
            BeTrackingPreferences.getFlushIntervalMinutes().toLong(),
            TimeUnit.MINUTES
        )
            .setConstraints(constraints)
            .build()
    }

    private class BeTrackingInitialException :
        BeTrackingException("BeTracking is not initialized")
}
