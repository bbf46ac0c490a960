/*
 * Holds the direction-guide fields the view model posts to observers.
 */
package xyz.be.customer.new_search.fill_location

class GetLocationGuideSuccess(
    val haveLocationGuide: Boolean,
    val title: String,
    val subTitle: String,
    val placeIdForTracking: String
)
