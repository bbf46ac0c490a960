/*
 * Draws the list's section header: a title-only section header with a divider, whose title ends
 * with the number of templates in brackets.
 */
package xyz.be.delivery.ui.revampv2.form.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormTemplateState
import xyz.be.new_core_ui.components.section_header.BeSectionHeader
import xyz.be.new_core_ui.components.section_header.SectionHeaderCategory
import xyz.be.new_core_ui.components.section_header.SectionHeaderType
import xyz.be.new_core_ui.components.section_header.SectionHeaderUiState

class SectionHeaderContent(private val state: DeliFormTemplateState) {

    @Composable
    fun renderSectionHeader(item: LazyItemScope) {
        // The count is read from the Success variant's item list, so with seven templates the
        // title reads as the form label followed by (7). Any other state variant makes the cast
        // throw ClassCastException.
        BeSectionHeader(
            uiState = SectionHeaderUiState(
                category = SectionHeaderCategory.SECTION_TITLE,
                type = SectionHeaderType.ONLY_TITLE,
                title = "${stringResource(R.string.text_your_deli_form)} (${(state as DeliFormTemplateState.Success).data.items.size})"
            )
        )
    }
}
