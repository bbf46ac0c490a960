/*
 * Platform event telling the call screen that the call has ended.
 */
package xyz.be.be_call

class CallEndedEvent : BeCallPlatformEvent()
