/*
 * Returns null for any item, so list items get no content type.
 */
package xyz.be.customer.dynamic_booking_service.input_information.ui

/** Default content-type selector for the component list: every item gets no content type. */
object ContentViewItemsDefaultContentType :
    Function1<Any?, Nothing?> {
  override fun invoke(it: Any?): Nothing? = null

}
