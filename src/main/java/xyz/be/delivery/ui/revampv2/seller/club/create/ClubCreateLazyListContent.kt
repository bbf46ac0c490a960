/*
 * Builds the create-seller-club lazy column as a function object over LazyListScope, so an
 * instance can be passed as the column content. Its invoke adds a header image item and then the
 * form's rows, handing them every input and callback it was built with.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager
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
    private val goodsTypeError: Boolean,
    private val orderPerDaysError: Boolean,
    private val onOrderPerDaysSelected: (SellerClubType.OrderPerDays) -> Unit,
    private val onInputTypeSelected: (ShopInputType) -> Unit,
    private val onNameChanged: (String) -> Unit,
    private val focusManager: FocusManager,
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

        // The form's rows: the name, the goods type (its tap opens the chooser) and the order
        // frequency, with the errors of a submit tried without them; the screen's bar submits.
        scope.item {
            val nameError = remember { mutableStateOf(false) }
            SellerClubCreateItemsLambda(
                items = ui.orderFrequencyOptions,
                showOrderPerDayError = orderPerDaysError,
                ui = ui,
                onNameChanged = onNameChanged,
                onNameFocusChanged = { if (it) onInputTypeSelected(ShopInputType.NAME) },
                nameError = nameError,
                focusManager = focusManager,
                goodsTypeError = goodsTypeError,
                onGoodsTypeClick = {
                    (it as? SellerClubType.OrderPerDays)?.let(onOrderPerDaysSelected)
                    (it as? ShopInputType)?.let(onInputTypeSelected)
                },
            )(this)
        }
    }
}
