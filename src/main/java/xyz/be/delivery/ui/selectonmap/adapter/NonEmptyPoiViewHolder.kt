/*
 * Binds one point-of-interest row: picks the marker icon, fills three text views from the item's
 * data, shows some of them depending on selection and the polygon flag, and sets the top padding.
 * PoiAdapter passes every flag on each bind, so the holder keeps no selection state of its own. A
 * row click reports the bound position to the listener given at construction.
 */
package xyz.be.delivery.ui.selectonmap.adapter

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import xyz.be.customer.R
import xyz.be.delivery.ui.selectonmap.uistate.toDisplayText
import xyz.be.delivery.ui.selectonmap.uistate.toPrimaryText
import xyz.be.new_core_ui.common.dpToPxRounded

class NonEmptyPoiViewHolder(itemView: View, private val listener: ((Int) -> Unit)?) :
    PoiViewHolder(itemView) {

    /**
     * Worked out from 24 dp on first use, then reused across rebinds.
     */
    private val itemPaddingTopPx: Int by lazy {
        itemView.context.dpToPxRounded(24)
    }

    /**
     * View lookups wait until first use and are then cached, so a recycled holder does not repeat
     * findViewById.
     */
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

    fun bind(
        item: AdapterPoiNonEmptyItem,
        itemIndex: Int,
        isInPolygon: Boolean,
        isSelected: Boolean,
        selectedIconRes: Int,
        selectedIconBitmap: Bitmap?,
        includePaddingTop: Boolean
    ) {

        // The listener is set again on every bind, so the reported index follows the position this
        // holder shows now.
        itemView.setOnClickListener { onItemClick(itemIndex) }

        if (isSelected) {
            // -1 means no resource icon was given; when both a resource and a bitmap are given,
            // the bitmap wins because it is set last.
            if (selectedIconRes != -1) {
                ivPoi.setImageResource(selectedIconRes)
            }
            if (selectedIconBitmap != null) {
                ivPoi.setImageBitmap(selectedIconBitmap)
            }
        } else {
            ivPoi.setImageResource(R.drawable.ic_select_on_map_un_select_poi)
        }
        tvAddressNameSelected.text = item.data.toDisplayText(itemView.context)
        tvAddressSelected.text = item.data.toPrimaryText()
        tvAddressNameUnSelected.text = item.data.toDisplayText(itemView.context)

        // Unselected rows look the same in both cases; the flag only decides whether a selected
        // row also shows the address line.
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
        // Both branches set the top padding because holders are recycled; a view first bound at
        // position 0 would otherwise keep its 24 dp at other positions.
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

    private fun onItemClick(position: Int) {
        listener?.invoke(position)
    }
}
