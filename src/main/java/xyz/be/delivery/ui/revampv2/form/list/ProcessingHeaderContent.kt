/*
 * Draws a visible, title-only section header whose text is a localized string followed by the
 * total count in parentheses. The count comes from a state that must be the Success variant.
 */
package xyz.be.delivery.ui.revampv2.form.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormProcessState
import xyz.be.new_core_ui.components.section_header.BeSectionHeader
import xyz.be.new_core_ui.components.section_header.SectionHeaderCategory
import xyz.be.new_core_ui.components.section_header.SectionHeaderType
import xyz.be.new_core_ui.components.section_header.SectionHeaderUiState

class ProcessingHeaderContent(private val state: DeliFormProcessState) {
    @Composable
    fun renderProcessingHeader(scope: LazyItemScope) {
        BeSectionHeader(
            SectionHeaderUiState(
                category = SectionHeaderCategory.SECTION_TITLE,
                type = SectionHeaderType.ONLY_TITLE,
                title = stringResource(R.string.text_cho_xu_ly) + " (" + (state as DeliFormProcessState.Success).data.total + ")")
        )
    }
}
