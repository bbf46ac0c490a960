/*
 * Interaction states. PRESS and DISABLE get their own colours, while DEFAULT and LOADING share the
 * normal ones.
 */
package xyz.be.core.ui.core.ui.v3.foundation.button

enum class ButtonStateV2 {
    DEFAULT,
    PRESS,
    LOADING,
    DISABLE
}
