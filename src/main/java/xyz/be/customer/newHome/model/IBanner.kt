/*
 * Common shape for banners: target URLs, ad identifiers, a mutable id and a typed copy.
 */
package xyz.be.customer.newHome.model

interface IBanner<T> {

    val URL: String?
    val deepLinkURL: String?

    val adId: String?
    val adZoneId: String?
    val campaignString: String?

    fun copyBanner(): T

    var id: Long

}
