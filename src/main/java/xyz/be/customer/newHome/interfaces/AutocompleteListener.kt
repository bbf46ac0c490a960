/*
 * Callback contract for autocomplete: receive untyped search results, or clear suggestions.
 */
package xyz.be.customer.newHome.interfaces

import xyz.be.customer.newHome.base.ApiListener

interface AutocompleteListener : ApiListener {
    fun showSearchResults(lstSearchResult: List<*>)
    fun clearSuggestions()
}
