/*
 * Chooses whether the dialog body is a subtitle or custom content.
 */
package xyz.be.delivery.ui.cancel.ui

enum class DialogContentTypeV2 {
    SUB_TITLE,
    CUSTOM
}
