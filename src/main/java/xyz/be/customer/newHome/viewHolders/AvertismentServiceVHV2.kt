/*
 * Shows the home advertisement grid and records ad impressions and exposure durations. bind and
 * bindPayloads hand list payloads to the adapter, set the title from title_2, and refill entries
 * of two parallel lists indexed by item position. trackVisibleItems measures how much of each
 * child is on screen. The first time an item is at least half visible it sends bead_impression and
 * stamps the time. Once it is no longer that visible it sends bead_exposure with the whole seconds
 * elapsed and clears its flag. clearDisposables flushes exposures for items still marked seen.
 */
package xyz.be.customer.newHome.viewHolders

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup.LayoutParams
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.R
import xyz.be.customer.newHome.adapter.AvertismentServiceAdapterV2
import xyz.be.customer.newHome.interfaces.HomeItemListener
import xyz.be.customer.newHome.model.Session
import xyz.be.customer.newHome.model.SessionData
import xyz.be.customer.utils.Utils

class AvertismentServiceVHV2(
    itemView: View,
    listener: HomeItemListener
) : NewHomeVH(itemView) {

    private val adapter: AvertismentServiceAdapterV2 = AvertismentServiceAdapterV2(listener)

    private val recyclerView: RecyclerView = itemView.findViewById(R.id.rcAvertismentGridView)

    private val titleView: AppCompatTextView = itemView.findViewById(R.id.tvTitleAvertismentService)

    /**
     * The spacing values are converted from dp to pixels once, using the row's context.
     */
    private val decoration = HomeGridItemDecoration(
        2,
        Utils.dpToPx(itemView.context, 8),
        Utils.dpToPx(itemView.context, 6),
        Utils.dpToPx(itemView.context, 16)
    )

    /**
     * Entry i of each list describes adapter item i. A flag of true means an impression was sent
     * and its exposure is still pending, timed from impressionTimes[i].
     */
    private var visibilityFlags: MutableList<Boolean>? = ArrayList()
    private var impressionTimes: MutableList<Long>? = ArrayList()

    init {
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(decoration)
    }

    @Suppress("UNCHECKED_CAST")
    private fun bindItems(data: Session, payloads: Any?) {
        // A null payload collapses the row to zero height. A non-list payload keeps WRAP_CONTENT
        // but changes nothing else.
        if (payloads != null) {
            itemView.layoutParams?.height = LayoutParams.WRAP_CONTENT
            if (payloads is List<*>) {
                titleView.text = data.title_2 ?: ""
                trackAllExposures()
                visibilityFlags?.clear()
                impressionTimes?.clear()
                adapter.submitList(payloads as List<SessionData>)
                for (i in payloads.indices) {
                    visibilityFlags?.add(false)
                    impressionTimes?.add(0L)
                }
            }
        } else {
            itemView.layoutParams?.height = 0
        }
    }

    private fun trackExposure(item: SessionData, timeVisible: Long, idx: Int) {
        // Only items with a pending impression report exposure. Resetting the flag to false lets a
        // later impression start a new timing.
        if (visibilityFlags?.get(idx) == true) {
            // Integer division truncates, so 2,999 ms reports 2 seconds.
            val sec = (System.currentTimeMillis() - timeVisible).div(1000)
            BeAppTracking.trackEvent(
                "bead_exposure", hashMapOf(
                    "screen_name" to "home",
                    "exposure" to sec,
                    "zone_id" to (item.zoneId ?: ""),
                    "ad_id" to (item.adTrackId ?: ""),
                    "campaign_id" to (item.campaignId ?: ""),
                    "campaign_name" to (item.campaignName ?: ""),
                    "index" to idx + 1
                )
            )
            // Removing and reinserting at the same index replaces the flag in place without
            // shifting the other entries.
            visibilityFlags?.removeAt(idx)
            visibilityFlags?.add(idx, false)
        }
    }

    private fun trackAllExposures() {
        visibilityFlags?.indices?.forEach { idx ->
            val item = adapter.getSessionAt(idx) ?: return@forEach
            val timeVisible = impressionTimes?.get(idx) ?: 0L
            trackExposure(item, timeVisible, idx)
        }
    }

    private fun trackImpression(item: SessionData, idx: Int) {
        // Only a false flag sends an impression. An item therefore counts once until an exposure
        // resets it.
        if (visibilityFlags?.get(idx) == false) {
            BeAppTracking.trackEvent(
                "bead_impression", hashMapOf(
                    "screen_name" to "home",
                    "zone_id" to (item.zoneId ?: ""),
                    "ad_id" to (item.adTrackId ?: ""),
                    "campaign_id" to (item.campaignId ?: ""),
                    "campaign_name" to (item.campaignName ?: ""),
                    "index" to idx + 1
                )
            )
            visibilityFlags?.removeAt(idx)
            visibilityFlags?.add(idx, true)
            // This start time is what trackExposure later subtracts from the current time.
            impressionTimes?.set(idx, System.currentTimeMillis())
        }
    }

    override fun bind(data: Session) {
        bindItems(data, data.payload)
    }

    override fun bindPayloads(data: Session, payloads: MutableList<Any>) {
        for (i in payloads) {
            bindItems(data, i)
        }
    }

    override fun getKey(): String {
        return "mkp_home_discovery"
    }

    /**
     * Pending exposures are sent before the base cleanup runs.
     */
    override fun clearDisposables() {
        trackAllExposures()
        super.clearDisposables()
    }

    fun trackVisibleItems() {
        // Without a GridLayoutManager nothing is tracked.
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager ?: return
        val last = layoutManager.findLastCompletelyVisibleItemPosition()
        val first = layoutManager.findFirstCompletelyVisibleItemPosition()
        // Runs when either completely visible position is above 0. It also runs when no item is
        // completely visible (both -1) but item 0 is still marked seen, so that item's exposure
        // can be closed. With first = 0 and last = 0 the whole pass is skipped.
        if ((first > 0 || last > 0) || (first < 0 && last < 0 && (visibilityFlags?.size ?: 0) > 0 && visibilityFlags?.get(0) == true)) {
            visibilityFlags?.indices?.forEach { idx ->
                val rect = Rect()
                // The child index is treated as the adapter position. getLocalVisibleRect fills
                // rect and returns false when the child is not on screen at all.
                val visibleRect = recyclerView.getChildAt(idx)?.getLocalVisibleRect(rect) ?: false
                val loc = IntArray(2)
                recyclerView.getChildAt(idx)?.getLocationOnScreen(
                    loc
                )
                val y = Utils.getScreenHeight(itemView.context).toInt() - Utils.dpToPx(itemView.context, 25)
                val visible = rect.bottom.coerceAtMost(y - loc[1] - itemView.paddingTop)
                val height = recyclerView.getChildAt(idx)?.height ?: 0
                // The threshold is half the child's height: a child 200 px tall needs at least 100
                // visible px.
                val visibleHeight = visible >= height / 2
                if (visibleRect && visibleHeight) {
                    adapter.getSessionAt(idx)?.let {
                        trackImpression(it, idx)
                    }
                } else {
                    adapter.getSessionAt(idx)?.let {
                        val timeVisible = impressionTimes?.get(idx) ?: 0L
                        trackExposure(it, timeVisible, idx)
                    }
                }
            }
        }
    }
}
