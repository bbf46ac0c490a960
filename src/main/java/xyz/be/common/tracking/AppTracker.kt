/*
 * Receives a named analytics event with its parameters; implementations are registered under an
 * integer type.
 */
package xyz.be.common.tracking

interface AppTracker {

    fun track(eventName: String, params: Map<*, *>)
}
