/*
 * Platform event telling the call screen that the call has connected.
 */
package xyz.be.be_call

class CallStartedEvent : BeCallPlatformEvent()
