/*
 * Screen state: a loading placeholder, or success carrying the loaded screen data.
 */
package xyz.be.delivery.ui.revampv2.tnc

sealed class TNCState {
    object Loading : TNCState()
    data class Success(val data: TncScreenData) : TNCState()
}
