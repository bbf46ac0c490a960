package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

/**
 * Removes the currently selected goods type item from every group of the request's
 * commodityClassification.
 *
 * @param selected The selected goods type item to be removed.
 */
private class RemoveCurrentGoodTypeItemLambda(
    private val selected: GoodTypeItemSelected,
) : (DeliveryRequest) -> DeliveryRequest {
    /**
     * Removes the items whose key matches the selected item from each group of the request's
     * commodityClassification.
     *
     * @param it The request in which the selected item needs to be removed.
     * @return The request with the selected item removed.
     */
    override fun invoke(it: DeliveryRequest): DeliveryRequest =
        it.copy(
            commodityClassification = it.commodityClassification?.map { values ->
                values.copy(
                    values = values.values.filterNot { item ->
                        item.key == selected.gtItem.key
                    },
                )
            },
        )
}
