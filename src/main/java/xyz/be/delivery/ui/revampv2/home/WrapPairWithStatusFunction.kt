/*
 * Pairs the pair and the page status unchanged, and can only be referenced within this file.
 */
package xyz.be.delivery.ui.revampv2.home

import xyz.be.delivery.ui.revampv2.home.ui.model.PageStatus

// Adapted Pair constructor reference used to combine the status bar inputs.
private object WrapPairWithStatusFunction {
    suspend operator fun invoke(
        pair: Pair<*, *>,
        status: PageStatus
    ) = Pair(pair, status)
}
