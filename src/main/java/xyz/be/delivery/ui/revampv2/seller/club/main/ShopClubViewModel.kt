/*
 * View model of the seller club main board. It loads the tier board, the challenges, the
 * promotions and the subscriptions of the club, keeps the tier page being viewed, and derives the
 * per-page states (benefits, challenges, promotions, subscriptions, header) from them through the
 * ShopClubViewModel* mapping files. Taps are turned into ShopClubEvent values on one event flow.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import androidx.compose.foundation.lazy.LazyListState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.data.remote.dto.ChallengeDTO
import xyz.be.data.remote.dto.FetchSubSellerClubUserResponse
import xyz.be.data.remote.dto.PadChallengesDTO
import xyz.be.data.remote.dto.SubSellerClubUserDTO
import xyz.be.data.remote.dto.SubscriptionTierDTO
import xyz.be.data.remote.dto.TierDetails
import xyz.be.data.remote.dto.TierResponse
import xyz.be.delivery.PadServiceType
import xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model.AcceptChallengeState
import xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model.ChallengeEntityUI
import xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model.ChallengesState
import xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model.ChallengesStateV2
import xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model.TierDataUI
import xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model.toChallengeEntityUI
import xyz.be.delivery.ui.revampv2.seller.club.main.model.TierBuzzState
import xyz.be.delivery.ui.revampv2.seller.club.main.other.OtherSubscriptionState
import xyz.be.delivery.ui.revampv2.seller.club.main.promotion.model.PromotionEntityUI
import xyz.be.delivery.ui.revampv2.seller.club.main.promotion.model.PromotionsState
import xyz.be.delivery.ui.revampv2.seller.club.main.promotion.model.PromotionsStateV2
import xyz.be.delivery.ui.revampv2.seller.club.main.promotion.model.toTierPromotionUiList
import xyz.be.delivery.ui.revampv2.seller.club.main.sub.model.SubSellerClubUserUIModel
import xyz.be.delivery.ui.revampv2.seller.club.main.sub.model.SubscriptionState
import xyz.be.delivery.ui.revampv2.seller.club.main.sub.model.SubscriptionStateV2
import xyz.be.delivery.ui.revampv2.seller.club.main.sub.model.SubscriptionTierItemUI
import xyz.be.delivery.ui.revampv2.seller.club.main.sub.model.toSubSellerClubUserUIModel
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model.BenefitState
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model.BenefitType
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model.SellerClubMainBoardState
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.CurrentPageState
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.CurrentTierPageState
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.toSellerClubInfoUI
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.toTier
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.toTierState
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.toTierUI
import xyz.be.delivery.ui.revampv2.seller.club.trackExclusiveChallengeDetails
import xyz.be.delivery.ui.revampv2.seller.club.trackExclusiveChallengeJoin
import xyz.be.delivery.ui.revampv2.seller.club.trackExclusiveChallengeView
import xyz.be.delivery.ui.revampv2.seller.club.trackMemberTierNormalPackageView
import xyz.be.delivery.ui.revampv2.seller.club.trackMemberTierPromoView
import xyz.be.delivery.ui.revampv2.seller.club.trackMemberTierRewardPackageView
import xyz.be.domain.entity.PromotionEntity
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result

class ShopClubViewModel(
    internal val beGeneralRepository: BeGeneralRepository,
) : ViewModel() {

    /** The screen name the tracking events carry. */
    private val screenName = IDeliveryTracking.ScreenName.pad_seller_club.value

    /** One-off events of the screen (taps that open another screen). */
    internal val mutableEvents = MutableSharedFlow<ShopClubEvent>()
    /** The screen's one-off events. */
    fun events(): SharedFlow<ShopClubEvent> = mutableEvents.asSharedFlow()

    /** The tier board: the tiers, the user's tier and its progress. */
    internal val mainBoard = MutableStateFlow<SellerClubMainBoardState>(SellerClubMainBoardState.None)
    /** The tier page the user is on. */
    internal val currentPage = MutableStateFlow<CurrentPageState>(CurrentPageState.None)
    /** The tier cards drawn on the board. */
    private val tierBuzz = MutableStateFlow<TierBuzzState>(TierBuzzState.Loading)
    /** The challenges of every tier. */
    private val challenges = MutableStateFlow<ChallengesState>(ChallengesState.Loading)
    /** The promotions of every tier. */
    private val promotions = MutableStateFlow<PromotionsState>(PromotionsState.Loading)
    /** The club subscriptions of every tier. */
    private val subscriptions = MutableStateFlow<SubscriptionState>(SubscriptionState.Loading)
    /** The other delivery subscriptions. */
    private val otherSubscriptions = MutableStateFlow<OtherSubscriptionState>(OtherSubscriptionState.Loading)
    /** The state of the last challenge accepted. */
    internal val _acceptChallengeState = MutableStateFlow<AcceptChallengeState>(AcceptChallengeState.None)

    /** (list at its top, header drawn on a dark background). */
    private val statusBarColor = MutableStateFlow(Pair(true, true))

    /** (first visible row of the main list, light status bar icons). */
    private val window = MutableStateFlow(Pair(0, false))

    /** The benefits of the tier page shown. */
    private val benefitState: StateFlow<BenefitState> =
        combine(currentPage, mainBoard, ::benefitAdapterState)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), BenefitState.Loading)

    /** The challenges of the tier page shown. */
    private val challengesByTier: StateFlow<ChallengesStateV2> =
        combine(challenges, currentPage, mainBoard, ::challengeByTierState)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), ChallengesStateV2.Loading)

    /** The promotions of the tier page shown. */
    private val promotionsByTier: StateFlow<PromotionsStateV2> =
        combine(promotions, currentPage, mainBoard, ::promotionsByTierState)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), PromotionsStateV2.Loading)

    /** The subscriptions of the tier page shown. */
    private val subscriptionsByTier: StateFlow<SubscriptionStateV2> =
        combine(subscriptions, currentPage, mainBoard, ::subByTierState)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), SubscriptionStateV2.Loading)

    /** The tier card of the page shown. */
    private val currentTierPage: StateFlow<CurrentTierPageState> =
        combine(tierBuzz, currentPage, ::currentTierPageState)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), CurrentTierPageState.None)

    /** Read-only views of the states above, as the screen reads them. */
    fun getMainBoardState(): StateFlow<SellerClubMainBoardState> = mainBoard.asStateFlow()
    fun getTierBuzzState(): StateFlow<TierBuzzState> = tierBuzz.asStateFlow()
    fun getBenefitState(): StateFlow<BenefitState> = benefitState
    fun getChallengesState(): StateFlow<ChallengesStateV2> = challengesByTier
    fun getPromotionsState(): StateFlow<PromotionsStateV2> = promotionsByTier
    fun getSubscriptionState(): StateFlow<SubscriptionStateV2> = subscriptionsByTier
    fun getOtherSubscriptionState(): StateFlow<OtherSubscriptionState> = otherSubscriptions.asStateFlow()
    fun getCurrentTierPageState(): StateFlow<CurrentTierPageState> = currentTierPage
    fun getAcceptChallengeStateFlow(): StateFlow<AcceptChallengeState> = _acceptChallengeState.asStateFlow()
    fun getStatusBarColorState(): StateFlow<Pair<Boolean, Boolean>> = statusBarColor.asStateFlow()
    fun windowState(): StateFlow<Pair<Int, Boolean>> = window.asStateFlow()

    /** Loads every section as the screen opens. */
    init {
        refresh()
    }

    /** Loads every section again; each one shows its own loading state meanwhile. */
    fun refresh() {
        viewModelScope.launch(Dispatchers.IO) { fetchMainBoard() }
        viewModelScope.launch(Dispatchers.IO) { fetchChallenges() }
        viewModelScope.launch(Dispatchers.IO) { fetchPromotions() }
        viewModelScope.launch(Dispatchers.IO) { fetchSubscriptions() }
        viewModelScope.launch(Dispatchers.IO) { fetchOtherSubscriptions() }
    }

    /** Tier board: repository call to be-anywhere/customer/seller-club/tier-info. */
    private fun fetchMainBoard() {
        val result = beGeneralRepository.getInsuranceInfo()
        val data = ((result as? Result.Success<*>)?.data as? TierResponse)?.data
        if (data == null) {
            tierBuzz.value = TierBuzzState.Success(emptyList())
            return
        }
        val info = data.sellerClubInfo.toSellerClubInfoUI(
            data.progressBarColor.orEmpty(),
            data.progressBarBackgroundColor.orEmpty()
        )
        val tiers = data.tiers.orEmpty().filterIsInstance<TierDetails>().map { it.toTierUI() }
        val index = tiers.indexOfFirst { it.rank == info.tierRank }.coerceAtLeast(0)
        val tierList = tiers.map { info.toTier(it) }
        val currentTier = tierList.firstOrNull { it.rank == info.tierRank }
        val lastRank = tierList.maxOfOrNull { it.rank } ?: 0
        val nextTier = currentTier?.let { current -> tierList.firstOrNull { it.rank == current.rank + 1 } }
        tierBuzz.value = TierBuzzState.Success(
            tierList.map { it.toTierState(tierList, currentTier, lastRank, nextTier, info) }
        )
        mainBoard.value = SellerClubMainBoardState.Success(
            hasDisplay = false,
            index = index,
            currentRank = info.tierRank,
            tiers = tiers,
            info = info,
        )
        if (currentPage.value == CurrentPageState.None && tiers.isNotEmpty()) {
            currentPage.value = CurrentPageState.Page(tiers[index].rank)
        }
    }

    /** Challenges per tier: be-anywhere/customer/seller-club/challenge. */
    internal fun fetchChallenges() {
        challenges.value = ChallengesState.Loading
        challenges.value = when (val result = beGeneralRepository.getActiveRides()) {
            is Result.Error -> ChallengesState.Error(result.throwable)
            is Result.Success<*> -> {
                val tiers = (result.data as? PadChallengesDTO)?.data.orEmpty().map { tier ->
                    TierDataUI(
                        tier.tierRank,
                        tier.challenges.filterIsInstance<ChallengeDTO>().map { it.toChallengeEntityUI() }
                            .toMutableList()
                    )
                }
                if (tiers.all { it.challenges.isEmpty() }) ChallengesState.Empty
                else ChallengesState.Success(tiers)
            }
        }
    }

    /** Club promotions per tier: be-anywhere/customer/seller-club/promotions. */
    private fun fetchPromotions() {
        promotions.value = when (val result = beGeneralRepository.getSavedAddresses()) {
            is Result.Error -> PromotionsState.Error(result.throwable.message.orEmpty())
            is Result.Success<*> -> PromotionsState.Success(
                (result.data as? PromotionEntity)?.toTierPromotionUiList().orEmpty()
            )
        }
    }

    /** Subscriptions offered per tier: be-anywhere/customer/seller-club/subscription. */
    private fun fetchSubscriptions() {
        subscriptions.value = when (val result = beGeneralRepository.getCorporateInfo()) {
            is Result.Error -> SubscriptionState.Error(result.throwable)
            is Result.Success<*> -> {
                val items = (result.data as? SubscriptionTierDTO)?.subscriptions.orEmpty()
                    .filterIsInstance<SubscriptionTierItemUI>()
                if (items.isEmpty()) SubscriptionState.Empty else SubscriptionState.Success(items)
            }
        }
    }

    /** The other (non-club) delivery subscriptions the user can buy. */
    private fun fetchOtherSubscriptions() {
        otherSubscriptions.value =
            when (val result = beGeneralRepository.getServiceAvailability(PadServiceType.NORMAL.id)) {
                is Result.Error -> OtherSubscriptionState.Error(result.throwable.message.orEmpty())
                is Result.Success<*> -> {
                    val items = (result.data as? FetchSubSellerClubUserResponse)?.data.orEmpty()
                        .filterIsInstance<SubSellerClubUserDTO>().map { it.toSubSellerClubUserUIModel() }
                    if (items.isEmpty()) OtherSubscriptionState.Empty else OtherSubscriptionState.Success(items)
                }
            }
    }

    /** The board scrolled to the current tier once; later loads keep the page the user chose. */
    fun setMainBoardActive() {
        mainBoard.update { (it as? SellerClubMainBoardState.Success)?.copy(hasDisplay = true) ?: it }
    }

    /** Shows the tier page picked on the board. */
    fun onTierSelected(index: Int) {
        val board = mainBoard.value as? SellerClubMainBoardState.Success ?: return
        board.tiers.getOrNull(index)?.let { currentPage.value = CurrentPageState.Page(it.rank) }
    }

    /** Past the header the status bar turns light. */
    fun onMainScrollPosition(state: LazyListState) {
        val first = state.firstVisibleItemIndex
        window.value = Pair(first, first > 0)
    }

    /** Records whether the list is at its top. */
    fun updateStatusBarColor(atTop: Boolean) {
        statusBarColor.value = Pair(atTop, atTop)
    }

    /** Asks the screen to open the club registration. */
    fun onRegisterClub(): Job = viewModelScope.launch { mutableEvents.emit(ShopClubEvent.RegisterClub) }

    /** Asks the screen to open the tapped benefit of the tier page shown. */
    fun onBenefitClicked(type: BenefitType): Job = viewModelScope.launch {
        OnBenefitSuspend(type, this@ShopClubViewModel).emitBenefit()
    }

    /** Asks the screen to open a club subscription. */
    fun onSubscriptionClicked(subscription: SubSellerClubUserUIModel): Job =
        viewModelScope.launch { mutableEvents.emit(ShopClubEvent.SubscriptionClicked(subscription, false)) }

    /** Asks the screen to open another delivery subscription. */
    fun onOtherSubscriptionClicked(subscription: SubSellerClubUserUIModel): Job =
        viewModelScope.launch { mutableEvents.emit(ShopClubEvent.SubscriptionClicked(subscription, true)) }

    /** Tracks a promotion's use and asks the screen to apply it. */
    fun onPromotionUsed(promotion: PromotionEntityUI, index: Int): Job =
        viewModelScope.launch { OnPromotionUseSuspend(promotion, index, this@ShopClubViewModel).emitPromotionUse() }

    /** Tracks a promotion's detail and asks the screen to open it. */
    fun onPromotionDetailOpened(promotion: PromotionEntityUI, index: Int): Job = viewModelScope.launch {
        OnPromotionDetailSuspend(promotion, index, this@ShopClubViewModel).emitPromotionDetail()
    }

    /** A tap on the challenge card opens its detail. */
    fun openChallengeDetail(challenge: ChallengeEntityUI): Job = viewModelScope.launch {
        trackExclusiveChallengeDetails(screenName, challenge.id)
        mutableEvents.emit(ShopClubEvent.ChallengeClick(challenge))
    }

    /** The join button: a joined challenge opens its detail, otherwise the join is tracked first. */
    fun openChallenge(challenge: ChallengeEntityUI, toggled: Boolean): Job = viewModelScope.launch {
        if (!toggled) trackExclusiveChallengeJoin(screenName, challenge.id)
        mutableEvents.emit(ShopClubEvent.ChallengeClick(challenge))
    }

    /** Joins a challenge; the result lands in the accept state. */
    fun acceptChallenge(challenge: ChallengeEntityUI): Job =
        viewModelScope.launch(Dispatchers.IO) { runAcceptChallenge(challenge) }

    /** Forgets the last challenge accepted. */
    fun resetAcceptChallengeState() {
        _acceptChallengeState.value = AcceptChallengeState.None
    }

    /** Main list rows fully on screen: the tier sections report their items through their own lists. */
    @Suppress("UNUSED_PARAMETER")
    fun onShopClubTracked(visible: List<Int>) {
    }

    /** Tracks the challenges shown. */
    fun onChallengesTracked(visible: List<Int>) {
        val list = (challengesByTier.value as? ChallengesStateV2.Success)?.data ?: return
        visible.forEach { i -> list.getOrNull(i)?.let { trackExclusiveChallengeView(screenName, it.id) } }
    }

    /** Tracks the promotions shown. */
    fun onPromotionsTracked(visible: List<Int>) {
        val list = (promotionsByTier.value as? PromotionsStateV2.Success)?.data ?: return
        visible.forEach { i -> list.getOrNull(i)?.let { trackMemberTierPromoView(it.promoId.toString(), i) } }
    }

    /** Tracks the club subscriptions shown. */
    fun onSubsTracked(visible: List<Int>) {
        val list = (subscriptionsByTier.value as? SubscriptionStateV2.Success)?.data ?: return
        visible.forEach { i -> list.getOrNull(i)?.let { trackMemberTierRewardPackageView(it.subId.toString(), i) } }
    }

    /** Tracks the other subscriptions shown. */
    fun onOtherSubsTracked(visible: List<Int>) {
        val list = (otherSubscriptions.value as? OtherSubscriptionState.Success)?.data ?: return
        visible.forEach { i ->
            list.getOrNull(i)?.let { trackMemberTierNormalPackageView(it.subId.toString(), i) }
        }
    }
}
