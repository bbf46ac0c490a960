/*
 * Draws one point-of-interest row. From the selected and in-polygon flags it picks an icon and
 * which address texts show, reports taps by row index, and sets the top padding. Each view is
 * looked up on first use and then reused when the holder is rebound. So bind must set the state of
 * every view each time, not only what changed.
 */
package xyz.be.transport.presentation.confirm_pick_up.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import xyz.be.customer.R
import xyz.be.new_core_ui.common.dpToPxRounded
import xyz.be.transport.presentation.confirm_pick_up.uistate.getLocalizedDisplayText
import xyz.be.transport.presentation.confirm_pick_up.uistate.getPrimaryText

/**
 * The listener gets the row's position on tap; when it is null, taps do nothing.
 */
class NonEmptyPoiViewHolder(
    itemView: View,
    private val listener: ((index: Int) -> Unit)?
) : PoiViewHolder(itemView) {

    private val ivPoi by lazy {
        itemView.findViewById<ImageView>(R.id.ivPoi)
    }
    private val tvAddressNameSelected by lazy {
        itemView.findViewById<TextView>(R.id.tvAddressNameSelected)
    }
    private val tvAddressSelected by lazy {
        itemView.findViewById<TextView>(R.id.tvAddressSelected)
    }
    private val tvAddressNameUnSelected by lazy {
        itemView.findViewById<TextView>(R.id.tvAddressNameUnSelected)
    }
    /**
     * 24 dp is converted to whole pixels once and used as the first row's top gap.
     */
    private val itemPaddingTopPx by lazy {
        itemView.context.dpToPxRounded(24)
    }

    fun bind(item: AdapterPoiNonEmptyItem, itemIndex: Int, isInPolygon: Boolean, isSelected: Boolean, includePaddingTop: Boolean) = with(item) {
        // A new click listener is set on each bind, so the index it reports is the position passed
        // to this bind.
        itemView.setOnClickListener {
            listener?.invoke(itemIndex)
        }
        // Selected rows show one of two icons, depending on the polygon flag; unselected rows show
        // the same icon whether or not they are in the polygon.
        if (isSelected) {
            if (isInPolygon) {
                ivPoi.setImageResource(R.drawable.ic_select_on_map_select_poi)
            } else {
                ivPoi.setImageResource(R.drawable.be_ics_illicon_colored_trans_pickup)
            }
        } else {
            ivPoi.setImageResource(R.drawable.ic_select_on_map_un_select_poi)
        }
        tvAddressNameSelected.text = data.getLocalizedDisplayText(itemView.context)
        tvAddressSelected.text = data.getPrimaryText()
        tvAddressNameUnSelected.text = data.getLocalizedDisplayText(itemView.context)
        // Selected rows show the name, and outside the polygon they also show the primary address
        // line. Unselected rows show only the unselected name in both cases.
        if (isInPolygon) {
            if (isSelected) {
                tvAddressNameSelected.visibility = View.VISIBLE
                tvAddressSelected.visibility = View.GONE
                tvAddressNameUnSelected.visibility = View.GONE
            } else {
                tvAddressNameSelected.visibility = View.GONE
                tvAddressSelected.visibility = View.GONE
                tvAddressNameUnSelected.visibility = View.VISIBLE
            }
        } else {
            if (isSelected) {
                tvAddressNameSelected.visibility = View.VISIBLE
                tvAddressSelected.visibility = View.VISIBLE
                tvAddressNameUnSelected.visibility = View.GONE
            } else {
                tvAddressNameSelected.visibility = View.GONE
                tvAddressSelected.visibility = View.GONE
                tvAddressNameUnSelected.visibility = View.VISIBLE
            }
        }
        // The else branch sets the top padding back to 0, because a recycled view may still carry
        // the 24 dp gap from an earlier first-row bind.
        if (includePaddingTop) {
            itemView.setPadding(itemView.paddingLeft, itemPaddingTopPx, itemView.paddingRight, itemView.paddingBottom)
        } else {
            itemView.setPadding(itemView.paddingLeft, 0, itemView.paddingRight, itemView.paddingBottom)
        }
    }
}
