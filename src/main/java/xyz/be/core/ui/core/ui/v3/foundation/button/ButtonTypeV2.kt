/*
 * Visual button variants. Only GHOST loses its background in the DEFAULT state.
 */
package xyz.be.core.ui.core.ui.v3.foundation.button

enum class ButtonTypeV2 {
    PRIMARY,
    SECONDARY,
    GHOST,
    INVERT,
    FAB
}
