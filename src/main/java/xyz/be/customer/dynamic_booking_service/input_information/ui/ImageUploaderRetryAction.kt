/*
 * Binds one image-uploader component to a callback, so the callback can be passed as a
 * parameterless action that always receives that component.
 */
package xyz.be.customer.dynamic_booking_service.input_information.ui

import xyz.be.customer.dynamic_booking_service.input_information.uistate.InputInfoComponent

private class ImageUploaderRetryAction(
    private val function: (InputInfoComponent.ImageUploader) -> Unit,
    private val uploader: InputInfoComponent.ImageUploader,
) : () -> Unit {
    override fun invoke() {
        function(uploader)
    }
}
