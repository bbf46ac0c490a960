/*
 * Plain enum of source values used for tracking; it holds no behavior.
 */
package xyz.be.customer.newHome.utils

enum class SourceTracking {
    NONE,
    SEARCH,
    ICON,
    SUGGESTED_LOCATION,
    DS,
    DEEPLINK,
}
