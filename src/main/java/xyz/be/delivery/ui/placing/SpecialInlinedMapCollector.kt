/*
 * Turns each upstream value into exactly one BackgroundInTripImage and emits it to the wrapped
 * collector. Emitting nothing is never an option: every branch yields Animation, Image or None.
 */
package xyz.be.delivery.ui.placing

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.customer.R
import xyz.be.delivery.ui.placing.model.BackgroundInTripImage
import xyz.be.delivery.ui.placing.model.BackgroundInTripImage.Animation
import xyz.be.delivery.ui.placing.model.BackgroundInTripImage.Image
import xyz.be.delivery.ui.placing.model.BackgroundInTripImage.None
import xyz.be.delivery.ui.placing.model.OrderDetail

// Maps each order detail to the background shown while the order is in progress
class SpecialInlinedMapCollector<T>(private val collector: FlowCollector<BackgroundInTripImage>,
            private val viewModel: PlaceOrderViewModel) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The upstream must emit OrderDetail, because any other value makes this cast throw.
        val it = value as OrderDetail
        // Loading details and data that pass neither check emit None.
        collector.emit(when (it) {
            is OrderDetail.Data -> when {
                // The in-range check is tried before the not-eligible one. A schedule image ending
                // in .json becomes an Animation, and any other image becomes an Image paired with
                // the schedule banner drawable.
                viewModel.isOrderPending(it.data) -> with(it.data) {
                    when { scheduleBackgroundImg.orEmpty().endsWith(".json") -> Animation(scheduleBackgroundImg.orEmpty(), backgroundGradientFrom.orEmpty(), R.color.color_f5fafe)
                        else -> Image(scheduleBackgroundImg.orEmpty(), R.drawable.ic_schedule_banner_place_order,
                            backgroundGradientFrom.orEmpty(), R.color.color_f5fafe)
                    }
                }
                // A null banner gives None. A banner whose animation ends in .json becomes an
                // Animation, and otherwise it becomes an Image with the banner's image.
                viewModel.isOrderNotEligible(it.data) -> viewModel.getBackgroundImagePair(it.data)
                    ?.let { (image, animation) ->
                        with(it.data) {
                            when { animation.endsWith(".json") -> Animation(animation, backgroundGradientFrom.orEmpty(), R.color.color_f5fafe)
                                else -> Image(animation, image, backgroundGradientFrom.orEmpty(), R.color.color_f5fafe)
                            }
                        }
                    }
                    ?: None
                else -> None
            }
            else -> None })
    }
}
