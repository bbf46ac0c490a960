/*
 * Three chip sizes, largest first; an icon-only chip uses the same dimension as the chip's height.
 */
package xyz.be.new_core_ui.components.chip

enum class ChipSize {
    /** height 48dp, only icon 48dp, 15sp */
    BIG,

    /** height 40dp, only icon 40dp, 13sp */
    MEDIUM,

    /** height 32dp, only icon 32dp, 12sp */
    SMALL
}
