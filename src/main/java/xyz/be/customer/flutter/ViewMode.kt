/*
 * Maps mode strings to view modes, falling back to FULL_ROUTE for any unknown value.
 */
package xyz.be.customer.flutter

enum class ViewMode(val value: String) {
    FULL_ROUTE("full_route"),
    FOCUS_DRIVER("focus_driver");

    companion object {
        fun fromValue(value: String) = entries
            .find { it.value == value } ?: FULL_ROUTE
    }
}
