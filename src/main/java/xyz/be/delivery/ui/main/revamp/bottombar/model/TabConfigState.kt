/*
 * Either no tab configuration, or a loaded TabConfig.
 */
package xyz.be.delivery.ui.main.revamp.bottombar.model

sealed interface TabConfigState {
    object None : TabConfigState
    data class Data(
        val config: TabConfig
    ) : TabConfigState
}
