/*
 * Shows a home-screen card that summarizes the user's ongoing sessions and collapses to zero
 * height when there are none. Both bind and bindPayloads route through bindPayload, which passes
 * only an ActiveSessionList payload on to bindSessions. bindSessions adds pending group orders to
 * the regular sessions and fills the card from the first entry. It then wires a click that either
 * opens that one session or hands the whole list to the listener. bindPayloads also switches
 * between a highlighted and a plain style, based on a Boolean first payload.
 */
package xyz.be.customer.newHome.viewHolders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.R
import xyz.be.customer.newHome.interfaces.HomeItemListener
import xyz.be.customer.newHome.model.ActiveSession
import xyz.be.customer.newHome.model.ActiveSessionList
import xyz.be.customer.newHome.model.RedirectTo
import xyz.be.customer.newHome.model.Session
import xyz.be.customer.newHome.model.SessionType
import xyz.be.customer.newHome.model.mapToSession
import xyz.be.customer.utils.Utils

/**
 * Row holder whose visibility is driven only by its height: 0 while empty, WRAP_CONTENT once
 * bindSessions finds at least one session.
 */
class ScheduledVHV2(
    itemView: View,
    private val listener: HomeItemListener
) : NewHomeVH(itemView) {

    /**
     * The click listener goes on this inner container, not on itemView itself.
     */
    private val itemContainer = itemView.requireViewById<View>(R.id.single_schedule_item)
    private val titleView = itemView.requireViewById<AppCompatTextView>(R.id.title_order)
    private val orderImage = itemView.requireViewById<ShapeableImageView>(R.id.img_order)
    private val statusView = itemView.requireViewById<AppCompatTextView>(R.id.status_order)
    private val vehicleInfo = itemView.requireViewById<LinearLayout>(R.id.vehicle_info)
    private val vehiclePlate = itemView.requireViewById<AppCompatTextView>(R.id.vehicle_plate)
    private val vehicleBrand = itemView.requireViewById<AppCompatTextView>(R.id.vehicle_brand)
    private val arrowView = itemView.requireViewById<ImageView>(R.id.imgArrow)
    private val defaultOrderImageBackground = orderImage.background

    /**
     * Returned by getKey as this row's identifier.
     */
    private val trackingSource = "mkp_schedule"

    init {
        (itemView.layoutParams as ViewGroup.MarginLayoutParams).also { lp ->
            val marginHorizontal = itemView.context.resources.getDimensionPixelSize(R.dimen.dp_16)
            // Zero top margin matches the plain (non-highlighted) style that setHighlighted(false)
            // applies.
            lp.topMargin = 0
            lp.leftMargin = marginHorizontal
            lp.rightMargin = marginHorizontal
            itemView.layoutParams = lp
        }
        // Hidden until there are sessions to show
        itemView.layoutParams?.height = 0
    }

    /**
     * A null payload returns without touching the views, so the card keeps whatever it last
     * showed. A non-null payload of any other type is passed on as null, which collapses the card.
     */
    private fun bindPayload(data: Session) {
        data.payload?.let {
            val payloadToShow = if (it is ActiveSessionList) {
                it
            } else {
                null
            }
            bindSessions(payloadToShow)
        }
    }

    /**
     * Both styles keep 16dp side margins. Only the highlighted style adds a 12dp top margin and
     * the border background. Assigning layoutParams back is what makes the view pick up the new
     * margins.
     */
    private fun setHighlighted(isChangeBackground: Boolean) {
        if (isChangeBackground) {
            itemView.setBackgroundResource(R.drawable.background_border_schedule)
            (itemView.layoutParams as ViewGroup.MarginLayoutParams).also { lp ->
                val marginHorizontal = itemView.context.resources.getDimensionPixelSize(R.dimen.dp_16)
                val marginTop = itemView.context.resources.getDimensionPixelSize(R.dimen.dp_12)
                lp.topMargin = marginTop
                lp.leftMargin = marginHorizontal
                lp.rightMargin = marginHorizontal
                itemView.layoutParams = lp
            }
        } else {
            itemView.setBackgroundResource(R.drawable.background_button_e2f3ff)
            (itemView.layoutParams as ViewGroup.MarginLayoutParams).also { lp ->
                val marginHorizontal = itemView.context.resources.getDimensionPixelSize(R.dimen.dp_16)
                lp.topMargin = 0
                lp.leftMargin = marginHorizontal
                lp.rightMargin = marginHorizontal
                itemView.layoutParams = lp
            }
        }
    }

    override fun bind(data: Session) {
        bindPayload(data)
    }

    override fun bindPayloads(data: Session, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            // Only the first payload is read. A false value, or any non-Boolean value, selects the
            // plain style.
            val isChangeBackground = payloads[0] as? Boolean == true
            if (isChangeBackground) {
                setHighlighted(true)
            } else {
                setHighlighted(false)
            }
        }
        // The same data is rebound once per payload, so three payloads rebind three times. An
        // empty payload list does nothing at all.
        payloads.forEach { _ ->
            bindPayload(data)
        }
    }

    override fun getKey(): String = trackingSource

    /*
    * R.id.title_order = title pending order group
    * R.id.status_order = host + status pending order group
    * R.id.vehicle_info = hide
    * */
    fun bindSessions(activeSessionList: ActiveSessionList?) {
        // The copy is mutable so that pending group orders can be appended without changing the
        // model's list. If sessions is null, the safe call skips the append, so pending orders
        // alone leave the list null and the card collapses.
        val rawSessions = activeSessionList?.sessions?.toMutableList()
        val pendingGroupOrders = activeSessionList?.pendingGroupOrders
        if (!pendingGroupOrders.isNullOrEmpty()) {
            rawSessions?.addAll(pendingGroupOrders.map { it.mapToSession() })
        }
        val sessions = rawSessions
        val title = activeSessionList?.title.orEmpty()
        // Example: one session plus one pending group order gives a size of 2, so the group branch
        // below runs.
        sessions?.takeIf { it.isNotEmpty() }?.let { list ->
            itemView.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            list.size.also { size ->
                val session = list.firstOrNull()
                session?.let {
                    orderImage.background = defaultOrderImageBackground
                    Glide.with(itemView.context).load(it.image).into(orderImage)
                    titleView.text = session.titleText.orEmpty()
                    statusView.text = session.statusText.orEmpty()
                    statusView.visibility = View.VISIBLE
                    vehicleInfo.visibility = View.INVISIBLE

                    // The vehicle row is used only for TRANS or DYNAMIC sessions that have both a
                    // vehicle name and a plate. The status text then moves into the title slot.
                    val showByVehicle =
                        (it.type == SessionType.TRANS || it.type == SessionType.DYNAMIC)
                                && it.vehicleName != null
                                && it.vehicleNo != null
                    if (showByVehicle) {
                        titleView.text = session.statusText.orEmpty()
                        statusView.visibility = View.INVISIBLE
                        vehicleInfo.visibility = View.VISIBLE
                        vehiclePlate.text = session.vehicleNo
                        vehicleBrand.text = " • ${session.vehicleName}"
                    }

                    // These fallbacks fill only fields the session left empty. A missing hostName
                    // still leaves the leading space before the status string.
                    if (session.redirectTo == RedirectTo.PENDING_GROUP_ORDER) {
                        if (session.image.isNullOrEmpty()) {
                            orderImage.setBackgroundResource(R.drawable.ic_pending_group_order)
                        }
                        if (session.titleText.isNullOrEmpty()) {
                            titleView.text = Utils.getString(R.string.pending_group_order_title)
                        }
                        if (session.statusText.isNullOrEmpty()) {
                            val status = Utils.getString(R.string.pending_group_order_status)
                            val host = session.hostName.orEmpty()
                            val statusTxt = "$host $status"
                            statusView.text = statusTxt
                        }
                    }

                    // This is decided from the first session's title, before the group branch may
                    // replace it with the list title.
                    arrowView.visibility = if (titleView.text.isNotEmpty()) View.VISIBLE else View.GONE

                    // With several sessions, the list title and the status row override the
                    // vehicle layout. The image and status text still come from the first session.
                    if (size == 1) {
                        itemContainer.setOnClickListener { onSingleSessionClick(session, this, it) }
                    } else {
                        titleView.text = title
                        statusView.visibility = View.VISIBLE
                        vehicleInfo.visibility = View.INVISIBLE
                        itemContainer.setOnClickListener { onGroupClick(this, list, title, it) }
                    }

                    // Fires on every bind with a non-empty list, including each rebind from
                    // bindPayloads.
                    BeAppTracking.trackEvent(
                        "item_view",
                        hashMapOf(
                            "screen_name" to "home",
                            "component_id" to "on_going_activities"
                        )
                    )
                }
            }
        } ?: itemView.layoutParams.apply { height = 0 }
    }

    /**
     * Reports index 1, because this path only runs when the list holds exactly one session.
     */
    private fun onSingleSessionClick(
        singleActiveSession: ActiveSession,
        vh: ScheduledVHV2,
        view: View
    ) {
        BeAppTracking.trackEvent(
            "select",
            hashMapOf(
                "screen_name" to "home",
                "component_id" to "list_ongoing_activities",
                "display_name" to singleActiveSession.titleText.toString(),
                "index" to 1
            )
        )
        vh.listener.onActiveSessionClicked(singleActiveSession)
    }

    /**
     * The listener is notified before the event is tracked. The card's list title is reported with
     * index 1.
     */
    private fun onGroupClick(
        vh: ScheduledVHV2,
        list: List<ActiveSession>,
        title: String,
        view: View
    ) {
        vh.listener.onSeeMoreActiveSessionClick(list)
        BeAppTracking.trackEvent(
            "select",
            hashMapOf(
                "screen_name" to "home",
                "component_id" to "list_ongoing_activities",
                "display_name" to title,
                "index" to 1
            )
        )
    }
}
