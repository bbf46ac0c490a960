/*
 * Lists address source providers, each with a lowercase string value; FAV_ADDRESS maps to
 * favorite_address.
 */
package xyz.be.domain.entity

enum class PADSourceProvider(val value:String) {
    PLACE_DETAIL("place_detail"),
    GEOCODE("geocode"),
    AUTO_SNAP("auto_snap"),
    SAVED_ADDRESS("saved_address"),
    SUGGESTION("suggestion"),
    FAV_ADDRESS("favorite_address")
}
