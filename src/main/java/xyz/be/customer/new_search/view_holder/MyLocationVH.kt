/*
 * A row holder for the current-location entry. It fills an AddressView with a fixed title and the
 * result's address, routes row clicks to the item listener and save-icon clicks to the
 * save-location listener, and logs view and select events tagged display_my_location.
 */
package xyz.be.customer.new_search.view_holder

import android.view.View
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.models.SearchResult
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.R
import xyz.be.customer.newHome.interfaces.OnItemClickListener
import xyz.be.customer.newHome.interfaces.SaveLocationOnItemClickListener
import xyz.be.customer.utils.Utils
import xyz.be.customer.views.AddressView
import xyz.be.customer.views.AddressViewListener

class MyLocationVH(
    itemView: View,
    itemClickListener: OnItemClickListener<SearchResult>?,
    private val saveLocationListener: SaveLocationOnItemClickListener<SearchResult>?,
    screenName: String,
) : SearchVH(itemView, itemClickListener, screenName = screenName) {
    private val addressView: AddressView = itemView.findViewById(R.id.addressView)

    // Drops the first comma-separated part of the description when the name already contains it
    private fun trimAddressPrefix(addressName: String, addressDes: String): String {
        // For example, name "12 Main St" with description "12 Main St, Ward 1, City" gives "Ward
        // 1, City". With no comma, indexOf is -1, so the whole description is kept. Any exception
        // falls back to the untouched description.
        return try {
            val listAddress = addressDes.split(",")
            if (listAddress.isNotEmpty() && addressName.contains(listAddress[0])) {
                addressDes.substring(addressDes.indexOf(",") + 1).trimStart()
            } else {
                addressDes
            }
        } catch (e: Exception) {
            addressDes
        }
    }

    override fun updateView(data: SearchResult) {
        addressView.apply {
            visibilityIcon = View.VISIBLE
            iconResource = R.drawable.ic_find_location

            visibilityName = View.VISIBLE
            textName = Utils.getString(R.string.current_location_title_search)

            // The address is hidden first so a reused row does not keep an earlier address; it
            // reappears only when the new address is non-blank.
            visibilityAddress = View.GONE
            val address = data.address
            if (address != null && address.trim().isNotEmpty()) {
                visibilityAddress = View.VISIBLE
                textAddress = trimAddressPrefix(data.name ?: "", address)
            }

            visibilityIconSaveLocation = View.VISIBLE
            listener = object : AddressViewListener() {
                override fun onSaveLocationClick() {
                    // This reports position 0 rather than the adapter position.
                    saveLocationListener?.onSaveLocationRemove(0, data)
                }
            }
        }
        // The position passed on is read when the click happens, not at bind time.
        itemView.setOnClickListener { view ->
            itemClickListener?.onItemClick(adapterPosition, data)
            BeAppTracking.trackEvent(
                "select", mapOf(
                    "screen_name" to screenName,
                    "component_id" to "display_my_location"
                )
            )
        }
        BeAppTracking.trackEvent(
            "item_view", mapOf(
                "screen_name" to screenName,
                "component_id" to "display_my_location"
            )
        )
    }
}
