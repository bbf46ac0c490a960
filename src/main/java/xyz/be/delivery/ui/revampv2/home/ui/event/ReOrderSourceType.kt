/*
 * Lists where a reorder can come from; HomeConfig uses UNKNOWN as its default source.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

enum class ReOrderSourceType {
    RECENT,
    INPUT_SENDER,
    INPUT_RECIPIENT,
    SUGGEST,
    SAVED_DRAFT,
    SAVED_DRAFT_NOW,
    UNKNOWN
}
