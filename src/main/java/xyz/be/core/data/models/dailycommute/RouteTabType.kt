/*
 * Lists the two route tabs, completed and upcoming.
 */
package xyz.be.core.data.models.dailycommute

enum class RouteTabType(value: Int) { COMPLETED(0), UPCOMING(1) }
