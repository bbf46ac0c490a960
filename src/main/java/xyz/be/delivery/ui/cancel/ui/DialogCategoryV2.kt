/*
 * Selects dialog content: plain text, text with an icon, or text with an image.
 */
package xyz.be.delivery.ui.cancel.ui

enum class DialogCategoryV2 {
    TEXT,
    TEXT_ICON,
    TEXT_IMAGE
}
