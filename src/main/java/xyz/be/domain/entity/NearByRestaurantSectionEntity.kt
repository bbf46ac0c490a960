/*
 * Named section holding an untyped item list and a hasMore flag.
 */
package xyz.be.domain.entity

class NearByRestaurantSectionEntity(
    val name: String,
    val hasMore: Boolean,
    val items: List<*>

)
