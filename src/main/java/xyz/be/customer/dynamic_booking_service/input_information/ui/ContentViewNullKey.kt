/*
 * Maps any item to null, which a lazy-list key selector treats as position-based keying.
 */
package xyz.be.customer.dynamic_booking_service.input_information.ui

private val ContentViewNullKey: (Any?) -> Any? = { null }
