package xyz.be.utils.exception

/**
 * Base class of the app's own exceptions.
 */
open class BeException(message: String = "") : Exception(message)
