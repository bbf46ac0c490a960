/*
 * Three finding modes, each carrying the numeric id that setFindingTypeId matches.
 */
package xyz.be.core.util.findingtype

enum class FindingType(val id: Int) {
    STATE_FIRST(1),
    STATE_SECOND(2),
    STATE_THIRD(3);
}
