/*
 * Zone identifiers whose string form is the constant's name in lowercase.
 */
package xyz.be.customer.newHome.utils

enum class ZoneId {
    HEADER_BILLBOARD_01,
    ;

    fun asString(): String = name.lowercase()
}
