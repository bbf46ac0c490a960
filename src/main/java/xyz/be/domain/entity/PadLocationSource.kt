/*
 * Marks a location as coming from geocoding, a saved address or a suggestion.
 */
package xyz.be.domain.entity

enum class PadLocationSource{
    GEOCODE,
    SAVED_ADDRESS,
    SUGGESTION
}
