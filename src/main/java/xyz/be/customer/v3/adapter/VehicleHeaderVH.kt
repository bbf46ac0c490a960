/*
 * Header row holder that shows the fare item's title. The text view is looked up once when the
 * holder is built and is reused on each rebind.
 */
package xyz.be.customer.v3.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import xyz.be.core.data.models.RideRequest
import xyz.be.customer.R
import xyz.be.customer.home.models.FareItem

class VehicleHeaderVH(itemView: View) : VehicleTypeViewHolder(itemView) {
    private val titleView = itemView.findViewById<AppCompatTextView>(R.id.tvHeader)

    override fun updateView(fareItem: FareItem, position: Int, rideRequest: RideRequest?) {
        titleView.text = fareItem.title
    }
}
