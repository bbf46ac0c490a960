/*
 * Callback for a guide click, carrying the place id for tracking.
 */
package xyz.be.customer.new_search.view

interface LocationGuideClickListener {
    fun onGuideClick(placeIdForTracking: String)
}
