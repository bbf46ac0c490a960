package xyz.be.transport.presentation.ultis

/**
 * Represents which input field to focus first on the search screen
 */
enum class SearchInputFocusMode {
    /**
     * Focus on pick up input
     */
    PICK_UP,

    /**
     * Focus on stop point input
     */
    STOP_POINT,

    /**
     * Focus on drop off input
     */
    DROP_OFF
}
