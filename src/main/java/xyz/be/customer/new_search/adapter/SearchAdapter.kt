/*
 * Drives a location-search RecyclerView over one flat list of SearchResult rows, choosing a row
 * layout and holder class from each result's type flag. A parent row can be expanded in place: its
 * children are inserted right after it, cut to poiNumber entries plus a "view all" row when there
 * are more, and collapsing removes them again. Holders report expand changes and view-all taps
 * back to this adapter, which edits the list and then redraws everything. Listeners, the screen
 * name and the display flags reach a holder only when it is created.
 */
package xyz.be.customer.new_search.adapter

import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import xyz.be.core.data.models.SearchResult
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.newHome.enums.FocusMode
import xyz.be.customer.newHome.interfaces.OnItemClickListener
import xyz.be.customer.newHome.interfaces.POIViewAllOnItemClickListener
import xyz.be.customer.newHome.interfaces.SaveLocationOnItemClickListener
import xyz.be.customer.newHome.interfaces.SearchVHInternalListener
import xyz.be.customer.new_search.view.DeleteAllRecentItemListener
import xyz.be.customer.new_search.view.LocationGuideClickListener
import xyz.be.customer.new_search.view_holder.LocationGuideVH
import xyz.be.customer.new_search.view_holder.MyLocationVH
import xyz.be.customer.new_search.view_holder.POIVH
import xyz.be.customer.new_search.view_holder.POIViewAllVH
import xyz.be.customer.new_search.view_holder.RecommendVH
import xyz.be.customer.new_search.view_holder.SavedListVH
import xyz.be.customer.new_search.view_holder.SearchVH

/**
 * The adapter passes itself to generic result holders and to view-all holders, so their expand and
 * view-all events come back to onExpandChanged and onPoiViewAllClick. lstSearchResults is the
 * caller's own list, and every method below edits it in place.
 */
class SearchAdapter(
    private var focusMode: FocusMode? = null,
    private val lstSearchResults: ArrayList<SearchResult>,
    private var listener: OnItemClickListener<SearchResult>?,
    private var saveLocationOnItemClickListener: SaveLocationOnItemClickListener<SearchResult>? = null,
    private var isShowSaveLocation: Boolean? = null,
    private var deleteAllRecentAddressListener: DeleteAllRecentItemListener? = null,
    private var isShowSecondaryAddress: Boolean = true,
    private var locationGuideClickListener: LocationGuideClickListener? = null
) :
    RecyclerView.Adapter<SearchVH>(),
    SearchVHInternalListener,
    POIViewAllOnItemClickListener<SearchResult> {

    /**
     * Passed to each holder when it is created, so setScreenName only affects holders created
     * after that call.
     */
    private var screenName: String = "location_search"

    /**
     * Finds the first row whose name, placeId, latitude and longitude equal those of the given
     * result; address and type are not compared. It returns -1 when nothing matches or the loop
     * throws, so for a parent at position 4 it gives 4, and for an absent one -1.
     */
    private fun indexOfResult(list: ArrayList<SearchResult>, searchResult: SearchResult): Int {
        try {
            list.forEachIndexed { index, result ->
                if (result.name == searchResult.name &&
                    result.placeId == searchResult.placeId &&
                    result.latitude == searchResult.latitude &&
                    result.longitude == searchResult.longitude
                ) {
                    return index
                }
            }
        } catch (ex: Exception) {
        }

        return -1
    }

    /**
     * Undoes handleExpanded. Every row that matches any child on all five fields, address
     * included, is dropped wherever it sits, and then a view-all row directly after the parent is
     * removed as well.
     */
    private fun handleCollapsed(searchResultParent: SearchResult) {
        val savedListCopy = searchResultParent.searchChildList ?: mutableListOf()

        savedListCopy.forEach { result ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                lstSearchResults.removeIf {
                    result.latitude == it.latitude &&
                            result.longitude == it.longitude &&
                            result.placeId == it.placeId &&
                            result.name == it.name &&
                            result.address == it.address
                }
            } else {
                // Looping over a toList snapshot lets rows be removed from the live list without
                // disturbing the iteration. On API 24 and later, removeIf does the same in one
                // pass.
                try {
                    lstSearchResults.toList().forEach {
                        if (result.latitude == it.latitude &&
                            result.longitude == it.longitude &&
                            result.placeId == it.placeId &&
                            result.name == it.name &&
                            result.address == it.address
                        ) {
                            lstSearchResults.remove(it)
                        }
                    }
                } catch (ex: Exception) {
                }
            }
        }

        try {
            val parentIndex = indexOfResult(lstSearchResults, searchResultParent)
            // A parent in the last row has no following row that could be a view-all entry.
            if (parentIndex >= lstSearchResults.size - 1) return
            else {
                val viewAllItem = lstSearchResults[parentIndex + 1]
                if (viewAllItem.type == SearchResult.Type.POI_VIEW_ALL)
                    lstSearchResults.removeAt(parentIndex + 1)
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * Inserts the parent's children right after it. Nothing happens when the child list is null or
     * the parent is no longer in the list.
     */
    private fun handleExpanded(searchResultParent: SearchResult) {
        val savedListCopy = searchResultParent.searchChildList

        savedListCopy?.let {
            val parentIndex = indexOfResult(lstSearchResults, searchResultParent)
            if (parentIndex < 0) return@let

            // Show only the first poiNumber children, followed by a "view all" entry
            if (poiNumber > 0 && it.size > poiNumber) {
                // With poiNumber 3, five children and the parent at index 2, rows 3 to 5 get the
                // first three children. Row 6 gets a view-all row that carries the full child list
                // for onPoiViewAllClick.
                val shownList = ArrayList<SearchResult>(it.take(poiNumber))
                val viewAllItem = SearchResult()
                viewAllItem.type = SearchResult.Type.POI_VIEW_ALL
                viewAllItem.searchChildList = searchResultParent.searchChildList
                shownList.add(viewAllItem)
                lstSearchResults.addAll(parentIndex + 1, shownList)
                return@let
            }

            // When poiNumber is 0, or all the children fit, every child is inserted and no
            // view-all row is added.
            lstSearchResults.addAll(parentIndex + 1, it)
        }
    }

    override fun onItemPositionChanged(position: Int) {
        notifyItemChanged(position)
    }

    /**
     * The list is edited before the full refresh. The number of rows inserted or removed varies,
     * and no ranged notify call is made.
     */
    override fun onExpandChanged(isExpanded: Boolean, searchResultParent: SearchResult) {
        if (isExpanded) handleExpanded(searchResultParent)
        else handleCollapsed(searchResultParent)

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return lstSearchResults.size
    }

    /**
     * A result with no type gives -1, which onCreateViewHolder handles with the generic result
     * holder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = lstSearchResults[position]
        return item.type?.flag
            ?: -1
    }

    override fun onBindViewHolder(holder: SearchVH, position: Int) {
        // Focus mode is set before bind, so the holder draws with the adapter's current mode,
        // which updateItems can change.
        holder.focusMode = focusMode
        holder.bind(lstSearchResults[position])
    }

    /**
     * Each listed type flag maps to one layout and holder. Any other flag, -1 included, gets the
     * generic SearchVH row, the only holder that also receives isShowSaveLocation and
     * isShowSecondaryAddress.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchVH {
        return when (viewType) {
            SearchResult.Type.RECOMMEND_TITLE.flag -> {
                val recommendView =
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.layout_item_recommend,
                        parent,
                        false
                    )
                RecommendVH(recommendView, listener, deleteAllRecentAddressListener, screenName)
            }

            SearchResult.Type.MY_LOCATION.flag -> {
                val myLocView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_my_location, parent, false)
                return MyLocationVH(myLocView, listener, saveLocationOnItemClickListener, screenName)
            }

            SearchResult.Type.SAVED_LIST.flag -> {
                val savedListView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_item_saved_address, parent, false)
                SavedListVH(savedListView, listener, screenName)
            }

            SearchResult.Type.LOCATION_GUIDE.flag -> {
                val locationGuideView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_item_location_guide, parent, false)
                LocationGuideVH(locationGuideView, listener, screenName)
                    .apply { setGuideClickListener(locationGuideClickListener) }
            }

            SearchResult.Type.POI.flag -> {
                val poiView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_place_search_poi, parent, false)
                return POIVH(poiView, listener, saveLocationOnItemClickListener, screenName)
            }

            SearchResult.Type.POI_VIEW_ALL.flag -> {
                val poiViewAllView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_view_all_poi, parent, false)
                return POIViewAllVH(poiViewAllView, listener, this, screenName)
            }

            else -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_place_search, parent, false)

                SearchVH(
                    view,
                    listener,
                    this,
                    saveLocationOnItemClickListener,
                    isShowSaveLocation,
                    screenName,
                    isShowSecondaryAddress
                )
            }
        }
    }

    /**
     * Read once when the adapter is built. A null config gives 0, which turns off truncation in
     * handleExpanded.
     */
    private var poiNumber: Int = Data.getConfigs()?.poiNumb ?: 0

    /**
     * Called from a view-all row whose searchChildList holds every child, and the first child
     * marks where the shortened block starts. In the handleExpanded example, firstIndex is 3.
     * Dropping the three shown children moves the view-all row up to 3, removeAt takes it out, and
     * then all five children go in at 3.
     */
    override fun onPoiViewAllClick(data: Any?) {
        data as SearchResult
        val savedListCopy = data.searchChildList ?: return

        val firstIndex = indexOfResult(lstSearchResults, savedListCopy[0])
        // If the first child is no longer listed, the list is left unchanged.
        if (firstIndex < 0) return

        savedListCopy.take(poiNumber).forEach { result ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                lstSearchResults.removeIf {
                    result.latitude == it.latitude &&
                            result.longitude == it.longitude &&
                            result.placeId == it.placeId &&
                            result.name == it.name &&
                            result.address == it.address
                }
            } else {
                try {
                    lstSearchResults.toList().forEach {
                        if (result.latitude == it.latitude &&
                            result.longitude == it.longitude &&
                            result.placeId == it.placeId &&
                            result.name == it.name &&
                            result.address == it.address
                        ) {
                            lstSearchResults.remove(it)
                        }
                    }
                } catch (ex: Exception) {
                }
            }
        }

        // Replace the "view all" entry with the full child list
        lstSearchResults.removeAt(firstIndex)
        lstSearchResults.addAll(firstIndex, savedListCopy)
        notifyDataSetChanged()
    }

    /**
     * These setters only store the value. Holders that already exist keep the listener they were
     * given in onCreateViewHolder.
     */
    fun setDeleteAllListener(deleteAllListener: DeleteAllRecentItemListener?) {
        this.deleteAllRecentAddressListener = deleteAllListener
    }

    fun setItemClickListener(itemClickListener: OnItemClickListener<SearchResult>?) {
        this.listener = itemClickListener
    }

    fun setLocationGuideListener(locationGuideListener: LocationGuideClickListener?) {
        this.locationGuideClickListener = locationGuideListener
    }

    fun setSaveLocationListener(saveLocationListener: SaveLocationOnItemClickListener<SearchResult>?) {
        this.saveLocationOnItemClickListener = saveLocationListener
    }

    fun setScreenName(screenName: String) {
        this.screenName = screenName
    }

    /**
     * Replaces all rows and the focus mode, then redraws, so any children expanded earlier go with
     * the old rows.
     */
    fun updateItems(focusMode: FocusMode?, list: List<SearchResult>) {
        this.focusMode = focusMode
        lstSearchResults.clear()
        lstSearchResults.addAll(list)
        notifyDataSetChanged()
    }
}
