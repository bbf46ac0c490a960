/*
 * Checks that events tracked in the app, either from a Flutter page's method channel or from
 * BeEventTracker.track, reach the server's tracking endpoint once SchedulePushWorker runs. The
 * worker is built by hand from the app's WorkManager executors and factory rather than enqueued,
 * so each test decides when a push happens. storedEvents polls the storage count because it can
 * change after track returns. BackendRule is a per-test rule here, so each test gets its own
 * server.
 */
package xyz.be.tracking

import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import xyz.be.customer.FlutterContainerActivity
import xyz.be.transport.TransportJobs.await
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import xyz.be.tracking.schedule.SchedulePushWorker
import xyz.be.transport.BackendRule

@RunWith(RobolectricTestRunner::class)
class BeEventTrackerTest {

    private val app: Context = ApplicationProvider.getApplicationContext()
    /**
     * A per-test rule: the server starts, and be.backend is set, before each test body.
     */
    @get:Rule
    val backend = BackendRule()

    /** Events in the tracker's storage (the app's start made it: one per process), waiting up to ten seconds. */
    private fun storedEvents(expected: Int): Int {
        // If the count never matches, the last value read is returned, so the caller's
        // assertEquals shows the real count.
        var count = -1
        // 200 rounds with 50 ms sleeps make the ten seconds; the loop stops at the first count
        // equal to expected.
        for (i in 0 until 200) {
            count = runBlocking { BeTrackingInitializer.getEventStorage().count() }
            if (count == expected) break
            Thread.sleep(50)
        }
        return count
    }

    /** The scheduled push job, made as WorkManager makes it. */
    private fun pushWorker(): SchedulePushWorker {
        // Reuses the app's WorkManager instance so the worker runs on its configured executors and
        // factory.
        val workManager = WorkManagerImpl.getInstance(app)
        // Both updaters throw, so a worker that reports progress or goes to the foreground fails
        // the test.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            workManager.configuration.executor, workManager.workTaskExecutor, workManager.configuration.workerFactory,
            ProgressUpdater { _, _, _ -> throw UnsupportedOperationException() },
            ForegroundUpdater { _, _, _ -> throw UnsupportedOperationException() }
        )
        return SchedulePushWorker(app, params)
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun eventsOfAPageReachTheStandInWithTheAppsId() {
        // The app's start set the tracker up: a Flutter page's event is kept, then pushed by the scheduled job.
        val intent = FlutterContainerActivity.newIntent(app, "loyalty", mapOf("tab" to 1))
        val page = Robolectric.buildActivity(FlutterContainerActivity::class.java, intent)
            .also { screens += it }.setup().get()
        // The channel name must match the one the page's engine handles; the call passes no result
        // callback, so any reply is ignored.
        MethodChannel(page.hostFlutterEngine.dartExecutor.binaryMessenger, "xyz.be.flutter.io/channel/loyalty")
            .invokeMethod(
                "actionOnTrackingSDK",
                mapOf("event_name" to "open_tip", "level" to 6, "extra_data" to mapOf("amount" to 5))
            )
        // Each round pushes and then searches; await returns the first non-null find, so the loop
        // retries while the event is still only in storage.
        val received = await {
            runBlocking { pushWorker().doWork() }
            backend.server.tracking().events().firstOrNull { it.name == "open_tip" }
        }
        // This test sets no credentials, and the event carries the package name as its app id.
        assertEquals(app.packageName, received.appId)
        // The integer 5 in extra_data arrives as the string "5" in the extras JSON.
        assertEquals("5", JSONObject(received.extras).getString("amount"))
    }

    @Test
    fun trackedEventsAreStoredThenPushedByTheScheduledJob() {
        // The app's start has initialized the tracker. Offline: tracked events wait in storage.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // setLevel returns the preferences, so setOfflineEnabled chains onto it.
        BeTrackingPreferences.setLevel(BeTrackingLevel.INFO).setOfflineEnabled(true)
        BeTrackingCredential.setCredentials("customer-app", "tracking-token")

        // The baseline count, because the storage is shared by the whole process and may already
        // hold events.
        val before = runBlocking { BeTrackingInitializer.getEventStorage().count() }
        BeEventTracker.track("open_home", mapOf("screen" to "home"), BeTrackingLevel.INFO)
        BeEventTracker.track("select_service", mapOf("service_id" to 2), BeTrackingLevel.WARNING)
        BeEventTracker.track("draw_frame", mapOf("ms" to 16), BeTrackingLevel.DEBUG) // above the level: dropped
        assertEquals(before + 2, storedEvents(before + 2))
        // Nothing has reached the server while there is no connection.
        assertEquals(0, backend.server.tracking().events().size)

        // doWork suspends, so runBlocking waits for the push to finish before the server is read.
        assertEquals(ListenableWorker.Result.success(), runBlocking { pushWorker().doWork() })

        // After sorting by name, open_home is at index 0 and select_service at index 1.
        val received = backend.server.tracking().events().takeLast(2).sortedBy { it.name }
        assertEquals(listOf("open_home", "select_service"), received.map { it.name }) // tracked concurrently: any order
        assertEquals("customer-app", received[0].appId)
        // The session id sent is the one BeTrackingInitializer holds for this process.
        assertEquals(BeTrackingInitializer.getSessionId(), received[0].sessionId)
        val extras = JSONObject(received[1].extras)
        assertEquals(2, extras.getInt("service_id"))
        // select_service was tracked at WARNING and carries level "3" in its extras.
        assertEquals("3", extras.getString("level"))
        // A successful push empties the storage, so the count is awaited down to zero.
        assertEquals(0, storedEvents(0))
    }
}
