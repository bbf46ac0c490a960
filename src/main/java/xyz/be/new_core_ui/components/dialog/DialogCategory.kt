package xyz.be.new_core_ui.components.dialog

/**
 * Represents the visual category of the dialog.
 */
enum class DialogCategory {
    /**
     * Text-only dialog.
     */
    TEXT,

    /**
     * Dialog with text and an icon.
     */
    TEXT_ICON,

    /**
     * Dialog with text and an image.
     */
    TEXT_IMAGE,
}
