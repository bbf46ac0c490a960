/*
 * Binds the home trip row built from XML views: a search box, a schedule entry and a list of
 * suggested addresses under a divider. The constructor wires clicks to the home listener and
 * creates the suggestion adapter. Bind fills that list from the user's recommended addresses and
 * registers visibility tracking for it, while payload rebinds only swap the search box background.
 * User data is read from the shared Data store each time, and taps and address selections all go
 * to the listener.
 */
package xyz.be.customer.newHome.viewHolders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.newHome.adapter.SuggestAddressListener
import xyz.be.customer.newHome.adapter.SuggestAddressesAdapter
import xyz.be.customer.newHome.interfaces.HomeItemListener
import xyz.be.customer.newHome.model.Session
import xyz.be.customer.newHome.tracking.HomeItemVisibleTracker
import xyz.be.customer.newHome.tracking.HomeTracker
import xyz.be.customer.v3.utils.getOrNull
import xyz.be.customer.v3.utils.isNotEmptyList

class TripVH(
    itemView: View,
    private val listener: HomeItemListener, private val homeItemVisibleTracker: HomeItemVisibleTracker
) : NewHomeVH(itemView) {
    /**
     * Created at the end of the constructor and reused on every bind. It is null until then.
     */
    private var adapter: SuggestAddressesAdapter? = null
    private val searchBoxView: View = itemView.findViewById(R.id.search_box_view)
    private val scheduleLayout: View = itemView.findViewById(R.id.layout_schedule)
    private val suggestList: RecyclerView = itemView.findViewById(R.id.recycler_view)
    private val divider: View = itemView.findViewById(R.id.divider)

    init {
        searchBoxView.visibility = View.VISIBLE
        searchBoxView.setOnClickListener { onSearchBoxClick(it) }
        scheduleLayout.setOnClickListener { onScheduleClick(it) }
        val userData = Data.getUserData()
        val savedAddress = userData?.userSavedAddresses
        var hasSavedAddress = false
        // The suggestion list and divider stay shown only when the user has saved addresses. With
        // no user data or an empty list, they are hidden.
        if (!savedAddress.isNullOrEmpty() && savedAddress.size > 0) {
            val savedAddressCopy = ArrayList<SearchResult>()
            savedAddressCopy.addAll(savedAddress)
            if (searchBoxView.visibility == View.VISIBLE) {
                suggestList.visibility = View.VISIBLE
                divider.visibility = View.VISIBLE
                adapter?.submitList(savedAddressCopy)
                suggestList.adapter = adapter
            }
            hasSavedAddress = true
        }
        if (!hasSavedAddress) {
            suggestList.visibility = View.GONE
            divider.visibility = View.GONE
        }
        // A selection reports the tapped position and the address to the listener's search-item
        // callback.
        adapter = SuggestAddressesAdapter(
            listener = object : SuggestAddressListener {
                override fun onAddressSelected(idx: Int, data: SearchResult) {
                    listener.onSearchItemClicked(idx, data)
                }
            }
        )
    }

    private fun onSearchBoxClick(view: View) {
        listener.onSearchBoxClick()
    }

    private fun onScheduleClick(view: View) {
        listener.onScheduleSearchBarClick()
    }

    private fun registerItemVisibleDetect(searchResultsRecent: ArrayList<SearchResult>) {
        // For each position the tracker reports, this looks up the matching suggestion and logs
        // it. Positions past the end of the list are skipped. For example, index 0 at latitude
        // 10.5 and longitude 106.7 is tracked as display index 1 with "10.5,106.7". The item is
        // named by its name, or by its address if there is no name, or by nothing if both are
        // missing.
        homeItemVisibleTracker.registerScrollListener(suggestList, minVisiblePercent = 5) { index ->
            val item =
                searchResultsRecent.getOrNull(index)
                    ?: return@registerScrollListener
            val latlong = "${item.latitude},${item.longitude}"
            val displayIndex = index + 1
            val locationName = item.name ?: item.address ?: ""
            HomeTracker.trackingOnSuggestDropOffDisplay(locationName, displayIndex, latlong)
        }

    }

    private fun updateSearchBoxBackground(isChangeBackground: Boolean) {
        // Has no effect while the search box is hidden.
        if (searchBoxView.visibility == View.VISIBLE) {
            if (isChangeBackground) {
                searchBoxView.setBackgroundResource(R.drawable.bg_recent_address_recent_border_top_left_right)
            } else {
                searchBoxView.setBackgroundResource(R.drawable.bg_search_box_shadow)
            }
        }
    }

    override fun getKey(): String {
        return mTripKey
    }

    override fun bind(data: Session) {
        // Logged on every bind, whether or not any suggestions follow.
        HomeTracker.trackingOnScheduleEntrypointDisplayed()
        val userData = Data.getUserData()
        // With no user data, the list and divider keep whatever visibility they already had.
        userData?.let {
            val searchResultsRecent = arrayListOf<SearchResult>()
            val recommendAddresses = userData.recommendAddressesInHome
            if (recommendAddresses.isNotEmptyList()) {
                searchResultsRecent.addAll(recommendAddresses)
                if (searchBoxView.visibility == View.VISIBLE) {
                    suggestList.visibility = View.VISIBLE
                    divider.visibility = View.VISIBLE
                    // On every bind the adapter is attached again and the scroll tracker is
                    // registered again, each time with the newly built list.
                    suggestList.adapter = adapter
                    adapter?.submitList(searchResultsRecent)
                    registerItemVisibleDetect(searchResultsRecent)
                }
            } else {
                suggestList.visibility = View.GONE
                divider.visibility = View.GONE
            }
        }
    }

    override fun bindPayloads(data: Session, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            // Only the first payload is read. A Boolean picks the bordered or the shadowed
            // background, and any other value is ignored.
            when (payloads[0]) {
                true -> updateSearchBoxBackground(true)
                false -> updateSearchBoxBackground(false)
                else -> {}
            }
        }
    }

    companion object {
        /**
         * TripVHV2 returns the same key.
         */
        private const val mTripKey = "mkp_trip"
    }
}
