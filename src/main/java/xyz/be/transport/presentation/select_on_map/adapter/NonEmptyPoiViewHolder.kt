/*
 * Binds one POI row. It picks the row's icon from its selected state, fills three text views and
 * shows some of them depending on whether the POI is selected and lies inside the polygon, then
 * sets the top padding. All state comes in through bind, so apart from its lazily looked-up views
 * the holder keeps nothing between binds.
 */
package xyz.be.transport.presentation.select_on_map.adapter

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import xyz.be.customer.R
import xyz.be.new_core_ui.common.dpToPxRounded
import xyz.be.transport.presentation.select_on_map.uistate.getDisplayLabel
import xyz.be.transport.presentation.select_on_map.uistate.getPoiTitle

/**
 * The listener may be null, in which case clicks do nothing.
 */
class NonEmptyPoiViewHolder(itemView: View, private val listener: ((position: Int) -> Unit)?) :
    PoiViewHolder(itemView) {

    private val ivPoi: ImageView by lazy {
        itemView.findViewById(R.id.ivPoi)
    }

    private val tvAddressNameSelected: TextView by lazy {
        itemView.findViewById(R.id.tvAddressNameSelected)
    }

    private val tvAddressSelected: TextView by lazy {
        itemView.findViewById(R.id.tvAddressSelected)
    }

    private val tvAddressNameUnSelected: TextView by lazy {
        itemView.findViewById(R.id.tvAddressNameUnSelected)
    }

    /**
     * 24 dp converted to pixels once per holder; bind applies it only when includePaddingTop is
     * true.
     */
    private val itemPaddingTopPx: Int by lazy {
        itemView.context.dpToPxRounded(24)
    }

    private fun NonEmptyPoiViewHolder.onItemClicked(index: Int) {
        listener?.invoke(index)
    }

    fun bind(
        item: AdapterPoiNonEmptyItem,
        itemIndex: Int,
        isInPolygon: Boolean,
        isSelected: Boolean,
        selectedIconRes: Int,
        selectedIconBitMap: Bitmap?,
        includePaddingTop: Boolean
    ) {
        // The captured index is the position at bind time, and each rebind replaces the listener
        // with the new index.
        itemView.setOnClickListener { onItemClicked(itemIndex) }
        //Set selected and un selected poi icon based on selected state
        if (isSelected) {
            // -1 means no resource is set; a bitmap, when given, is applied afterwards and wins
            // over the resource.
            if (selectedIconRes != -1)
                ivPoi.setImageResource(selectedIconRes)
            selectedIconBitMap?.let {
                ivPoi.setImageBitmap(it)
            }
        } else {
            // Unselected rows always show the fixed unselected icon and ignore the passed resource
            // and bitmap.
            ivPoi.setImageResource(R.drawable.ic_select_on_map_un_select_poi)
        }
        with(itemView.context) {
            //Set values to text views
            tvAddressNameSelected.text = item.data.getDisplayLabel(this)
            tvAddressSelected.text = item.data.getPoiTitle()
            tvAddressNameUnSelected.text = item.data.getDisplayLabel(this)
            //visibility of text views based on selected state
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
        }
        // Padding is set in both branches because holders are reused, and a row recycled from
        // position 0 would otherwise keep the extra top gap.
        if (includePaddingTop) {
            itemView.setPadding(
                itemView.paddingLeft,
                itemPaddingTopPx,
                itemView.paddingRight,
                itemView.paddingBottom
            )
        } else {
            itemView.setPadding(
                itemView.paddingLeft,
                0,
                itemView.paddingRight,
                itemView.paddingBottom
            )
        }
    }
}
