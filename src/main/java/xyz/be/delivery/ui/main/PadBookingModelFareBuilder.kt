/*
 * Exposes fareTrigger as a no-argument callback bound to this model.
 */
package xyz.be.delivery.ui.main

private fun PadBookingModel.fareBuilder(): () -> Unit = this::requestFareUpdate
