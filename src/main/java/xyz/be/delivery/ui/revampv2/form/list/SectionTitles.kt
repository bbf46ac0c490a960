/*
 * The plain titles of the two list sections, shown without a count while a section is empty.
 */
package xyz.be.delivery.ui.revampv2.form.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import xyz.be.customer.R
import xyz.be.new_core_ui.components.section_header.BeSectionHeader
import xyz.be.new_core_ui.components.section_header.SectionHeaderCategory
import xyz.be.new_core_ui.components.section_header.SectionHeaderType
import xyz.be.new_core_ui.components.section_header.SectionHeaderUiState

/**
 * Heading for the delivery form list; only the string resource passed to SectionTitle differs from
 * PendingDeliveryFormSection.
 */
@Composable
internal fun DeliveryFormTitle() = SectionTitle(stringResource(R.string.text_your_deli_form))

/**
 * Despite its name, this draws just a title, exactly like DeliveryFormTitle, with a different
 * string resource.
 */
@Composable
internal fun PendingDeliveryFormSection() = SectionTitle(stringResource(R.string.text_cho_xu_ly))

/**
 * Both titles use this one header state: the section-title category with the title-only type. Only
 * the title text is set, and each caller resolves it inside composition.
 */
@Composable
private fun SectionTitle(title: String) {
    BeSectionHeader(
        uiState = SectionHeaderUiState(
            category = SectionHeaderCategory.SECTION_TITLE,
            type = SectionHeaderType.ONLY_TITLE,
            title = title
        )
    )
}
