/*
 * Exception type that carries a message for tracking failures.
 */
package xyz.be.tracking.exception

class BeTrackingException(msg: String) : Exception(msg)
