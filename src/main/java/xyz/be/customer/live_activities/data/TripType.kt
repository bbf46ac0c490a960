/*
 * Trip kinds with integer priorities: FOOD is 1, TRANS_PAD is 0.
 */
package xyz.be.customer.live_activities.data

enum class TripType(val priority: Int) {
    TRANS_PAD(0),
    FOOD(1),
}
