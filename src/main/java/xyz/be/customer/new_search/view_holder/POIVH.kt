/*
 * A row holder for a point-of-interest search result. It shows the name, greys out rows marked
 * disable, offers a save-location icon while the saved-address limit allows, and shows an optional
 * colored warning. Clicks go through debounced listeners to the item listener and the
 * save-location listener. Auto-complete results also send analytics, with a pickup or drop-off
 * component id chosen from the holder's focusMode.
 */
package xyz.be.customer.new_search.view_holder

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.models.SearchResult
import xyz.be.core.tracking.trackEvent
import xyz.be.core.util.Provider
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.newHome.enums.FocusMode
import xyz.be.customer.newHome.interfaces.OnItemClickListener
import xyz.be.customer.newHome.interfaces.SaveLocationOnItemClickListener
import xyz.be.customer.newHome.utils.MyLocation

class POIVH(
    itemView: View,
    listener: OnItemClickListener<SearchResult>?,
    private val saveLocationListener: SaveLocationOnItemClickListener<SearchResult>?,
    screenName: String,
) : SearchVH(itemView, listener, screenName = screenName) {
    private val nameView: TextView = itemView.findViewById(R.id.textViewSearchName)
    private val saveLocationIcon: ImageView = itemView.findViewById(R.id.imgSaveLocation)
    private val warningView: TextView = itemView.findViewById(R.id.tvWarning)
    private val defaultWarningColors = warningView.textColors

    private fun trackItemView(data: SearchResult) {
        // Only auto-complete results are tracked; other results send nothing.
        if(data.provider == Provider.AUTO_COMPLETE) {
            val componentId = if (focusMode == FocusMode.PICK_UP) {
                "list_result_pickup"
            } else {
                "list_result_dropoff"
            }
            // user_current_location is built from MyLocation, for example "{10.5,106.7}" for
            // latitude 10.5 and longitude 106.7.
            BeAppTracking.trackEvent(
                eventName = "item_view",
                params = hashMapOf(
                    "screen_name" to screenName,
                    "component_id" to componentId,
                    "display_name" to (data.name ?: ""),
                    "user_current_location" to "{${MyLocation.getLatitude()},${MyLocation.getLongitude()}}",
                    "service_id" to "p_RH",
                    "source" to "auto_complete",
                    "item_id" to (data.placeId ?: "")
                )
            )
        }
    }

    private fun trackSelect(data: SearchResult, position: Int) {
        if(data.provider == Provider.AUTO_COMPLETE) {
            val componentId = if (focusMode == FocusMode.PICK_UP) {
                "list_result_pickup"
            } else {
                "list_result_dropoff"
            }
            // The index is one-based, so a row at adapter position 0 is sent as 1. The source
            // value joins the result's source text with "(latitude,longitude)".
            BeAppTracking.trackEvent(
                eventName = "select",
                params = mapOf(
                    "screen_name" to screenName,
                    "component_id" to componentId,
                    "display_name" to (data.name ?: ""),
                    "item_id" to (data.placeId ?: ""),
                    "index" to position,
                    "source" to ((data.sourceStr ?: "") + "(${data.latitude},${data.longitude})")
                )
            )
        }
    }

    override fun updateView(data: SearchResult) {
        nameView.text = data.name
        val nameViewTextColor = if(data.disable) {
            itemView.context.getColor(R.color.be_sty_colus_text_disable)
        } else {
            itemView.context.getColor(R.color.be_sty_colus_text_default)
        }
        nameView.setTextColor(nameViewTextColor)
        // Disabled rows are marked non-clickable. Enabled rows get a debounced listener that
        // reports the current adapter position and then tracks the selection.
        if(data.disable) {
            itemView.isClickable = false
        } else {
            itemView.setDebouncedClickListener {
                itemClickListener?.onItemClick(adapterPosition, data)
                trackSelect(data, adapterPosition + 1)
            }
        }
        // With no saved-address count the icon always shows. Otherwise it shows only below the
        // configured maximum, and a missing config counts as 0, which hides it. For example, 3
        // saved with a maximum of 5 shows the icon, while 5 saved hides it.
        saveLocationIcon.isVisible = savedAddressCount?.let {
            it < (Data.getConfigs()?.maxSavedAddress ?: 0)
        } ?: true
        // The click handler is attached whether or not the icon is visible.
        saveLocationIcon.setDebouncedClickListener {
            saveLocationListener?.onSaveLocationRemove(adapterPosition, data)
        }
        val warningText = data.textWarning
        if(!warningText.isNullOrEmpty()) {
            warningView.isVisible = true
            warningView.text = warningText
            val warningTextColor = data.textWarningColor
            if(!warningTextColor.isNullOrEmpty()) {
                // A string that Color.parseColor cannot read falls back to black; when no color is
                // given, the text uses the row's default warning color.
                val warningColor = try {
                    Color.parseColor(warningTextColor)
                } catch (e: Exception) {
                    Color.BLACK
                }
                warningView.setTextColor(warningColor)
            } else {
                warningView.setTextColor(defaultWarningColors)
            }
        } else {
            // The warning is hidden explicitly so a reused row does not show an earlier warning.
            warningView.isVisible = false
        }
        trackItemView(data)
    }
}
