/*
 * Shows the home screen's services section as either a plain list or a two-tier horizontal grid,
 * depending on how many services a session carries. bind gets the entries from getData, which
 * moves promoted ones first once the session is completed. It then picks one of two RecyclerViews.
 * Up to eight entries go unchanged to the first adapter, and any other count goes through
 * buildGridItems to the second. Both lists share one HomeGridItemDecoration with a span of two,
 * and the indicator bar appears only when there are more than eight entries.
 */
package xyz.be.customer.newHome.viewHolders

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import xyz.be.core.util.LocaleHelper
import xyz.be.customer.MyApplication
import xyz.be.customer.R
import xyz.be.customer.newHome.adapter.services.ServicesAdapterV1
import xyz.be.customer.newHome.adapter.services.ServicesAdapterV2
import xyz.be.customer.newHome.interfaces.HomeItemListener
import xyz.be.customer.newHome.model.Session
import xyz.be.customer.newHome.model.SessionData
import xyz.be.customer.newHome.model.SessionState
import xyz.be.customer.newHome.utils.RecyclerViewScrollListener
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.utils.hideGone
import xyz.be.customer.v3.utils.makeVisible
import xyz.be.customer.v3.utils.sortAsHorizontal
import xyz.be.customer.v3.utils.splitIntoSublists

class GridVHV2(itemView: View, listener: HomeItemListener) : NewHomeVH(itemView) {
    private val indicatorBar: FrameLayout = itemView.findViewById(R.id.indicatorBar)
    private val indicatorActive: View = itemView.findViewById(R.id.indicator_active)
    private val normalList: RecyclerView = itemView.findViewById(R.id.normalList)


    private val servicesAdapterV1 = ServicesAdapterV1(listener)
    private val normalListV2: RecyclerView = itemView.findViewById(R.id.normalListV2)
    private val servicesAdapterV2 = ServicesAdapterV2(listener)
    private var scrollListener: RecyclerViewScrollListener? = null

    /**
     * One decoration instance is added to both lists. It keeps no per-list state, and its span of
     * two matches the pairs that buildGridItems arranges.
     */
    private val itemDecoration = HomeGridItemDecoration(
        spanCount = 2,
        spacingHorizontal = Utils.dpToPx(itemView.context, 4),
        spacingVertical = Utils.dpToPx(itemView.context, 6),
        edgePadding = Utils.dpToPx(itemView.context, 8)
    )

    init {
        normalList.adapter = servicesAdapterV1
        normalList.addItemDecoration(itemDecoration)
        normalListV2.adapter = servicesAdapterV2
        normalListV2.addItemDecoration(itemDecoration)
    }
    private fun getData(data: Session): List<SessionData> {
        // A null data list gives an empty list, and bind then sends that down the grid branch.
        var services = data.data ?: return emptyList()
        if (data.state == SessionState.COMPLETED) {
            // The sort is stable, so promoted entries move ahead and keep their relative order.
            // Sessions in any other state keep the order they were given.
            services = services.sortedByDescending { it.isPromoted }.map { it.copy(isPromoted = it.isPromoted) }
        }
        return services
    }

    private fun buildGridItems(normalList: List<SessionData>): List<SessionData> {
        val finalList = mutableListOf<SessionData>()

        // Above sixteen entries, the first fifteen are kept and a sixteenth "more" entry is
        // appended that carries the whole original list, so the grid holds at most sixteen cells.
        // Exactly sixteen entries are kept as they are.
        val temp = if (normalList.size > 16) {
            normalList.subList(0, 15).toMutableList().apply {
                add(
                    SessionData(
                        title = hashMapOf(
                            LocaleHelper.getLanguage(MyApplication.getInstance())
                                    to Utils.getString(R.string.other_services_v2)),
                        isOtherService = true,
                        lstChildren = normalList,
                        state = SessionState.COMPLETED,
                        imageLocal = R.drawable.be_ics_illicon_service_more,
                    )
                )
            }
        } else {
            normalList
        }
        // This clears isPromoted on the entry objects themselves, before any copy is made.
        temp.forEach { it.isPromoted = false }

        // Only the first two chunks are used: the first becomes tier 1 and the second becomes tier
        // 2. With fewer than two chunks, finalList stays empty and an empty list is submitted.
        val chunks = temp.splitIntoSublists(8)
        if (chunks.size >= 2) {
            finalList.addAll(chunks[0].filterIsInstance<SessionData>().map { it.copy(tierNo = 1) }.sortAsHorizontal(1).filterIsInstance<SessionData>())
            val gridItems = chunks[1].filterIsInstance<SessionData>().map { it.copy(tierNo = 2) }.let { list ->
                val size = list.size
                list.toMutableList().apply {
                    // Pad to an even count so the two-row grid stays aligned
                    if (size % 2 != 0) add(
                        SessionData(-8L)
                    )
                }
            }.sortAsHorizontal(2).filterIsInstance<SessionData>()
            finalList.addAll(gridItems)
        }

        // The weights are numbered so that, within each tier, the first cell of every pair comes
        // before the second. For example, with 16 cells the offset is 4: indices 0, 2, 4 and 6 get
        // 1 to 4, indices 1, 3, 5 and 7 get 5 to 8, and indices 8 to 15 repeat the same pattern
        // from 9 to 16.
        val firstTierSize = finalList.count { it.tierNo == 1 }
        return finalList.mapIndexed { index, sessionData ->
            val inSecondTier = index >= firstTierSize
            val tierStart = if (inSecondTier) firstTierSize else 0
            val sortOrderWeightOffset = (if (inSecondTier) finalList.size - firstTierSize else firstTierSize) / 2
            val row = (index - tierStart) / 2
            sessionData.copy(sortOrderWeight = tierStart + row + 1 + (index - tierStart) % 2 * sortOrderWeightOffset)
        }
    }

    override fun bind(data: Session) {
        val normalList = getData(data)

        // The indicator only shows when the grid branch is taken with more than eight entries.
        indicatorBar.visibility = if (normalList.size > 8) View.VISIBLE else View.GONE

        // Exactly one of the two lists is visible after each bind. A size of zero also falls into
        // the else branch.
        when (normalList.size) {
            in 1..8 -> {
                this.normalList.makeVisible()
                normalListV2.hideGone()
                servicesAdapterV1.submitList(normalList)
            }

            else -> {
                normalListV2.makeVisible()
                this.normalList.hideGone()
                // The listener moves indicatorActive as this list scrolls. It replaces the one
                // added by the previous bind that reached this branch.
                scrollListener?.let { normalListV2.removeOnScrollListener(it) }
                scrollListener = RecyclerViewScrollListener(indicatorBar, indicatorActive).also {
                    normalListV2.addOnScrollListener(it)
                }
                val gridItems = buildGridItems(normalList)
                servicesAdapterV2.submitList(gridItems)
            }
        }
    }
    override fun getKey(): String = "mkp_grid"
    /**
     * Partial updates leave this section unchanged.
     */
    override fun bindPayloads(data: Session, payloads: MutableList<Any>) { }
}
