/*
 * Reports a drop-off change outcome: a success flag, an optional search result and region, and an
 * error message.
 */
package xyz.be.transport.presentation.in_trip.uistate

import xyz.be.core.data.models.SearchResult
import xyz.be.customer.home.models.Region

data class TripRequestChangeDropOffResult(
    val isSuccess : Boolean,
    val searchResult : SearchResult ?= null,
    val region : Region ?= null,
    val errorMessage : String = ""
)
