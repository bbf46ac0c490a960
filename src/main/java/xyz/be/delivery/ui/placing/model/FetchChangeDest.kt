/*
 * Pairs a suggested location for display with the parameters used to request a destination change.
 */
package xyz.be.delivery.ui.placing.model

import xyz.be.delivery.ui.addrecipient.picklocation.SuggestLocationDisplay
import xyz.be.model.changedest.RequestChangeDestParam

data class FetchChangeDest(
    val suggestLocationDisplay: SuggestLocationDisplay,
    val requestChangeDestParam: RequestChangeDestParam
)
