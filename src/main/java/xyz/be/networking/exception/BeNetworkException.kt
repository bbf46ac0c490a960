/*
 * Open subtype of BeException, thrown by the networking code when a request, I/O or parameter step
 * fails.
 */
package xyz.be.networking.exception

import xyz.be.utils.exception.BeException

open class BeNetworkException(message: String) : BeException(message)
