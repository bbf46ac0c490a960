/*
 * Does nothing when invoked; serves as an empty callback.
 */
package xyz.be.customer.dynamic_booking_service.input_information.ui

/** No-op callback used by the loading view. */
internal object LoadingViewLambda : Function0<Unit> {
  override fun invoke() {
  }

}
