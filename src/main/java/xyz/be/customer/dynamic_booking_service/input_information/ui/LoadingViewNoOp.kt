/*
 * A callback that does nothing, for parameters that require a lambda.
 */
package xyz.be.customer.dynamic_booking_service.input_information.ui

private val LoadingViewNoOp: () -> Unit = {}
