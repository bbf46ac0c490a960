/*
 * Turns a tapped benefit into a one-shot UI event. It reads the view model's main board and
 * current page, picks the tier whose rank matches that page, and emits an event built from that
 * tier's config on the view model's event flow. Nothing is emitted unless the board is Success and
 * the current page is a Page. Each benefit type runs the same lookup in its own branch.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.bottomsheet.model.BenefitCodModel
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model.BenefitType
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model.SellerClubMainBoardState
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.CurrentPageState

internal class OnBenefitSuspend(
    private val type: BenefitType,
    private val model: ShopClubViewModel
) {
    /**
     * Only the Cod, Dispatch, HotLine and MaxOnGoing types produce an event; any other type
     * returns without emitting. Because emit suspends, this must be called from a coroutine.
     */
    suspend fun emitBenefit() {
        if (type is BenefitType.Cod) {
            val board = model.mainBoard.value
            if (board is SellerClubMainBoardState.Success) {
                val currentPage = model.currentPage.value
                if (currentPage != CurrentPageState.None && currentPage is CurrentPageState.Page) {
                    // find returns the first tier whose rank matches, or null. In the Cod branch a
                    // null tier still emits, with an empty list and an empty title and
                    // description.
                    val list = board.tiers.find { it.rank == currentPage.rank }
                    // Each cod config entry maps to one model that keeps its service icon, label and COD limit,
                    // in the same order, so two entries give a two-item list.
                    val codConfig = list?.codConfig?.map {
                        BenefitCodModel(it.serviceIcon, it.label, it.maxCod.toDouble())
                    } ?: emptyList()
                    model.mutableEvents.emit(
                        ShopClubEvent.BenefitCod(
                            codConfig,
                            list?.config?.codTitle ?: "",
                            list?.config?.unlockCodEkycDescription ?: ""
                        )
                    )
                }
            }
        } else if (type is BenefitType.Dispatch) {
            val board = model.mainBoard.value
            if (board is SellerClubMainBoardState.Success) {
                val currentPage = model.currentPage.value
                if (currentPage != CurrentPageState.None && currentPage is CurrentPageState.Page) {
                    val list = board.tiers.find { it.rank == currentPage.rank }
                    // Dispatch emits only when the description has text; a missing tier, config or
                    // description, or an empty string, emits nothing.
                    list?.config?.dispatchPriorityDescription.takeIf {
                        !it.isNullOrEmpty()
                    }?.let {
                        model.mutableEvents.emit(
                            ShopClubEvent.BenefitDispatch(
                                list!!.config!!.dispatchPriorityTitle,
                                it
                            )
                        )
                    }
                }
            }
        } else if (type is BenefitType.HotLine) {
            val board = model.mainBoard.value
            if (board is SellerClubMainBoardState.Success) {
                val currentPage = model.currentPage.value
                if (currentPage != CurrentPageState.None && currentPage is CurrentPageState.Page) {
                    val list = board.tiers.find { it.rank == currentPage.rank }
                    // The hotline event is skipped when the description is null or empty, and the
                    // type's enable flag is passed through unchanged.
                    if (!list?.config?.hotlineDescription.isNullOrEmpty()) {
                        model.mutableEvents.emit(
                            ShopClubEvent.BenefitHotline(
                                list!!.config!!.hotlineTitle,
                                list?.config?.hotlineDescription ?: "",
                                "19000000",
                                type.enable
                            )
                        )
                    }
                }
            }
        } else if (type is BenefitType.MaxOnGoing) {
            val board = model.mainBoard.value
            if (board is SellerClubMainBoardState.Success) {
                val currentPage = model.currentPage.value
                if (currentPage != CurrentPageState.None && currentPage is CurrentPageState.Page) {
                    val list = board.tiers.find { it.rank == currentPage.rank }
                    // This uses the same gate as the hotline branch: there is no event unless
                    // limitMultiOrderDescription has text.
                    if (!list?.config?.limitMultiOrderDescription.isNullOrEmpty()) {
                        model.mutableEvents.emit(
                            ShopClubEvent.BenefitMaxOnGoing(
                                list!!.config!!.limitMultiOrderTitle,
                                list?.config?.limitMultiOrderDescription ?: ""
                            )
                        )
                    }
                }
            }
        }
    }
}
