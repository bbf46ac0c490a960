/*
 * Holds a no-op lambda for callers needing an action that does nothing.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

private val emptyAction: () -> Unit = {}
