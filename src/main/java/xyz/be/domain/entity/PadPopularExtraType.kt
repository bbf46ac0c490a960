/*
 * Flags whether a popular-address entry is the current location or an ordinary one.
 */
package xyz.be.domain.entity

enum class PadPopularExtraType {
    CURRENT_LOCATION,
    NONE
}
