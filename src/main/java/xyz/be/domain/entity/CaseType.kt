/*
 * Lists case states, each paired with a fixed integer status that rises in declaration order.
 */
package xyz.be.domain.entity

enum class CaseType(val status: Int) {
    NOT_EXISTED(1),
    INPROCESS(4),
    BLOCKED_BY_BLACKLIST(5),
    BLOCKED_BY_BLACKLIST_FACE(6),
    FAILED(7),
    BLUR(8),
    LOCATION_NOT_SUPPORTED(9),
    VERIFIED(10)
}
