/*
 * Enumerates five error kinds: EMPTY, three limit cases, and NONE.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

enum class ErrorType{
    EMPTY,
    REMAIN_LIMIT,
    MAX_LIMIT,
    MIN_LIMIT,
    NONE
}
