/*
 * Callback that receives call event strings from BeCallEventReceiver.
 */
package xyz.be.be_call

interface BeCallEventListener {
    fun onEvent(event: String)
}
