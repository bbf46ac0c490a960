/*
 * A three-state direction for a trend: none, upward or downward.
 */
package xyz.be.customer.home.models

enum class TrendType {
    NONE,
    UP,
    DOWN,
}
