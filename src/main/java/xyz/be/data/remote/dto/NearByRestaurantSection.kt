/*
 * Groups NearByRestaurantInfo items under a section name, with an Int nextPage.
 */
package xyz.be.data.remote.dto

class NearByRestaurantSection(
    val name: String,
    val nextPage: Int,
    val items: List<NearByRestaurantInfo>
)
