/*
 * Loading or Success; the payload property is named util, not list.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

sealed class PadHomeUtilState {
    object Loading : PadHomeUtilState()
    data class Success(val util: List<PadHomeUtilityItem>) : PadHomeUtilState()
}
