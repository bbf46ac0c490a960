/*
 * Button sizes, which getButtonHeight maps from 56 for B down to 32 for S.
 */
package xyz.be.core.ui.core.ui.v3.foundation.button

enum class ButtonSizeV2 {
    B, L, M, S
}
