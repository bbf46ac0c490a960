/*
 * Sizes a filler row to the screen height left over after a 16:9 band and (tab count + 2) rows of
 * 64dp, and ignores the bound fare item.
 */
package xyz.be.customer.v3.adapter

import android.view.View
import android.view.ViewGroup
import xyz.be.core.data.models.RideRequest
import xyz.be.customer.home.models.FareItem
import xyz.be.customer.utils.Utils

class VehicleEmptyVH(itemView: View, private val itemsLastTabs: Int) : VehicleTypeViewHolder(itemView) {
    override fun updateView(fareItem: FareItem, position: Int, rideRequest: RideRequest?) {
        var height =
            itemView.context.resources.displayMetrics.heightPixels - (itemsLastTabs + 2) * Utils.dpToPx(
                itemView.context, 64
            ) - (Utils.getScreenWidth() * 9 / 16).toInt()
        // Zero or negative leftover space falls back to a 20dp row.
        if (height <= 0) height = Utils.dpToPx(itemView.context, 20)
        val lp: ViewGroup.LayoutParams? = itemView.layoutParams
        lp?.height = height
    }
}
