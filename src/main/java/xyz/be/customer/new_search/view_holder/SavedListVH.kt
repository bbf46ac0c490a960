/*
 * Shows saved addresses as a nested list inside one search row. A single adapter is built per
 * holder with an empty list and attached once in init. Each bind then pushes the current focus
 * mode and the result's children into it, toggles the divider, sets the add-prompt flags and
 * scrolls back to the top.
 */
package xyz.be.customer.new_search.view_holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.R
import xyz.be.customer.adapters.RecentAddressAdapter
import xyz.be.customer.newHome.interfaces.OnItemClickListener
import xyz.be.customer.newHome.model.SavedAddressResult
import xyz.be.customer.new_search.view.SavedListItemDecoration
import xyz.be.new_core_ui.common.dpToPxRounded

class SavedListVH(
    itemView: View,
    listener: OnItemClickListener<SearchResult>?,
    screenName: String
) : SearchVH(itemView, listener, screenName = screenName) {

    private val recyclerView = itemView.findViewById<RecyclerView>(R.id.rvRecentAddress)
    private val dividerView = itemView.findViewById<View>(R.id.viewDivider)

    private val recentAddressAdapter =
        RecentAddressAdapter(
            itemView.context,
            screenName,
            focusMode,
            arrayListOf<SearchResult>(),
            { position, item ->
                listener?.onItemClick(position, item!!)
            },
            false
        )

    init {
        itemView.findViewById<RecyclerView>(R.id.rvRecentAddress).apply {
            adapter = recentAddressAdapter
            // Added in init rather than on bind, so recycling the holder does not stack
            // decorations.
            addItemDecoration(SavedListItemDecoration(itemView.context.dpToPxRounded(16)))
        }
    }

    override fun updateView(data: SearchResult) {
        if (data is SavedAddressResult) {
            if (data.isShowDivider) {
                dividerView.visibility = View.VISIBLE
            } else {
                dividerView.visibility = View.GONE
            }
            val list = arrayListOf<SearchResult>()
            // A fresh list is filled, so null children become an empty list.
            list.addAll(data.searchChildList ?: arrayListOf())
            recentAddressAdapter.setFocusMode(focusMode)
            // The flags are read while updateList builds the rows, so they are set first.
            if (data.isFromAskLocation) {
                recentAddressAdapter.setShowAddLocation(false)
                recentAddressAdapter.setSuppressAddPrompts(true)
            } else {
                recentAddressAdapter.setSuppressAddPrompts(false)
                recentAddressAdapter.setShowAddLocation(true)
            }
            recentAddressAdapter.updateList(list)
            // Resets the nested scroll so a recycled row does not open at an earlier offset.
            recyclerView.scrollToPosition(0)
        }
    }
}
