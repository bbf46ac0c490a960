/*
 * Draws one service row of a lazy list. The model at the given index is shown as a ServiceItem
 * inside a padded box clipped to rounded corners. The select and info callbacks are built from the
 * booking model.
 */
package xyz.be.delivery.ui.main.revamp.booking.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import xyz.be.delivery.ui.main.PadBookingModel
import xyz.be.delivery.ui.main.revamp.booking.model.ServiceModel

internal class DeliveryPluTutorialItemContent(
    private val list: List<ServiceModel>,
    private val bookingModel: PadBookingModel
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        // An index outside the list throws, so callers must pass an index below list.size.
        val model = list[index]

        Box(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, top = 100.dp, bottom = 0.dp)
                .clip(RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            ServiceItem(
                serviceModel = model,
                onSelectedService = { bookingModel.onSelectedService(it) },
                onSelectInfo = { bookingModel.onSelectInfo(it) }
            )
        }

    }



}
