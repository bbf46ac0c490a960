package xyz.be.core

import xyz.be.common.EventListener

/**
 * Unit-type events (signals only)
 */
interface ReceiveNotificationListener : EventListener<Unit>
