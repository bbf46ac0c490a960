/*
 * Load state for the TncUtil data: either still loading or loaded.
 */
package xyz.be.delivery.ui.revampv2.form.list.state

import xyz.be.delivery.ui.revampv2.home.ui.model.TncUtil

sealed interface TncState {
    object Loading : TncState
    data class Success(val data: TncUtil) : TncState
}
