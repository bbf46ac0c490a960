/*
 * SenderLocation load outcome; only Success carries data, with no isDefault flag.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

sealed class SenderLocationState {
    object Loading : SenderLocationState()
    data class Success(val data: SenderLocation) : SenderLocationState()
    object Error : SenderLocationState()
}
