/*
 * Binds one image uploader to a component callback, giving a no-argument click handler.
 */
package xyz.be.customer.dynamic_booking_service.input_information.ui

import xyz.be.customer.dynamic_booking_service.input_information.uistate.InputInfoComponent

/**
 * Passes the clicked image uploader to the click callback.
 */
internal class ImageUploaderClickLambda(
  private val onClick: Function1<InputInfoComponent, Unit>,
  private val uploader: InputInfoComponent.ImageUploader
) : Function0<Unit> {
  /**
   * Always passes the uploader captured at construction, not one looked up when clicked.
   */
  override fun invoke() {
    onClick(uploader)
  }

}
