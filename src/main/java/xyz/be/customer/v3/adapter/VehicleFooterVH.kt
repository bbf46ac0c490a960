/*
 * Footer row holder whose binding does nothing; its look comes wholly from the inflated layout.
 */
package xyz.be.customer.v3.adapter

import android.view.View
import xyz.be.core.data.models.RideRequest
import xyz.be.customer.home.models.FareItem

class VehicleFooterVH(itemView: View) : VehicleTypeViewHolder(itemView) {
    override fun updateView(fareItem: FareItem, position: Int, rideRequest: RideRequest?) {

    }
}
