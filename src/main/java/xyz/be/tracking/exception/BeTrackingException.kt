/*
 * Exception type that carries a message for tracking failures.
 */
package xyz.be.tracking.exception

open class BeTrackingException(msg: String) : Exception(msg)
