/*
 * Either no intro or a Ready state wrapping loaded TwoHourIntro data.
 */
package xyz.be.delivery.ui.placing.model

import xyz.be.delivery.ui.main.revamp.booking.model.TwoHourIntro

sealed class BatchingIntro {
    data object None : BatchingIntro()
    data class Ready(val data: TwoHourIntro) : BatchingIntro()
}
