/*
 * A search result that always reports the saved-list type, with two display flags fixed at
 * construction.
 */
package xyz.be.customer.newHome.model

import xyz.be.core.data.models.SearchResult

class SavedAddressResult(val isFromAskLocation: Boolean = false, val isShowDivider: Boolean = false) :
    SearchResult() {
    /**
     * Makes clone public by delegating to the superclass implementation.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any = super.clone()

    override fun getType(): SearchResult.Type = SearchResult.Type.SAVED_LIST
}
