/*
 * Single callback contract between the location-search factory and its screen, merging the input
 * view's focus, text, clear and stop-point listeners with autocomplete, place lookup, item click,
 * saved-address, recent-item and location-guide listeners. The ask-location and change-destination
 * listeners extend it. Their fragments implement it and hand themselves to the factory through
 * getFactoryListener, so every factory event reaches the fragment through this one type.
 */
package xyz.be.customer.new_search.fill_location

import xyz.be.core.data.models.SearchResult
import xyz.be.customer.newHome.base.FactoryListener
import xyz.be.customer.newHome.interfaces.AutocompleteListener
import xyz.be.customer.newHome.interfaces.GetPlaceByIdListener
import xyz.be.customer.newHome.interfaces.OnItemClickListener
import xyz.be.customer.newHome.interfaces.SaveLocationOnItemClickListener
import xyz.be.customer.newHome.interfaces.SavedAddressListener
import xyz.be.customer.new_search.view.BeInputLocationV2
import xyz.be.customer.new_search.view.DeleteAllRecentItemListener
import xyz.be.customer.new_search.view.LocationGuideClickListener

interface FillLocationV2Listener :
    FactoryListener,
    GetPlaceByIdListener,
    BeInputLocationV2.OnFocusChangeListener,
    BeInputLocationV2.StopPointSearchListener,
    BeInputLocationV2.OnTextChangeListener,
    BeInputLocationV2.OnClearListener,
    AutocompleteListener,
    OnItemClickListener<SearchResult>,
    SavedAddressListener,
    SaveLocationOnItemClickListener<SearchResult>,
    DeleteAllRecentItemListener,
    LocationGuideClickListener {

    fun onLocationCleared()

    val searchHint: String

    fun onAutocompleteStart()

    fun onFocusGained()

    fun onFocusLost()

    fun onSearchResultItemClicked(searchResult: SearchResult?, isFindNextFocus: Boolean)

    fun closeScreen()


    fun onEmptyStateChanged(isEmpty: Boolean)

    fun onRecentItemsCleared()

    fun onLocationGuideClicked()

    fun openAddSaveLocation()
}
