/*
 * Renders a home-screen flash-sale section inside a ComposeView held by a recycler view holder,
 * with two tabs: dishes and promotions. Both bind paths lead to bindDataFlashSaleSection, which
 * sets Compose content only when the payload is a FlashSaleUIState. The countdown seconds and the
 * selected tab are kept in Compose state fields. Outside callers push changes through the setters
 * and selectTab, and the content already set recomposes without a rebind. User taps go to the
 * listener for navigation and to FoodFlashSaleSectionTracking for analytics, each tagged with the
 * section's type.
 */
package xyz.be.customer.newHome.viewHolders.foodFlashSale

import android.view.View
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import xyz.be.customer.R
import xyz.be.customer.newHome.interfaces.HomeItemListener
import xyz.be.customer.newHome.model.Session
import xyz.be.customer.newHome.uistate.FlashSaleUIState
import xyz.be.customer.newHome.viewHolders.NewHomeVH

class FoodFlashSaleSectionVH(
    itemView: View,
    private val listener: HomeItemListener
) : NewHomeVH(itemView) {

    /**
     * Hosts all of the section's UI; its content is replaced on every bind that gets a
     * FlashSaleUIState.
     */
    private val composeView: ComposeView =
        itemView.findViewById(R.id.layout_food_flash_sale_section)

    override fun getKey(): String = "mkp_food_flash_sale_flash_promo"

    /**
     * Each tab keeps its own countdown, and the widget receives only the one matching selectedTab.
     * For example, with PROMOTION selected, a dish value of 30 is ignored and
     * promotionRemainingTimeSec is shown.
     */
    private val dishRemainingTimeSec = mutableStateOf(0)
    private val promotionRemainingTimeSec = mutableStateOf(0)
    private val selectedTab = mutableStateOf(FoodFlashSaleTabEnum.DISH)

    init {
        // Disposes the composition when the view leaves the window, so a recycled holder rebuilds
        // it on its next bind.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnDetachedFromWindow
        )
    }

    override fun bind(data: Session) {
        bindDataFlashSaleSection(
            payloads = data.payload,
            type = data.type.type
        )
    }

    /**
     * Partial updates take the same path, but pass the latest FlashSaleUIState in the payload
     * list rather than data.payload.
     */
    override fun bindPayloads(data: Session, payloads: MutableList<Any>) {
        bindDataFlashSaleSection(
            payloads = payloads.lastOrNull { it is FlashSaleUIState },
            type = data.type.type
        )
    }

    fun setPromotionRemainingTimeSec(remainingTimeSec: Int) {
        promotionRemainingTimeSec.value = remainingTimeSec
    }

    fun setDishRemainingTimeSec(remainingTimeSec: Int) {
        dishRemainingTimeSec.value = remainingTimeSec
    }

    /**
     * Writing the tab that is already selected is skipped. A new value recomposes the widget with
     * the other tab and that tab's countdown.
     */
    fun selectTab(tab: FoodFlashSaleTabEnum) {
        if (tab == selectedTab.value) return
        selectedTab.value = tab
    }

    /**
     * A payload that is not a FlashSaleUIState, including null, leaves the previous content as it
     * was. type may be null: the list-impression callbacks turn it into 0, while the tracking
     * calls pass it on as is.
     */
    private fun bindDataFlashSaleSection(
        payloads: Any?,
        type: Int?
    ) {
        (payloads as? FlashSaleUIState)?.duplicate()?.let { uiState ->
            composeView.setContent {
                // Reading the state values inside setContent registers them with Compose, so later
                // setter calls recompose this widget.
                FoodFlashSaleSectionWidget(
                    remainingTime = if (selectedTab.value == FoodFlashSaleTabEnum.DISH) {
                        dishRemainingTimeSec.value
                    } else {
                        promotionRemainingTimeSec.value
                    },
                    currentTabEnum = selectedTab.value,
                    flashSaleState = uiState,
                    onSelectTab = { tab ->
                        listener.onFlashSaleTabSelected(tab)
                        when (tab) {
                            // Missing collection info gives an empty id and name rather than
                            // skipping the callback. The click does not change selectedTab itself;
                            // the tab only switches through selectTab.
                            FoodFlashSaleTabEnum.DISH -> {
                                val collectionId =
                                    uiState.flashSaleDishCollectionInfo?.collectionId.orEmpty()
                                val collectionName =
                                    uiState.flashSaleDishCollectionInfo?.collectionName.orEmpty()
                                listener.onFlashSaleTabClicked(tab, collectionId, collectionName)
                            }

                            FoodFlashSaleTabEnum.PROMOTION -> {
                                val collectionId =
                                    uiState.flashSaleCouponCollectionInfo?.collectionId.orEmpty()
                                val collectionName =
                                    uiState.flashSaleCouponCollectionInfo?.collectionName.orEmpty()
                                listener.onFlashSaleTabClicked(tab, collectionId, collectionName)
                            }
                        }
                    },
                    onSelectFlashSaleItem = { dish, position ->
                        // positions are tracked 1-based
                        FoodFlashSaleSectionTracking.trackFlashSaleClick(
                            uiState.flashSaleDishCollectionInfo?.collectionId.orEmpty(),
                            uiState.flashSaleDishCollectionInfo?.collectionName.orEmpty(),
                            dish.dishId,
                            position + 1,
                            type
                        )
                    },
                    onSelectFlashSalePromotion = { promotion, position ->
                        val collectionInfo = uiState.flashSaleCouponCollectionInfo
                        FoodFlashSaleSectionTracking.trackFlashPromoClick(
                            collectionInfo?.collectionId.orEmpty(),
                            collectionInfo?.collectionName.orEmpty(),
                            promotion.couponId + promotion.restaurantId,
                            position + 1,
                            type
                        )
                    },
                    onTrackingImpressionListItem = {
                        val collectionId =
                            uiState.flashSaleDishCollectionInfo?.collectionId.orEmpty()
                        val collectionName =
                            uiState.flashSaleDishCollectionInfo?.collectionName.orEmpty()
                        listener.onCampaignViewed(
                            collectionId,
                            collectionName,
                            type ?: 0
                        )
                    },
                    onTrackingImpressionListPromo = {
                        val collectionInfo = uiState.flashSaleCouponCollectionInfo
                        val collectionId = collectionInfo?.collectionId.orEmpty()
                        val collectionName = collectionInfo?.collectionName.orEmpty()
                        listener.onCampaignClicked(
                            collectionId,
                            collectionName,
                            type ?: 0
                        )
                    }
                )
            }
        }
    }

}
