/*
 * Runs as a scheduled WorkManager job that flushes stored tracking events. When offline mode is
 * enabled in the tracking preferences, it switches to the tracking dispatcher and pushes the
 * events. Otherwise it only logs that the run happened.
 */
package xyz.be.tracking.schedule

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.withContext
import xyz.be.tracking.BeTrackingInitializer
import xyz.be.tracking.BeTrackingPreferences
import xyz.be.tracking.BeTrackingPusher
import xyz.be.tracking.Logger

class SchedulePushWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        Logger.logInfo("SCHEDULE PUSH is on time")
        if (BeTrackingPreferences.isOfflineEnabled()) {
            withContext(BeTrackingInitializer.getCoroutineDispatcher()) {
                BeTrackingPusher.pushStoredEventsNow(false)
            }
        }
        // Success is returned whether or not a push ran, so WorkManager does not retry a run just
        // because offline mode was off.
        return Result.success()
    }
}
