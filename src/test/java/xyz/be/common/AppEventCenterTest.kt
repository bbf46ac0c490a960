/*
 * Checks that the app-wide event center hands a published value to each registered listener, and
 * stops handing it to one once it is unregistered.
 */
package xyz.be.common

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AppEventCenterTest {

    /**
     * Records the value before throwing, so the failing listener's list shows it was reached.
     */
    private class Recorder(private val fail: Boolean = false) : EventListener<String> {
        val received = mutableListOf<Any?>()
        override fun onEvent(data: Any?) {
            received += data
            if (fail) throw IllegalStateException("listener failed")
        }
    }

    private val failing = Recorder(fail = true)
    private val recorder = Recorder()

    @After
    fun tearDown() {
        // The center is a process-wide object, so both listeners are removed to keep them out of
        // later tests.
        AppEventCenter.unregister(failing)
        AppEventCenter.unregister(recorder)
    }

    private fun publish(data: Any?) {
        // publish runs as an extension on a copy of the listener list inside the center's scope;
        // the looper is then idled so the posted delivery runs.
        with(AppEventCenter) { listeners.toList().publish(data) }
        ShadowLooper.idleMainLooper()
    }

    /** Registered listeners get the event on the main thread, even after one of them fails. */
    @Test
    fun publishReachesEveryRegisteredListener() {
        AppEventCenter.register(failing)
        AppEventCenter.register(recorder)

        publish("city_changed")
        assertEquals(listOf<Any?>("city_changed"), failing.received)
        assertEquals(listOf<Any?>("city_changed"), recorder.received)

        AppEventCenter.unregister(recorder)
        publish("profile_updated")
        assertEquals(listOf<Any?>("city_changed"), recorder.received)
    }
}
