/*
 * Binds one SearchResult into an AddressView row by picking an icon, highlighting the typed
 * keyword in the name, building a distance-plus-address line and, when present, a tappable expand
 * or collapse line for a secondary address. updateView redoes all view state on every bind, then
 * installs click handlers. These handlers change the bound SearchResult's expand flags and report
 * through the internal listener so the row can be redrawn. A row tap either toggles a child list
 * or forwards a position to the item and save-location listeners. Analytics events tagged with
 * screenName are sent on each bind and on each secondary-address toggle.
 */
package xyz.be.customer.new_search.view_holder

import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.TextAppearanceSpan
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.models.SearchResult
import xyz.be.core.tracking.trackEvent
import xyz.be.core.util.Provider
import xyz.be.core.util.Utils
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.newHome.enums.FocusMode
import xyz.be.customer.newHome.interfaces.OnItemClickListener
import xyz.be.customer.newHome.interfaces.SaveLocationOnItemClickListener
import xyz.be.customer.newHome.interfaces.SearchVHInternalListener
import xyz.be.customer.newHome.utils.MyLocation
import xyz.be.customer.newHome.viewHolders.BaseVH
import xyz.be.customer.v3.utils.isNotEmptyList
import xyz.be.customer.views.AddressView
import xyz.be.customer.views.AddressViewListener
import xyz.be.new_core_ui.common.dpToPxRounded

/**
 * All listeners are nullable and every callback is skipped when one is absent.
 * isShowSecondaryAddress set to false hides the secondary line whatever the data holds.
 */
open class SearchVH(
    itemView: View,
    listener: OnItemClickListener<SearchResult>? = null,
    internalListener: SearchVHInternalListener? = null,
    saveLocationOnItemClickListener: SaveLocationOnItemClickListener<SearchResult>? = null, // for save location
    isShowSaveLocation: Boolean? = null, // for save location
    protected val screenName: String,
    private var isShowSecondaryAddress: Boolean = true
) : BaseVH<SearchResult>(itemView) {
    /**
     * Set from outside and read only by trackItemView. PICK_UP gives the pickup component id, and
     * any other value, null included, gives the dropoff one.
     */
    var focusMode: FocusMode? = null
    val itemClickListener = listener
    private val internalListener = internalListener
    private val saveLocationListener = saveLocationOnItemClickListener // for save location
    /**
     * Only an explicit false hides the save icon, because the visibility check compares with !=
     * false, so null behaves like true.
     */
    private var showSaveLocation = isShowSaveLocation // for save location
    private val addressView: AddressView = itemView.findViewById(R.id.addressView)
    private val defaultPaddingBottom: Int = itemView.paddingBottom
    /**
     * Read from user data at construction and read again in updateView whenever the row is still
     * eligible for a save icon. It is null when there is no user data.
     */
    var savedAddressCount : Int? = Data.getUserData()?.userSavedAddresses?.size  //for save location
        private set

    /**
     * Drops the first comma-separated segment of addressDes when addressName contains it. Example:
     * name "Ben Thanh Market" and description "Ben Thanh Market, Le Loi" give "Le Loi". With no
     * comma, indexOf gives -1, the substring starts at 0 and the whole text comes back with
     * leading spaces trimmed. Any exception returns addressDes unchanged.
     */
    private fun trimAddressPrefix(addressName: String, addressDes: String): String {
        return try {
            val split = addressDes.split(",").takeIf { it.isNotEmpty() }
            if (split != null && addressName.contains(split[0])) {
                val addressWithoutName =
                    addressDes.substring(addressDes.indexOf(",") + 1)
                addressWithoutName.trimStart()
            } else {
                addressDes
            }
        } catch (e: Exception) {
            addressDes
        }
    }

    /**
     * Maps the expand state and the prioritize flag to one of four component ids. Callers pass the
     * expand state after the toggle. Example: expanded with the flag set gives "old_data_view",
     * and collapsed with the flag clear gives "new_data_collapse".
     */
    private fun trackSelect(isExpand: Boolean, prioritizeNewAddress2025: Boolean) {
        val componentId = when {
            isExpand && prioritizeNewAddress2025 -> "old_data_view"
            isExpand && !prioritizeNewAddress2025 -> "new_data_view"
            !isExpand && prioritizeNewAddress2025 -> "old_data_collapse"
            else -> "new_data_collapse"
        }

        BeAppTracking.trackEvent(
            "select", mapOf(
                "screen_name" to screenName,
                "component_id" to componentId
            )
        )
    }

    /**
     * Only SUGGESTION and AUTO_COMPLETE providers send item_view. The location is sent as a
     * "{lat,lng}" string. Suggestions send an empty item_id and auto-complete sends placeId.
     */
    private fun trackItemView(data: SearchResult) {
        if (data.provider == Provider.SUGGESTION) {
            val componentId =
                if (focusMode == FocusMode.PICK_UP) "list_result_pickup" else "list_result_dropoff"
            BeAppTracking.trackEvent(
                "item_view", mapOf(
                    "screen_name" to screenName,
                    "component_id" to componentId,
                    "display_name" to (data.name ?: ""),
                    "user_current_location" to "{${MyLocation.getLatitude()},${MyLocation.getLongitude()}}",
                    "service_id" to "p_RH",
                    "source" to "suggestion",
                    "item_id" to ""
                )
            )
        } else if (data.provider == Provider.AUTO_COMPLETE) {
            val componentId =
                if (focusMode == FocusMode.PICK_UP) "list_result_pickup" else "list_result_dropoff"
            BeAppTracking.trackEvent(
                "item_view", mapOf(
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

        // Nếu có địa chỉ phụ, track thêm sự kiện hiển thị địa chỉ phụ
        if (!data.secondaryAddress.isNullOrEmpty()) {
            // This component_view fires whenever the data has a secondary address, even when
            // isShowSecondaryAddress hides the line.
            val componentId = if (data.prioritizeNewAddress2025) "old_data" else "new_data"
            BeAppTracking.trackEvent(
                "component_view", mapOf(
                    "screen_name" to screenName,
                    "component_id" to componentId
                )
            )
        }
    }

    /**
     * Binding goes entirely through updateView, which is open so subclasses can replace the row
     * rendering.
     */
    fun bind(data: SearchResult) {
        updateView(data)
    }

    open fun updateView(data: SearchResult) {
        // Starts as true. Only HOME, WORK and SAVED clear it, and that happens only when iconUrl
        // is empty, because a non-empty URL skips the type switch.
        var isShowIconSaveLocation =
            true //for save location , khởi tạo biến boolean để set sự kiện cho các icon (home,ic_search_work,ic_search_save_place) click vào save location
        // Rows are recycled, so each visibility and icon is reset on every bind before the data
        // decides the final state.
        addressView.visibilityIcon = View.VISIBLE
        addressView.visibilityAddressPlus = View.GONE
        addressView.iconSaveLocation = R.drawable.ic_bookmark_outline

        val iconUrl = data.iconUrl ?: ""
        if (iconUrl.isNotEmpty()) {
            addressView.iconUrl = iconUrl
        } else when (data.type) {
            SearchResult.Type.RECENT -> {
                addressView.iconResource = R.drawable.ic_search_recent
            }

            SearchResult.Type.HOME -> {
                isShowIconSaveLocation = false  //for save location
                addressView.iconResource = R.drawable.ic_search_home
            }

            SearchResult.Type.WORK -> {
                isShowIconSaveLocation = false  //for save location
                addressView.iconResource = R.drawable.ic_search_work
            }

            SearchResult.Type.SAVED -> {
                isShowIconSaveLocation = false  //for save location
                addressView.iconResource = R.drawable.ic_search_save_place
            }

            SearchResult.Type.RECOMMEND -> {
                addressView.iconResource = R.drawable.ic_search_recent
            }

            else -> {
                addressView.iconResource = R.drawable.ic_search_map_pin
            }
        }

        // Hidden first so that a blank name leaves a recycled row's name view hidden.
        addressView.visibilityName = View.GONE
        val name = data.name
        if (!name.isNullOrBlank()) {
            addressView.visibilityName = View.VISIBLE
            addressView.setMaxLinesTextName(2)
            val keyword = data.keyword
            if (!keyword.isNullOrEmpty()) {
                // The match is accent-stripped and case-insensitive, but the span indices are
                // applied to the original name with keyword.length. Highlighting is only right
                // when stripping accents keeps the character count. Example: keyword "ben" and
                // name "Bến Thành" match at 0, so characters 0 to 3 are styled.
                val query = Utils.removeVietnameseAccents(keyword)
                val queryStartIndex = Utils.removeVietnameseAccents(name)
                    .indexOf(query, 0, true)
                if (queryStartIndex != -1) {
                    val spannableString = SpannableString(name)
                    spannableString.setSpan(
                        TextAppearanceSpan(addressView.context, R.style.BodyMediumRegular),
                        queryStartIndex, queryStartIndex + keyword.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    addressView.setNameSpannable(spannableString)
                } else addressView.textName = name
            } else addressView.textName = name
        }

        addressView.visibilityAddress = View.GONE
        if (!data.address.isNullOrBlank()) {
            addressView.visibilityAddress = View.VISIBLE
            addressView.setMaxLinesTextAddress(2)
            // A distance of exactly 0.0 gives no prefix. Any other value gives the formatted
            // distance followed by " • ".
            val distanceString = if (data.distance == 0.0) ""
            else "${xyz.be.customer.utils.Utils.formatDistance(data.distance)} • "
            val textSecondary =
                if(data.provider == Provider.AUTO_COMPLETE) {
                    data.textSecondary
                }else {
                    trimAddressPrefix(
                        data.name ?: "",
                        data.address ?: "",
                    )
                }

            // The default colour covers only the distance prefix and the sub colour covers the
            // rest. With an empty prefix the first span has zero length.
            val spannableString = SpannableString(distanceString + textSecondary)
            spannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        addressView.context, R.color.be_sty_colus_text_default
                    )
                ),
                0, distanceString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        addressView.context, R.color.be_sty_colus_text_sub
                    )
                ), distanceString.length, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            addressView.setAddressSpannable(spannableString)
        }

        if (!data.secondaryAddress.isNullOrEmpty() && isShowSecondaryAddress) {
            // Sets the bottom padding to 0 while the secondary line is shown.
            itemView.setPadding(itemView.paddingStart, itemView.paddingTop, itemView.paddingEnd, 0)
            addressView.visibilitySecondaryAddress = View.VISIBLE
            // Expanded shows the collapse label, an arrow icon and then the secondary address.
            // Collapsed shows only a label and icon.
            if (data.isExpandSecondaryAddress) {
                val collapseTextStr = addressView.context.getString(R.string.collapse)
                val iconDown = AppCompatResources.getDrawable(
                    addressView.context, R.drawable.be_ics_picon_arrows_expand_more24
                )
                iconDown?.apply {
                    setTint(ContextCompat.getColor(addressView.context, R.color.be_sty_colus_text_link))
                    setBounds(0, 0, addressView.context.dpToPxRounded(16), addressView.context.dpToPxRounded(16))
                }?:return
                // Layout is label, two spaces, address. The first space at label.length becomes
                // the icon, the second is a gap, and the address starts at label.length + 2.
                // Example: an 8-character label puts the icon at 8 and the address from 10.
                val spannableStringCollapse = SpannableString("${collapseTextStr}  ${data.secondaryAddress}")
                spannableStringCollapse.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            addressView.context, R.color.be_sty_colus_text_link
                        )
                    ), 0, collapseTextStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableStringCollapse.setSpan(
                    TextAppearanceSpan(addressView.context, R.style.CaptionBigRegular),
                    0, collapseTextStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableStringCollapse.setSpan(
                    ImageSpan(iconDown, DynamicDrawableSpan.ALIGN_BOTTOM),
                    collapseTextStr.length, collapseTextStr.length + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The address part gets a neutral colour and a smaller caption style, set apart
                // from the link-coloured label.
                spannableStringCollapse.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            addressView.context, R.color.be_sty_color_neutral_neutral400
                        )
                    ), collapseTextStr.length + 2, spannableStringCollapse.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableStringCollapse.setSpan(
                    TextAppearanceSpan(addressView.context, R.style.CaptionMediumRegular),
                    collapseTextStr.length + 2, spannableStringCollapse.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                addressView.setSecondaryAddress(spannableStringCollapse)
            } else {
                // The label offers the old map when the prioritize flag is set and the new map
                // otherwise, and trackSelect uses the same flag.
                val expandTextStr = if (data.prioritizeNewAddress2025) {
                    addressView.context.getString(R.string.view_old_map)
                } else {
                    addressView.context.getString(R.string.view_new_map)
                }
                val iconUp = AppCompatResources.getDrawable(
                    addressView.context, R.drawable.be_ics_picon_arrows_expand_less24
                )
                iconUp?.apply {
                    setTint(ContextCompat.getColor(addressView.context, R.color.be_sty_colus_text_link))
                    setBounds(0, 0, addressView.context.dpToPxRounded(16), addressView.context.dpToPxRounded(16))
                }?:return
                // The two trailing spaces give room for the icon span on the first one. No address
                // text is shown while collapsed.
                val spannableStringExpand = SpannableString("${expandTextStr}  ")
                spannableStringExpand.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            addressView.context, R.color.be_sty_colus_text_link
                        )
                    ), 0, expandTextStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableStringExpand.setSpan(
                    TextAppearanceSpan(addressView.context, R.style.CaptionBigRegular),
                    0, expandTextStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableStringExpand.setSpan(
                    ImageSpan(iconUp, DynamicDrawableSpan.ALIGN_BOTTOM),
                    expandTextStr.length, expandTextStr.length + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                addressView.setSecondaryAddress(spannableStringExpand)
            }
        } else {
            itemView.setPadding(itemView.paddingStart, itemView.paddingTop, itemView.paddingEnd, defaultPaddingBottom)
            addressView.visibilitySecondaryAddress = View.GONE
        }

        // Shown only when the child list is non-empty. The save icon and the row tap both depend
        // on this visibility.
        addressView.visibilityIconExpand = (
            if (data.searchChildList?.isNotEmptyList() == true) View.VISIBLE else View.GONE
        )
        addressView.setExpanded(data.isExpandedChild)
        //for save location
        if (isShowIconSaveLocation) {
            // Saved addresses are read again on each bind. The row stays eligible only while the
            // count is below maxSavedAddress, and a missing config counts as 0, which hides the
            // icon. With no user data the count is null and eligibility keeps its earlier value.
            // Example: a max of 5 with 4 saved shows the icon, and 5 saved hides it.
            val savedAddresses = Data.getUserData()?.userSavedAddresses
            savedAddressCount = savedAddresses?.size
            isShowIconSaveLocation = savedAddressCount?.let { count ->
                val maxSaveAddress = Data.getConfigs()?.maxSavedAddress ?: 0 //save location
                maxSaveAddress > count
            } ?: isShowIconSaveLocation
        }

        //for save location
        addressView.visibilityIconSaveLocation = (
            if (addressView.visibilityIconExpand == View.GONE && isShowIconSaveLocation && showSaveLocation != false) {
                View.VISIBLE
            } else View.GONE
        )


        // Replaced on every bind so the callbacks refer to this row's current data.
        addressView.listener = (object : AddressViewListener() {
            override fun onSaveLocationClick() {
                // The save-icon tap reports adapterPosition and the data through
                // onSaveLocationRemove.
                saveLocationListener?.onSaveLocationRemove(
                    adapterPosition,
                    data
                ) //for save location
            }

            override fun onSecondaryAddressClick() {
                // The flag is flipped on the model itself. The internal listener then redraws the
                // position so the next bind shows the opposite label, and tracking records the new
                // state.
                data.isExpandSecondaryAddress = !data.isExpandSecondaryAddress
                internalListener?.onItemPositionChanged(bindingAdapterPosition)
                trackSelect(data.isExpandSecondaryAddress, data.prioritizeNewAddress2025)
            }
        })

        itemView.setDebouncedClickListener {
            // Rows with children toggle their child list instead of being selected. NOT_FOUND rows
            // ignore taps.
            if (addressView.visibilityIconExpand == View.VISIBLE) {
                data.isExpandedChild = !data.isExpandedChild
                internalListener?.onExpandChanged(data.isExpandedChild, data)
            } else if (data.type != SearchResult.Type.NOT_FOUND) {
                // RECOMMEND subtracts one and both listeners then add one back. The reported
                // position is adapterPosition for RECOMMEND rows and adapterPosition + 1
                // otherwise. Example: at adapterPosition 3, RECOMMEND reports 3 and other types
                // report 4.
                val position = if (data.type == SearchResult.Type.RECOMMEND) {
                    adapterPosition - 1
                } else {
                    adapterPosition
                }
                itemClickListener?.onItemClick(position + 1, data)
                // Both listeners receive the same position and data for one tap.
                saveLocationListener?.onSaveLocationClick(position + 1, data)//for save location
            }
        }

        // Track ngay khi bind, có "list_result" hoặc không
        trackItemView(data)
    }
}
