/*
 * Lists the two categories a section header can belong to.
 */
package xyz.be.new_core_ui.components.section_header

enum class SectionHeaderCategory {
    SECTION_TITLE,
    SUB_SECTION,
}
