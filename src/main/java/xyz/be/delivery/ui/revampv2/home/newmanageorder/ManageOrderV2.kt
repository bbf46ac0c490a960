/*
 * Builds an active order's caption: the deli_to string followed by either a multi-stop count or
 * the destination address name.
 */
package xyz.be.delivery.ui.revampv2.home.newmanageorder

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import xyz.be.core.util.intOrZero
import xyz.be.customer.R
import xyz.be.delivery.ui.manage.model.ActiveOrder

@Composable
internal fun ActiveOrder.buildCaption(): String {
    // For example, 3 deliveries gives the multi-stop string with 3, while a count of 1 shows
    // toAddressName.
    return if (deliveriesCount.intOrZero() > 1) {
        stringResource(R.string.deli_to) + " " +
                stringResource(R.string.pad_history_multiple_stop_v2, deliveriesCount.intOrZero())
    } else {
        stringResource(R.string.deli_to) + " " + toAddressName
    }
}
