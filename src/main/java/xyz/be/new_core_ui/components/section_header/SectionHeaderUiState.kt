/*
 * Holds every value one section header needs in a single immutable snapshot.
 */
package xyz.be.new_core_ui.components.section_header

import xyz.be.new_core_ui.common.IconType

/**
 * Every field has a default, so SectionHeaderUiState() alone gives a MEDIUM, DEFAULT section title
 * with a LOCAL icon type.
 */
data class SectionHeaderUiState(
    val category: SectionHeaderCategory = SectionHeaderCategory.SECTION_TITLE,
    val type: SectionHeaderType = SectionHeaderType.DEFAULT,
    val size: SectionHeaderSize = SectionHeaderSize.MEDIUM,
    val title: String = "",
    val description: String = "",
    val actionLinkTitle: String = "",
    val actionLinkUrl: String = "",
    val iconType: IconType = IconType.LOCAL,
    val iconRes: Int = 0,
    val iconUrl: String = "",
    val isTransparentBackground: Boolean = false,
)
