/*
 * Section tag; both group values resolve to PAD_HOME_ADDRESS, and NONE defers to the first type.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

// ─── Decoration ───────────────────────────────────────────────────────────────
enum class PositionDecoration {
    GROUP_1,
    GROUP_2,
    NONE
}
