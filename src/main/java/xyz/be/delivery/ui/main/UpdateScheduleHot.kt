/*
 * Persists the given customer type as the schedule-hot value through the model's shared
 * preferences.
 */
package xyz.be.delivery.ui.main

internal suspend fun PadBookingModel.updateScheduleHot(CustomerType: Int) {
    deliverySharedPref.scheduleHot = CustomerType
}
