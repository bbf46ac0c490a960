/*
 * Wraps a single optional message, null unless one is given.
 */
package xyz.be.customer.newHome.model

data class SearchDeepLinkModel(
    val message: String? = null
)
