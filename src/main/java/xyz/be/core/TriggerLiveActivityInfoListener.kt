/*
 * Listener whose events carry a LiveActivityTriggerInfo payload.
 */
package xyz.be.core

import xyz.be.common.EventListener

interface TriggerLiveActivityInfoListener : EventListener<LiveActivityTriggerInfo>
