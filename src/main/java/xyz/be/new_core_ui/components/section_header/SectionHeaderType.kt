/*
 * Lists section header layout variants, each plain variant paired with a DESCRIPTION_ counterpart.
 */
package xyz.be.new_core_ui.components.section_header

enum class SectionHeaderType {
    ACTION_LINK,
    DESCRIPTION_ACTION_LINK,
    DEFAULT,
    DESCRIPTION_DEFAULT,
    ONLY_ACTION_LINK,
    DESCRIPTION_ONLY_ACTION_LINK,
    ONLY_ICON,
    DESCRIPTION_ONLY_ICON,
    ONLY_TITLE,
    DESCRIPTION_ONLY_TITLE,
}
