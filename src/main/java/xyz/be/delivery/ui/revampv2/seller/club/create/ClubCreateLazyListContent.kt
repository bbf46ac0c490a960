/*
 * Builds the create-seller-club lazy column as a function object over LazyListScope, so an
 * instance can be passed as the column content. Its invoke adds a header image item and then the
 * form card, handing the form every input and callback it was built with.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import xyz.be.delivery.ui.revampv2.seller.club.create.model.SellerClubData
import xyz.be.delivery.ui.revampv2.seller.club.create.model.SellerClubType
import xyz.be.delivery.ui.revampv2.seller.club.create.model.ShopClubRegisterUI
import xyz.be.delivery.ui.revampv2.seller.club.create.model.ShopInputType

/**
 * Lazy column content of the create seller club screen: a banner item
 * followed by the form item.
 */
internal class ClubCreateLazyListContent(
    private val ui: ShopClubRegisterUI,
    private val headerHeight: Float,
    private val goodsTypes: List<SellerClubType.GoodsType>,
    private val isEditable: Boolean,
    private val onOrderPerDaysSelected: (SellerClubType.OrderPerDays) -> Unit,
    private val onInputTypeSelected: (ShopInputType) -> Unit,
    private val formState: MutableState<SellerClubData>,
    private val focusManager: FocusManager,
    private val isProcessing: Boolean,
    private val onSubmit: (ShopClubRegisterControls) -> Unit,
) : (LazyListScope) -> Unit {

    /**
     * Emits banner and form items into the lazy column scope.
     */
    override fun invoke(scope: LazyListScope) {
        // These items have no key or content type, so they are told apart by position: the banner
        // is always index 0 and the form is index 1.
        scope.item {
            BannerItem(
                imageUrl = ui.headerImg,
                height = headerHeight,
            )
        }

        // The form gets the caller's MutableState itself rather than a snapshot of its value, so
        // both sides share one SellerClubData. The other arguments stay fixed until a new instance
        // is built.
        scope.item {
            ClubCreateFormCardStatelessRemember(
                goodsTypes = goodsTypes,
                ui = ui,
                isEditable = isEditable,
                formState = formState,
                focusManager = focusManager,
                isProcessing = isProcessing,
                onOrderPerDaysSelected = onOrderPerDaysSelected,
                onInputTypeSelected = onInputTypeSelected,
                onSubmit = onSubmit,
            )
        }
    }
}
