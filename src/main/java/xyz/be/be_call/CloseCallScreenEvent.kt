/*
 * Platform event asking the call screen to close, with optional thank-you text.
 */
package xyz.be.be_call

class CloseCallScreenEvent(val thankText: String) : BeCallPlatformEvent()
