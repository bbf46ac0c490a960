/*
 * Either no pending tab change, or a tab change carrying its arguments and destination screen id.
 */
package xyz.be.delivery.ui.main.revamp.bottombar.model

import android.os.Bundle

sealed interface PadBottomState {
    object None : PadBottomState
    data class TabNavigation(
        val data: PadBottomBarActionName,
        val bundle: Bundle,
        val screenId: Int
    ) : PadBottomState
}
