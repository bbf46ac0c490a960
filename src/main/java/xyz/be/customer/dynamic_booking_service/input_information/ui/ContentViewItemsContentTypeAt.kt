/*
 * Turns a per-component content-type function into an index-based one that a lazy list can call.
 */
package xyz.be.customer.dynamic_booking_service.input_information.ui

import xyz.be.customer.dynamic_booking_service.input_information.uistate.InputInfoComponent

/** Maps a list index to the content type of the item at that index. */
class ContentViewItemsContentTypeAt(
  private val contentType: Function1<InputInfoComponent, Any?>,
  private val items: List<InputInfoComponent>
) : Function1<Int, Any?> {
  /**
   * Indexes items directly, so an index outside 0 until items.size throws.
   */
  override fun invoke(it: Int): Any? = contentType(items[it])

}
