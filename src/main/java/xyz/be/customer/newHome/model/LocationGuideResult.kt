/*
 * A SearchResult that carries a location-guide title, subtitle and tracking place id, all
 * defaulting to empty strings, and always reports its type as LOCATION_GUIDE.
 */
package xyz.be.customer.newHome.model

import xyz.be.core.data.models.SearchResult

class LocationGuideResult(
    val locationGuideTitle: String = "",
    val locationGuideSubTitle: String = "",
    val placeIdForTracking: String = ""
) : SearchResult() {
    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    override fun getType(): Type {
        return Type.LOCATION_GUIDE
    }
}
