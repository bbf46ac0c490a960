package xyz.be.new_core_ui.components.dialog

/**
 * Defines layout patterns for different dialog configurations.
 */
enum class DialogType {
    /**
     * Dialog with a single action button and title text.
     */
    TITLE_ACTION,

    /**
     * Dialog with a single action button and subtitle text.
     */
    SUBTITLE_ACTION,

    /**
     * Dialog with two buttons and title text.
     */
    TITLE_2_ACTION,

    /**
     * Dialog with two buttons and subtitle text.
     */
    SUBTITLE_2_ACTION,

    /**
     * Dialog with two vertically stacked buttons and title text.
     */
    TITLE_2_ACTION_VERTICAL,

    /**
     * Dialog with two vertically stacked buttons and subtitle text.
     */
    SUBTITLE_2_ACTION_VERTICAL,
}
