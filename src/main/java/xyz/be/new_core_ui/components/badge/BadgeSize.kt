/*
 * Lists the four badge sizes; BadgeUiState defaults to BIG.
 */
package xyz.be.new_core_ui.components.badge

enum class BadgeSize {
    BIG,
    MEDIUM,
    SMALL,
    TINY
}
