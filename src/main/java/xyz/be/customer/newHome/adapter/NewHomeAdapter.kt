/*
 * Adapts a list of Session items into the rows of a home-screen RecyclerView, with each session's
 * Type code serving as both the view type and the item id. updateSessionList filters the incoming
 * list, makes sure a top bar heads it and an empty spacer exists, then redraws everything. The top
 * bar, schedule and food flash sale holders are each kept as a single instance, so the adapter's
 * setter methods can push data straight into them. Those setters do nothing until RecyclerView has
 * asked for that holder. Holders create their disposables when attached to the window and clear
 * them when detached.
 */
package xyz.be.customer.newHome.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

import xyz.be.core.config.RemoteConfig
import xyz.be.customer.MyApplication
import xyz.be.customer.R
import xyz.be.customer.newHome.enums.BannerAdsType
import xyz.be.customer.newHome.interfaces.HomeItemListener
import xyz.be.customer.newHome.model.ActiveSessionList
import xyz.be.customer.newHome.model.MetaData
import xyz.be.customer.newHome.model.Session
import xyz.be.customer.newHome.model.SessionState
import xyz.be.customer.newHome.model.Type
import xyz.be.customer.newHome.tracking.HomeItemVisibleTracker
import xyz.be.customer.newHome.uimodel.BeOneEntryPointUiState
import xyz.be.customer.newHome.uimodel.SubscriptionUiState
import xyz.be.customer.newHome.viewHolders.AdditionalBannerSectionVH
import xyz.be.customer.newHome.viewHolders.AirportGuideVH
import xyz.be.customer.newHome.viewHolders.AvertismentServiceVHV2
import xyz.be.customer.newHome.viewHolders.BannerV2VH
import xyz.be.customer.newHome.viewHolders.BeOneVH
import xyz.be.customer.newHome.viewHolders.EmptyHome
import xyz.be.customer.newHome.viewHolders.ExpenseManagementSectionVH
import xyz.be.customer.newHome.viewHolders.FoodAdsSectionVH
import xyz.be.customer.newHome.viewHolders.GridVHV2
import xyz.be.customer.newHome.viewHolders.NearbyFoodSectionVHV2
import xyz.be.customer.newHome.viewHolders.NewHomeVH
import xyz.be.customer.newHome.viewHolders.ScheduleVHV2
import xyz.be.customer.newHome.viewHolders.ScheduledVHV2
import xyz.be.customer.newHome.viewHolders.ServiceListVH
import xyz.be.customer.newHome.viewHolders.ServiceShortcutListVH
import xyz.be.customer.newHome.viewHolders.SubscriptionVH
import xyz.be.customer.newHome.viewHolders.TopBarVHV2
import xyz.be.customer.newHome.viewHolders.TopBarViewVH
import xyz.be.customer.newHome.viewHolders.TravelBannerVH
import xyz.be.customer.newHome.viewHolders.TripVH
import xyz.be.customer.newHome.viewHolders.TripVHV2
import xyz.be.customer.newHome.viewHolders.foodFlashSale.FoodFlashSaleSectionVH
import xyz.be.customer.newHome.viewHolders.foodFlashSale.FoodFlashSaleTabEnum
import xyz.be.customer.newHome.viewHolders.loyalty.LoyaltyChallengeListViewHolder
import xyz.be.customer.utils.Utils

@StabilityInferred(parameters = 0)
class NewHomeAdapter(
    private val listener: HomeItemListener,
    private val visibleTracker: HomeItemVisibleTracker
) : RecyclerView.Adapter<NewHomeVH>() {
    /**
     * Backing list for every position. It is replaced wholesale by updateSessionList and changed
     * in place by the update*Content methods.
     */
    private val sessions: MutableList<Session> = mutableListOf()
    /**
     * Set only when the feature-eight flag is off. While it is null, the setTopBar* calls below
     * have no effect.
     */
    private var topBarVH: TopBarViewVH? = null
    /**
     * Cached like topBarVH. It is the only target of setScheduledSessions.
     */
    private var scheduledVH: ScheduledVHV2? = null
    /**
     * Built on the first FOOD_FLASH_SALE view-type request and returned for every later one. The
     * flash sale setters are no-ops until then.
     */
    private var foodFlashSaleVH: FoodFlashSaleSectionVH? = null
    /**
     * Written only by setTripPayload. While it is null, trip holders skip the payload bind.
     */
    private var tripPayload: Boolean? = null
    /**
     * True when the last list given to updateSessionList had no TRIP session. It is recomputed on
     * every update.
     */
    private var scheduledPayload: Boolean? = null

    private var isShowLoyalty = true

    /**
     * Bounds-checked lookup. Any index outside the list, such as RecyclerView.NO_POSITION (-1),
     * yields null instead of throwing.
     */
    fun getSession(position: Int): Session? {
        return if (position in sessions.indices) sessions[position] else null
    }

    fun setTopBarCount(totalCount: Int) {
        topBarVH?.setBadgeCount(totalCount)
    }

    fun setTopBarPoint(point: String?) {
        topBarVH?.setPoint(point)
    }

    /**
     * Sets the title and weather icon, then asks the holder to request a layout pass for the
     * changed content.
     */
    fun setTopBarContent(title: String?, icon: String?) {
        topBarVH?.setTitle(title)
        topBarVH?.setWeatherImage(icon)
        topBarVH?.requestLayoutIfAttached()
    }

    fun setTopBarUrl(url: String) {
        topBarVH?.setRateImage(url)
    }

    /**
     * Shows or hides the loyalty challenge row in place; the session list is left untouched.
     */
    fun setShowLoyalty(isShow: Boolean) {
        isShowLoyalty = isShow
        val index = sessions.indexOfFirst { it.type == Type.LOYALTY_CHALLENGE }
        if (index >= 0) notifyItemChanged(index)
    }

    fun setTopBarEnabled(enable: Boolean) {
        topBarVH?.setNotificationVisible(enable)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateSessionList(list: List<Session>) {
        // OTHER_SERVICE sessions are dropped first, so they never get a position or a view type.
        val mutable = list.filter {
            it.type != Type.OTHER_SERVICE
        }.toMutableList()
        // Computed on the filtered list, before the top bar and spacer sessions are added.
        scheduledPayload = (mutable.find { it.type == Type.TRIP }) == null
        // Appends an EMPTY session with 120dp padding and a white background when none is present.
        // For example, [GRID, TRIP] becomes [GRID, TRIP, EMPTY] here and [TOP_BAR, GRID, TRIP,
        // EMPTY] after the next step.
        if ((mutable.find { it.type == Type.EMPTY }) == null) {
            mutable.add(
                Session(
                    metaData = MetaData(
                        heightView = Utils.dpToPx(
                            MyApplication.getAppContext(),
                            120
                        ),
                        color = "#FFFFFF"
                    ),
                    type = Type.EMPTY
                )
            )
        }
        // Inserts a TOP_BAR with 90dp padding at index 0 when none is present. A TOP_BAR the
        // caller already supplied keeps its own position and is not moved to the front.
        if ((mutable.find { it.type == Type.TOP_BAR }) == null) {
            mutable.add(
                0,
                Session(
                    metaData = MetaData(heightView = Utils.dpToPx(MyApplication.getAppContext(), 90)),
                    type = Type.TOP_BAR
                )
            )
        }
        // The adapter keeps its own list, copied from the filtered result. Every row is then
        // invalidated, because no diff against the old list is made.
        sessions.clear()
        sessions.addAll(mutable)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return sessions.size
    }

    /**
     * The id is the Type code, so two sessions of the same type return the same id.
     */
    override fun getItemId(position: Int): Long {
        return if (position in sessions.indices) sessions[position].type.type.toLong() else Type.NONE.type.toLong()
    }

    /**
     * Positions outside the list map to Type.NONE, which onCreateViewHolder handles in its final
     * else branch.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position in sessions.indices) (sessions[position]?.type ?: Type.NONE).type else Type.NONE.type
    }

    override fun onBindViewHolder(holder: NewHomeVH, position: Int) {
        holder.bind(sessions[position])
    }

    /**
     * The payloads argument is not read. TripVH receives tripPayload and ScheduledVHV2 receives
     * scheduledPayload, each wrapped in a one-element list and only when non-null. A full bind
     * always follows, whatever the payload.
     */
    override fun onBindViewHolder(holder: NewHomeVH, position: Int, payloads: List<Any>) {
        if (holder is LoyaltyChallengeListViewHolder) {
            holder.itemView.visibility = if (isShowLoyalty) View.VISIBLE else View.GONE
        }
        if (holder is TripVH) {
            val payload = tripPayload
            if (payload != null) {
                holder.bindPayloads(sessions[position], mutableListOf(payload))
            }
        }
        if (holder is ScheduledVHV2) {
            val payload = scheduledPayload
            if (payload != null) {
                holder.bindPayloads(sessions[position], mutableListOf(payload))
            }
        }
        holder.bind(sessions[position])
    }

    /**
     * Chooses a holder for each Type code. NATIVE_BANNER and any unlisted code both get a plain
     * empty-view holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewHomeVH {
        return if (viewType == Type.TOP_BAR.type) {
            createTopBarVH(parent)
        } else if (viewType == Type.TRIP.type) {
            createTripVH(parent)
        } else if (viewType == Type.SCHEDULE.type) {
            createScheduleVH(parent)
        } else if (viewType == Type.GRID.type) {
            createGridVH(parent, listener)
        } else if (viewType == Type.BE_ONE.type) {
            BeOneVH.create(parent, listener)
        } else if (viewType == Type.SUBSCRIPTION.type) {
            SubscriptionVH.create(parent, listener)
        } else if (viewType == Type.AIRPORT_GUIDANCE.type) {
            AirportGuideVH.create(parent, listener)
        } else if (viewType == Type.RECOMMEND_SERVICE.type) {
            ServiceShortcutListVH.create(parent, listener)
        } else if (viewType == Type.NEARBY_FOOD.type) {
            NearbyFoodSectionVHV2(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_nearby_restaurant_section_v2_view, parent, false),
                listener
            )
        } else if (viewType == Type.EXPENSE_MANAGEMENT.type) {
            ExpenseManagementSectionVH(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_expense_management, parent, false),
                listener
            )
        } else if (viewType == Type.FOOD_FLASH_SALE.type) {
            // The cached holder is returned for every FOOD_FLASH_SALE request, so the countdown
            // setters always reach that single instance.
            if (foodFlashSaleVH == null) {
                foodFlashSaleVH = FoodFlashSaleSectionVH(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_food_flash_sale_section, parent, false),
                    listener
                )
            }
            foodFlashSaleVH!!
        } else if (viewType == Type.FOOD_ADS.type) {
            FoodAdsSectionVH(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_ads_food, parent, false),
                listener
            )
        } else if (viewType == Type.HOME_ADDITIONAL_ADS_1.type) {
            // The three extra ad slots share one layout and differ only in the BannerAdsType they
            // pass.
            createAdditionalBannerVH(parent, listener, BannerAdsType.ADS_1)
        } else if (viewType == Type.HOME_ADDITIONAL_ADS_2.type) {
            createAdditionalBannerVH(parent, listener, BannerAdsType.ADS_2)
        } else if (viewType == Type.HOME_ADDITIONAL_ADS_3.type) {
            createAdditionalBannerVH(parent, listener, BannerAdsType.ADS_3)
        } else if (viewType == Type.HOME_TRAVEL_ADS.type) {
            TravelBannerVH.create(parent, listener)
        } else if (viewType == Type.BANNER.type) {
            BannerV2VH(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_banner_view_v2, parent, false),
                listener
            )
        } else if (viewType == Type.AVERTISMENT.type) {
            AvertismentServiceVHV2(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_avertisment_service_view_v2, parent, false),
                listener
            )
        } else if (viewType == Type.LOYALTY_CHALLENGE.type) {
            // Unlike the other holders here, this one is built without the listener.
            LoyaltyChallengeListViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_loyalty, parent, false)
            )
        } else if (viewType == Type.NATIVE_BANNER.type) {
            EmptyHome(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_empty_view, parent, false)
            )
        } else {
            EmptyHome(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_empty_view, parent, false)
            )
        }
    }

    private fun createTopBarVH(parent: ViewGroup): NewHomeVH {
        // With feature eight on, a new TopBarVHV2 is made on each call and topBarVH stays null. In
        // that mode the setTopBar* methods do nothing.
        return if (RemoteConfig.isFeatureEight) {
            TopBarVHV2.create(parent)
        } else {
            if (topBarVH == null) {
                topBarVH = TopBarViewVH(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_item_topbar, parent, false),
                    listener
                )
            }
            topBarVH!!
        }
    }

    private fun createTripVH(parent: ViewGroup): NewHomeVH {
        return if (RemoteConfig.isFeatureEight) {
            TripVHV2.create(parent, listener)
        } else {
            // Only this legacy trip holder receives the visibility tracker.
            TripVH(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_trip_view, parent, false),
                listener,
                visibleTracker,
            )
        }
    }

    private fun createScheduleVH(parent: ViewGroup): NewHomeVH {
        // Follows the same split as the top bar. With the flag on, scheduledVH stays null and
        // setScheduledSessions has no effect.
        return if (RemoteConfig.isFeatureEight) {
            ScheduleVHV2.create(parent, listener)
        } else {
            if (scheduledVH == null) {
                scheduledVH = ScheduledVHV2(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_item_schedule_view_v2, parent, false),
                    listener
                )
            }
            scheduledVH!!
        }
    }

    private fun createGridVH(parent: ViewGroup, listener: HomeItemListener): NewHomeVH {
        // The feature-five flag picks between the service list holder and the legacy grid layout.
        return if (RemoteConfig.isFeatureFive) {
            ServiceListVH.create(parent, listener)
        } else {
            GridVHV2(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_grid_view_option_2, parent, false),
                listener
            )
        }
    }

    private fun createAdditionalBannerVH(
        parent: ViewGroup,
        listener: HomeItemListener,
        type: BannerAdsType,
    ): NewHomeVH {
        return AdditionalBannerSectionVH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_banner_additional, parent, false),
            listener,
            type
        )
    }

    override fun onViewAttachedToWindow(holder: NewHomeVH) {
        super.onViewAttachedToWindow(holder)
        // Disposables are created on each attach. They are paired with the clear in
        // onViewDetachedFromWindow, which runs before super.
        holder.createDisposables()
    }

    override fun onViewDetachedFromWindow(holder: NewHomeVH) {
        holder.clearDisposables()
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Acts only on the first session of the given type. When no session matches, the callback is
     * never run.
     */
    private fun updateSessionOfType(type: Type, updateCallBack: (index: Int) -> Unit) {
        val index = sessions.indexOfFirst { it.type == type }
        if (index >= 0) {
            updateCallBack.invoke(index)
        }
    }

    /**
     * Marks the subscription session COMPLETED and stores the UI state, which may be null, as its
     * payload. Only that one row is rebound.
     */
    fun updateSubscriptionContent(uiState: SubscriptionUiState?) {
        updateSessionOfType(Type.SUBSCRIPTION) { index ->
            sessions[index].apply {
                state = SessionState.COMPLETED
                payload = uiState
            }
            notifyItemChanged(index)
        }
    }

    /**
     * Same flow as updateSubscriptionContent, applied to the BE_ONE session.
     */
    fun updateBeOneEntryPointContent(data: BeOneEntryPointUiState) {
        updateSessionOfType(Type.BE_ONE) { index ->
            sessions[index].apply {
                state = SessionState.COMPLETED
                payload = data
            }
            notifyItemChanged(index)
        }
    }

    /**
     * Goes straight to the cached holder, bypassing the sessions list and any notify call.
     */
    fun setScheduledSessions(data: ActiveSessionList) {
        scheduledVH?.bindSessions(data)
    }

    /**
     * Only stores the value and does not notify. It takes effect at the next payload bind of a
     * trip row.
     */
    fun setTripPayload(value: Boolean?) {
        tripPayload = value
    }

    /**
     * Only NO_POSITION is filtered out. The payload given here reaches RecyclerView, but
     * onBindViewHolder reads the stored flags instead.
     */
    fun notifyPayloadChanged(typeIdx: Int, payload: Any?) {
        if (typeIdx != RecyclerView.NO_POSITION) {
            notifyItemChanged(typeIdx, payload)
        }
    }

    /**
     * Sets the promotion countdown on the cached flash sale holder. setFlashSaleRemainingTime
     * below sets the per-dish time instead.
     */
    fun setFlashSaleCountdown(remainingTimeSec: Int) {
        foodFlashSaleVH?.setPromotionRemainingTimeSec(remainingTimeSec)
    }

    fun setFlashSaleRemainingTime(remainingTimeSec: Int) {
        foodFlashSaleVH?.setDishRemainingTimeSec(remainingTimeSec)
    }

    /**
     * Switches the flash sale tab directly, without rebinding the row.
     */
    fun selectFlashSaleTab(tab: FoodFlashSaleTabEnum) {
        foodFlashSaleVH?.selectTab(tab)
    }
}
