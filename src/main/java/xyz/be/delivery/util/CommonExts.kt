/*
 * Provides a helper that runs a block after a delay, and a builder for a non-cancelable
 * confirmation dialog about an order cancellation. The dialog uses the caller's title and message
 * when both are present. Otherwise it picks fixed string resources by cancelType. Every variant
 * runs the caller's block from the primary button. The function returns the configured BeDialog
 * for the caller to present, or null when no case fits.
 */
package xyz.be.delivery.util

import android.content.Context
import android.os.Handler
import xyz.be.customer.R
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState

/**
 * Posts block to the calling thread's Looper after duration milliseconds, so that thread must have
 * a Looper. The returned Boolean is postDelayed's result, which is true when the message was
 * queued.
 */
fun runDelayed(duration: Long, block: () -> Unit): Boolean {
    return Handler().postDelayed({
        block()
    }, duration)
}

fun Context.showOrderCancelDialog(
    cancelType: Int?,
    title: String?,
    message: String?,
    block: () -> Unit,
): BeDialog? {
    // Custom text is used only when title and message are both non-null and non-empty. If either
    // one is missing, the cancelType fallback below is used instead.
    return if (title != null && title.isNotEmpty() && message != null && message.isNotEmpty()) {
        BeDialog.create()
            .setUiState(
                DialogUiState(
                    category = DialogCategory.TEXT,
                    type = if (title.isEmpty()) DialogType.SUBTITLE_ACTION else DialogType.TITLE_ACTION,
                    title = title,
                    subtitle = message,
                    primaryButtonLabel = getString(R.string.text_cancel_confirm_btn),
                    isCancelable = false
                )
            )
            .setOnPrimaryButtonClick {
                // Runs the caller's action when the confirm button is tapped. The same block is
                // wired to the primary button in every branch.
                block()
            }
    } else {
        // Falls back on cancelType. Values 1, 2 and 3 each select fixed string resources, and any
        // other value, including null, returns null with no dialog.
        when (cancelType) {
            1 -> {
                BeDialog.create()
                    .setUiState(
                        DialogUiState(
                            category = DialogCategory.TEXT,
                            type = DialogType.SUBTITLE_ACTION,
                            subtitle = getString(R.string.msg_pad_driver_cancel),
                            primaryButtonLabel = getString(R.string.text_cancel_confirm_btn),
                            isCancelable = false,
                        )
                    )
                    .setOnPrimaryButtonClick {
                        block()
                    }
            }

            // This is the only fallback case with a title, so it uses TITLE_ACTION rather than
            // SUBTITLE_ACTION.
            2 -> {
                BeDialog.create()
                    .setUiState(
                        DialogUiState(
                            category = DialogCategory.TEXT,
                            type = DialogType.TITLE_ACTION,
                            title = getString(R.string.title_timeout_finding_driver),
                            subtitle = getString(R.string.txt_timeout_finding_driver),
                            primaryButtonLabel = getString(R.string.text_cancel_confirm_btn),
                            isCancelable = false
                        )
                    )
                    .setOnPrimaryButtonClick {
                        block()
                    }
            }

            3 -> {
                BeDialog.create()
                    .setUiState(
                        DialogUiState(
                            category = DialogCategory.TEXT,
                            type = DialogType.SUBTITLE_ACTION,
                            subtitle = getString(R.string.msg_pad_system_cancel),
                            primaryButtonLabel = getString(R.string.text_cancel_confirm_btn),
                            isCancelable = false,
                        )
                    )
                    .setOnPrimaryButtonClick {
                        block()
                    }
            }

            else -> null
        }
    }

}
