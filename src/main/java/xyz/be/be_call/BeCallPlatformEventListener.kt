/*
 * Receives call-state events that BeCallPlatform forwards from Dart host calls.
 */
package xyz.be.be_call

internal interface BeCallPlatformEventListener {
    fun onEvent(event: BeCallPlatformEvent)
}
