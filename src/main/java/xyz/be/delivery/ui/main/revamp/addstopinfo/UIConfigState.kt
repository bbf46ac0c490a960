/*
 * Screen config is either Pending, an object with no data, or Data carrying four isNew flags; a
 * when over this sealed interface must handle both.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

sealed interface UIConfigState {
    object Pending : UIConfigState

    data class Data(
        val isNewGift: Boolean,
        val isNewBulky: Boolean,
        val isNewSMS: Boolean,
        val isNewDoor2Door: Boolean,
    ) : UIConfigState
}
