package xyz.be.new_core_ui.components.dialog

/**
 * Defines whether the dialog subtitle is simple text or a custom composable layout.
 */
enum class DialogContentType {
    /**
     * Dialog subtitle is a simple text string.
     */
    SUB_TITLE,

    /**
     * Dialog subtitle is a custom composable layout.
     */
    CUSTOM,
}
