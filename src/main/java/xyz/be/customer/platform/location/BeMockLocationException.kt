package xyz.be.customer.platform.location

import xyz.be.utils.exception.BeException

/**
 * Thrown when the received location comes from a mock provider.
 */
class BeMockLocationException : BeException()
