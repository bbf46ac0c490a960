/*
 * Measures one elapsed time in milliseconds. start and end each record the clock only once until
 * reset. Every field access goes through the instance lock, so several threads may call these
 * methods.
 */
package vn.brileno.ekyc.sdk.eid.util

internal class Span {
    private var startTime: Long? = null
    private var endTime: Long? = null

    @Suppress("MemberVisibilityCanBePrivate")
    @get:Synchronized
    val startTimeSync: Long?
        get() = startTime

    @Suppress("MemberVisibilityCanBePrivate")
    @get:Synchronized
    val endTimeSync: Long?
        get() = endTime

    @Synchronized
    fun start() {
        // Only the first start counts, so repeated calls do not move the start point.
        if (startTime == null) {
            startTime = System.currentTimeMillis()
        }
    }

    @Synchronized
    fun end() {
        if (endTime == null) {
            endTime = System.currentTimeMillis()
        }
    }

    fun span(): Long {
        // Returns -1 if start was never called. While not yet ended it measures up to now: started
        // at 1000 and read at 1500 gives 500.
        val start = startTimeSync ?: return -1
        val end = endTimeSync ?: System.currentTimeMillis()
        return end - start
    }

    @Synchronized
    fun reset() {
        startTime = null
        endTime = null
    }
}
