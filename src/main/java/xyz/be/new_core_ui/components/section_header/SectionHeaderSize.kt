/*
 * Lists the three sizes available for a section header.
 */
package xyz.be.new_core_ui.components.section_header

enum class SectionHeaderSize {
    BIG,
    MEDIUM,
    SMALL,
}
