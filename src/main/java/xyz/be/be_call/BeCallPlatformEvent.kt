/*
 * Root of every event type delivered to BeCallPlatformEventListener.
 */
package xyz.be.be_call

sealed class BeCallPlatformEvent
