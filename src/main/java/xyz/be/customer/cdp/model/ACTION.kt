package xyz.be.customer.cdp.model

/**
 * Kinds of interaction a CDPAction records, stored by constant name.
 */
enum class ACTION {
    OPEN_CLICK, RIGHT_CLICK, LEFT_CLICK, DELETE_CLICK
}
