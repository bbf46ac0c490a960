package xyz.be.delivery.ui.revampv2.seller.club.main

import xyz.be.new_core_ui.components.dialog.BeDialog

/**
 * Đóng dialog, cho phép mất state.
 */
internal val DismissBeDialog: (BeDialog) -> Unit = { dialog ->
    dialog.dismissAllowingStateLoss()
}
