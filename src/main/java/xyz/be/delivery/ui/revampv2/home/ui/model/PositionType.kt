/*
 * Section kinds; a single section's first type alone decides its placement key and address slot.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

// ─── Section type ─────────────────────────────────────────────────────────────
enum class PositionType {
    BANNER, PARALLEL,

    PAD_HOME_STATUS,
    SERVICE, INPUT_1, INPUT_2,
    RECENT, SAVED_DRAFT,
    WARNING_ORDER_LIMIT, WARNING_KYC, SUGGEST, UTILITY
}
