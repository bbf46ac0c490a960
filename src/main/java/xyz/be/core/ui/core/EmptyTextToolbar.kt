/*
 * Supplies a Compose text toolbar that never shows a menu, so selecting text offers no copy,
 * paste, cut or select-all actions.
 */
package xyz.be.core.ui.core

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.TextToolbar
import androidx.compose.ui.platform.TextToolbarStatus

object EmptyTextToolbar : TextToolbar {
    override fun showMenu(
        rect: Rect,
        onCopyRequested: (() -> Unit)?,
        onPasteRequested: (() -> Unit)?,
        onCutRequested: (() -> Unit)?,
        onSelectAllRequested: (() -> Unit)?,
    ) {
    }

    override fun hide() {}
    /**
     * Stays Hidden because showMenu never displays anything.
     */
    override val status: TextToolbarStatus = TextToolbarStatus.Hidden
}
