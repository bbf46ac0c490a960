/*
 * Takes a one-shot event for the fare screen: the value on the first call, null afterwards or when
 * no event was posted.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import xyz.be.utils.Once

internal fun <T> Once<T>?.asSuccess(): T? = this?.take()
