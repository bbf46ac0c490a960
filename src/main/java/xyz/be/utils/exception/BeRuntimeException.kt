package xyz.be.utils.exception

/**
 * An exception raised by our own logic.
 */
class BeRuntimeException(message: String) : BeException(message)
