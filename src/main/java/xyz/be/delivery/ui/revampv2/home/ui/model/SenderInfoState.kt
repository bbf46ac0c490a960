/*
 * Sender info load outcome; only Success carries data, plus an isDefault flag.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

sealed class SenderInfoState {
    object Loading : SenderInfoState()
    data class Success(val data: SenderInfo, val isDefault: Boolean) : SenderInfoState()
    object Error : SenderInfoState()
}
