/*
 * Error raised when a location lookup fails, with a readable message.
 */
package xyz.be.customer.platform.location

import xyz.be.utils.exception.BeException

class BeLocationException(message: String) : BeException(message)
