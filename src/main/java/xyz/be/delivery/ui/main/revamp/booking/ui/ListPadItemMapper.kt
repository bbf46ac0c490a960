/*
 * Maps a list index to the result of transform for the service model at that index. An
 * out-of-range index throws.
 */
package xyz.be.delivery.ui.main.revamp.booking.ui

import xyz.be.delivery.ui.main.revamp.booking.model.ServiceModel

internal class ListPadItemMapper(
    private val transform: (ServiceModel) -> Any?,
    private val items: List<ServiceModel>
) :
    Function1<Int, Any?> {

    override fun invoke(index: Int): Any? = transform(items[index])
}
