/*
 * Shows the goods-type error caption only when hasError is true; when it is false the composable
 * emits nothing and so takes no layout space.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import xyz.be.customer.R
import xyz.be.new_core_ui.components.form.BeFormFieldCaption
import xyz.be.new_core_ui.components.form.FormFieldCaptionType
import xyz.be.new_core_ui.components.form.FormFieldCaptionUiState

private class SellerClubCreateGoodsTypeError(
    private val hasError: Boolean
) {
    @Composable
    fun GoodsTypeError() {
        if (hasError) {
            // The caption uses the ERROR caption style together with the localized goods-type
            // error text from resources.
            BeFormFieldCaption(
                uiState = FormFieldCaptionUiState(
                    FormFieldCaptionType.ERROR,
                    stringResource(R.string.error_pad_goods_type)
                )
            )
        }
    }
}
