/*
 * Runs a place-autocomplete search against the map service and turns the reply into the flat list
 * the search screen shows. startSearch writes the query and session fields into the executor's own
 * state and then calls execute. The base ApiExecutor then builds the call with createRequest,
 * turns the reply into SearchResult rows with parseResponse and passes them to the listener in
 * deliverResult, or goes to handleErrorResponse on failure. When saved places are enabled and
 * the query is not empty, stored recent, saved, work and home places that match the query are put
 * ahead of the server predictions.
 */
package xyz.be.customer.newHome.api

import com.google.android.gms.maps.model.LatLng
import java.util.Locale
import retrofit.client.Response
import xyz.be.core.config.RemoteConfig
import xyz.be.core.data.models.SearchResult
import xyz.be.core.data.sharedpreferences.Prefs
import xyz.be.core.user.UserManager
import xyz.be.core.util.Provider
import xyz.be.customer.Data
import xyz.be.customer.MyApplication
import xyz.be.customer.R
import xyz.be.customer.datastructure.UserData
import xyz.be.customer.home.models.PlaceSearchResponse
import xyz.be.customer.home.models.PredictionsResponse
import xyz.be.customer.home.models.SearchPlaceBody
import xyz.be.customer.home.models.Target
import xyz.be.customer.newHome.base.ApiExecutor
import xyz.be.customer.newHome.interfaces.AutocompleteListener
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.retrofit.RestClient
import xyz.be.customer.utils.MapUtils
import xyz.be.customer.utils.Utils
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.model.direction.LatLngBody

/**
 * isShowSavedPlaces decides whether parseResponse adds local matches to the server results, and
 * userManager supplies the token for every request.
 */
class AutocompleteExecutor(
    private val isShowSavedPlaces: Boolean,
    private val userManager: UserManager
) : ApiExecutor<List<SearchResult>, AutocompleteListener>() {

    /**
     * Request state that startSearch writes and createRequest and parseResponse read, so it always
     * reflects the most recent startSearch call.
     */
    private var ignoreCache: Boolean = false
    private var searchText: String = ""
    private var target: Target? = null
    /**
     * Stays null until startSearch gets two non-zero coordinates, and while it is null, local
     * distances are measured from 0,0.
     */
    private var compareLocation: LatLngBody? = null
    private var sessionSearchId: String = ""
    /**
     * With no session given, an empty id and -1 are sent.
     */
    private var sessionSearchInputIndex: Int = -1
    private var vehicleTypes: List<String>? = null

    /**
     * Autocomplete runs quietly, with no retry after a network failure and no loading indicator.
     */
    override fun isNetworkRetryable(): Boolean = false

    override fun isShowLoading(): Boolean = false

    override fun handleErrorResponse(
        response: Response,
        isShowDialog: Boolean,
        errorTryAgain: String
    ) {
        super.handleErrorResponse(response, isShowDialog, errorTryAgain)
        // Clears the shown list so suggestions from an earlier query don't stay on screen after a
        // failed search.
        listener?.clearSuggestions()
    }

    /**
     * Create Retrofit request for place autocomplete
     */
    override fun createRequest(): Response {
        // Operator id of the current region, "0" when there is none
        val selectedRegion = AppData.findSelectedRegion()
        val operatorIdString = selectedRegion?.operatorId?.toString() ?: "0"

        // Search version: the autocomplete result option from RemoteConfig
        val searchVersion = RemoteConfig.delayFive.toInt()

        // vehicleTypes goes as given to startSearch, which may be null.
        val searchPlaceBody = SearchPlaceBody(
            operatorId = operatorIdString,
            textInput = searchText,
            accessToken = userManager.token.orEmpty(),
            searchVersion = searchVersion,
            target = target,
            compareLocation = compareLocation,
            sessionSearchId = sessionSearchId,
            sessionSearchInputIndex = sessionSearchInputIndex,
            vehicles = vehicleTypes
        )

        // ignoreCache is passed as its own argument, separate from the body, and the map service
        // must be non-null or this throws.
        return RestClient.getMapService()!!.searchPlace(
            ignoreCache,
            searchPlaceBody
        )
    }

    /**
     * Start search with parameters
     * @param ignoreCache Whether to ignore cache
     * @param text The search query string
     * @param target Target type or null
     * @param vehicles List of vehicle types
     */
    fun startSearch(
        ignoreCache: Boolean,
        text: String,
        target: Target?,
        compareLat: Double = 0.0,
        compareLng: Double = 0.0,
        sessionSearchId: String = "",
        sessionSearchInputIndex: Int = -1,
        vehicles: List<String>? = null
    ) {
        // Every field is overwritten on each call, so optional arguments that are left out reset
        // the session id, index and vehicles to their defaults instead of keeping earlier values.
        this.ignoreCache = ignoreCache
        this.searchText = text
        this.target = target
        this.sessionSearchId = sessionSearchId
        this.sessionSearchInputIndex = sessionSearchInputIndex
        this.vehicleTypes = vehicles
        // The previous compare location is kept unless both coordinates are set
        if (compareLat != 0.0 && compareLng != 0.0) {
            this.compareLocation = LatLngBody(compareLat, compareLng)
        }

        // execute reaches createRequest, which reads the fields above, so they must be assigned
        // before this call.
        execute()
    }

    /**
     * Called when API call succeeds and results are parsed
     */
    override fun deliverResult(result: List<SearchResult>) {
        // With no listener attached, the parsed results are dropped.
        listener?.showSearchResults(result)
    }

    /**
     * Parse the successful response into Java objects
     */
    override fun parseResponse(response: Response): List<SearchResult> {
        // Server rows are appended in reply order, and each local group is then inserted at index
        // 0. The final order is home, work, saved (reversed), recent (reversed), then predictions;
        // for example recents R1,R2 and saved S1 give Home, Work, S1, R2, R1, P1...
        var searchResultsListTmp: MutableList<SearchResult> = mutableListOf()
        // A failed parse or missing predictions leaves this list empty, but local matches can
        // still be added below.
        val placeSearchResponse: PlaceSearchResponse? = (GsonUtils.fromResponse(response, PlaceSearchResponse::class.java) as PlaceSearchResponse?)

        val predictions = placeSearchResponse?.predictions
        if (predictions != null) {
            // For each prediction in response, add it together with its children
            for (i in predictions.indices) {
                val autoCompleteResult = predictions[i]
                val childList: List<SearchResult> =
                    buildResultsFromPrediction(autoCompleteResult, searchText)

                searchResultsListTmp.addAll(childList)
            }
        }

        // Local matching runs only with saved places enabled and a non-empty query, so an empty
        // query returns server rows alone.
        if (isShowSavedPlaces && searchText.isNotEmpty()) {
            val userData: UserData? = Data.getUserData()

            if (userData != null) {
                // Add Recent Results
                try {
                    // A null name or address is treated as empty text. Any exception in this loop
                    // ends it early and keeps the rows already added, and the saved-place loop
                    // still runs.
                    for (i in 0..<userData.getSearchResultsRecent().size) {
                        val searchResult = userData
                            .getSearchResultsRecent()[i]
                            .clone2()!!

                        // A row matches when the query is a substring of its name or address, with
                        // both sides lowercased in Locale.ROOT and passed through
                        // Utils.stripAccents.
                        if (Utils.stripAccents(
                                searchResult.getNameForText(MyApplication.getInstance()).orEmpty()
                                    .lowercase(Locale.ROOT)
                            )
                                .contains(
                                    Utils.stripAccents(
                                        searchText.lowercase(
                                            Locale.ROOT
                                        )
                                    )
                                )
                            || Utils.stripAccents(searchResult.address.orEmpty().lowercase(Locale.ROOT))
                                .contains(
                                    Utils.stripAccents(
                                        searchText.lowercase(
                                            Locale.ROOT
                                        )
                                    )
                                )
                            || searchText.equals("", ignoreCase = true)
                        ) {
                            // Recent rows are retagged RECENT, while saved rows below keep
                            // whatever type they already carry.
                            searchResult.type = SearchResult.Type
                                .RECENT
                            searchResult.keyword = searchText

                            // Local rows get a distance computed against compareLocation, whereas
                            // server rows use the distance from the reply.
                            searchResult.distance = distanceFromCompareLocation(searchResult)

                            searchResultsListTmp.add(0, searchResult)
                        }
                    }
                } catch (_: Exception) {
                }

                // Add saved results
                try {
                    // Uses the same matching and the same stop-on-exception handling as the recent
                    // loop.
                    val size = userData.getSearchResults().size
                    for (i in 0..<size) {
                        val searchResult = userData.getSearchResults()[i].clone2()!!

                        if (Utils.stripAccents(
                                searchResult.getNameForText(MyApplication.getInstance()).orEmpty()
                                    .lowercase(Locale.ROOT)
                            )
                                .contains(
                                    Utils.stripAccents(
                                        searchText
                                            .lowercase(
                                                Locale.ROOT
                                            )
                                    )
                                ) || Utils.stripAccents(searchResult.address.orEmpty().lowercase(Locale.ROOT))
                                .contains(
                                    Utils.stripAccents(
                                        searchText
                                            .lowercase(
                                                Locale.ROOT
                                            )
                                    )
                                ) || searchText.equals(
                                "",
                                ignoreCase = true
                            )
                        ) {
                            searchResult.keyword = searchText

                            searchResult.distance = distanceFromCompareLocation(searchResult)

                            searchResultsListTmp.add(0, searchResult)
                        }
                    }
                } catch (_: Exception) {
                }

                // Add Work Address
                var workString: String = Prefs.create(MyApplication.getInstance())
                    .getString("Work", "")

                // An empty stored string means no work address is set. Otherwise it is shown when
                // the query is part of the label "Work", the label "Công ty", or the stored JSON
                // string itself.
                if (!workString.equals("", ignoreCase = true)) {
                    if (Utils.stripAccents("Work".lowercase(Locale.ROOT))
                            .contains(
                                Utils.stripAccents(
                                    searchText
                                        .lowercase(
                                            Locale.ROOT
                                        )
                                )
                            ) || Utils.stripAccents("Công ty".lowercase(Locale.ROOT))
                            .contains(
                                Utils.stripAccents(
                                    searchText
                                        .lowercase(
                                            Locale.ROOT
                                        )
                                )
                            ) ||
                        Utils.stripAccents(workString.lowercase(Locale.ROOT))
                            .contains(
                                Utils.stripAccents(
                                    searchText
                                        .lowercase(
                                            Locale.ROOT
                                        )
                                )
                            ) || searchText.equals(
                            "",
                            ignoreCase = true
                        )
                    ) {
                        // A string that does not parse is skipped, and the stored name is replaced
                        // by the localized work label.
                        val workAddress: SearchResult? =
                            (GsonUtils.fromJson(workString, SearchResult::class.java) as SearchResult?)

                        if (workAddress != null) {
                            workAddress.name = Utils.getString(R.string.work)
                            workAddress.type = SearchResult.Type
                                .WORK
                            workAddress.keyword = searchText

                            workAddress.distance = distanceFromCompareLocation(workAddress)

                            // Inserted after the saved rows, so it lands above them.
                            searchResultsListTmp.add(0, workAddress)
                        }
                    }
                }

                // Add Home Address
                var homeString: String = Prefs.create(MyApplication.getInstance())
                    .getString("Home", "")

                // Follows the same rules as work, with the labels "Home" and "Nhà". It is inserted
                // last, so when present the home row is always first.
                if (!homeString.equals("", ignoreCase = true)) {
                    if (Utils.stripAccents("Home".lowercase(Locale.ROOT))
                            .contains(
                                Utils.stripAccents(
                                    searchText
                                        .lowercase(
                                            Locale.ROOT
                                        )
                                )
                            ) || Utils.stripAccents("Nhà".lowercase(Locale.ROOT))
                            .contains(
                                Utils.stripAccents(
                                    searchText
                                        .lowercase(
                                            Locale.ROOT
                                        )
                                )
                            ) ||
                        Utils.stripAccents(homeString.lowercase(Locale.ROOT))
                            .contains(
                                Utils.stripAccents(
                                    searchText
                                        .lowercase(
                                            Locale.ROOT
                                        )
                                )
                            ) || searchText.equals(
                            "",
                            ignoreCase = true
                        )
                    ) {
                        val homeAddress: SearchResult? =
                            (GsonUtils.fromJson(homeString, SearchResult::class.java) as SearchResult?)

                        if (homeAddress != null) {
                            homeAddress.name = Utils.getString(R.string.home)
                            homeAddress.type = SearchResult.Type
                                .HOME
                            homeAddress.keyword = searchText

                            homeAddress.distance = distanceFromCompareLocation(homeAddress)

                            searchResultsListTmp.add(0, homeAddress)
                        }
                    }
                }
            }
        }

        return searchResultsListTmp
    }

    /**
     * Calculate distance from compare location to a search result
     */
    private fun distanceFromCompareLocation(searchResult: SearchResult): Double {
        // With compareLocation null the centre is 0,0, so the result is the distance from that
        // point.
        val userPosition = LatLng(
            searchResult.latitude,
            searchResult.longitude
        )

        val centerPosition = LatLng(
            compareLocation?.latitude ?: 0.0,
            compareLocation?.longitude ?: 0.0
        )

        return MapUtils.distanceMeters(userPosition, centerPosition)
    }

    /**
     * Build results from a prediction and its children
     */
    private fun buildResultsFromPrediction(
        parent: PredictionsResponse,
        searchText: String
    ): List<SearchResult> {
        // Returns the parent row followed by its children, or, with more than poiNumb children,
        // the first poiNumb children plus one POI_VIEW_ALL row. For example, 5 children with
        // poiNumb 3 give parent, 3 children and view-all, 5 rows in all.
        val searchResults: MutableList<SearchResult> = mutableListOf()
        val parentSearchResult = SearchResult()

        parentSearchResult.placeId = parent.placeId
        // No coordinates are taken from the prediction, so latitude and longitude stay 0.0.
        parentSearchResult.latitude = 0.0
        parentSearchResult.longitude = 0.0

        // Falls back to the text before the first comma of description, so "A, B" gives "A", and a
        // description with no comma is used whole.
        parentSearchResult.name =
            parent.structuredFormatting?.mainText
                ?: parent.description.split(",".toRegex())
                    .toTypedArray()[0]

        parentSearchResult.address = parent.description
        parentSearchResult.secondaryAddress =
            parent.secondaryStructuredFormatting?.secondaryText
        // Only the parent takes this flag from the prediction, while children are always set to
        // false.
        parentSearchResult.prioritizeNewAddress2025 =
            parent.prioritizeNewAddress2025

        parentSearchResult.keyword = searchText
        parentSearchResult.distance = parent.distance
        // Stays null when the prediction has no structuredFormatting.
        parentSearchResult.textSecondary =
            if (parent.structuredFormatting != null)
                parent.structuredFormatting?.secondaryText
            else null

        //Set Icon/ Source
        parentSearchResult.iconUrl = parent.iconUrl
        // Children below also take their source from the parent, not from the child.
        parentSearchResult.sourceStr = parent.source
        parentSearchResult.provider = Provider
            .AUTO_COMPLETE

        val childrenResult = mutableListOf<SearchResult>()

        //Add all children into parent SearchResult
        parent.children?.forEach { child ->
            val result = SearchResult()

            result.placeId = child.placeId
            result.latitude = 0.0
            result.longitude = 0.0
            // Uses the same name fallback as the parent, namely the text before the first comma of
            // the child's description.
            result.name =
                child.structuredFormatting?.mainText
                    ?: child.description.split(",".toRegex())
                        .toTypedArray()[0]

            result.address = child.description
            result.secondaryAddress =
                child.secondaryStructuredFormatting?.secondaryText

            result.prioritizeNewAddress2025 = false

            result.keyword = searchText
            result.distance = child.distance
            result.textSecondary =
                if (child.structuredFormatting != null) child.structuredFormatting
                    ?.secondaryText
                else null

            //Set Icon/ Source
            result.iconUrl = child.iconUrl
            // The child's own source is not read, so every child carries the parent's source.
            result.sourceStr = parent.source

            result.provider = Provider
                .AUTO_COMPLETE

            // Warning text and colour come only from the child's message and are null when it has
            // none.
            result.textWarning = child.message?.text
            result.textWarningColor = child.message?.color

            result.type = SearchResult.Type
                .POI
            childrenResult.add(result)
        }

        // The parent always keeps the full child list, even when fewer children are listed below
        // it.
        parentSearchResult.searchChildList = childrenResult

        searchResults.add(parentSearchResult)

        // Defaults to 3 when configs or poiNumb are null.
        val poiNumb: Int = Data.getConfigs()?.poiNumb ?: 3

        // The test is strictly greater, so exactly poiNumb children are all listed and no view-all
        // row is added.
        if (childrenResult.size > poiNumb) {
            val limitedChildren = childrenResult.take(poiNumb)

            val viewAllResult = SearchResult()

            viewAllResult.type = SearchResult.Type
                .POI_VIEW_ALL
        // The view-all row carries the full child list but no name, placeId or coordinates.
        viewAllResult.setSearchChildList(childrenResult)

        searchResults.addAll(limitedChildren)

        searchResults.add(viewAllResult)
        } else {
        searchResults.addAll(childrenResult)
    }

        return searchResults
}
}
