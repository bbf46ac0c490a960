/*
 * Decides from values stored in DeliverySharedPref whether a toggle may run, and advances or
 * resets those values on each updateState call. canToggle allows it while the opt-in count
 * (getWaitTime) is below the opt-in maximum (getLastOrderCount), when no last sync time is stored,
 * or once the opt-in interval (rate) in minutes has passed since that time.
 */
package xyz.be.delivery.ui.main

import java.util.Calendar

import xyz.be.core.data.sharedpreferences.DeliverySharedPref

class ToggleConfig {
    private val toggleSample = ToggleSample()

    private fun elapsedMinutes(deliveryPrefs: DeliverySharedPref): Double {
        val currentTime = Calendar.getInstance().timeInMillis
        // Milliseconds are integer-divided to whole seconds before dividing by 60.0, so 150999 ms
        // gives 2.5 minutes.
        return (currentTime - deliveryPrefs.lastSyncTime) / 1000 / 60.0
    }

    fun canToggle(deliveryPrefs: DeliverySharedPref) =
        if (deliveryPrefs.getWaitTime() < deliveryPrefs.getLastOrderCount()
            || (deliveryPrefs.lastSyncTime <= 0L)
            || (elapsedMinutes(deliveryPrefs) >= deliveryPrefs.rate)
        ) true else false

    fun getToggleSample() = toggleSample

    fun updateState(deliveryPrefs: DeliverySharedPref, checkInsurance: Boolean) {
        if (checkInsurance) {
            // reset config
            deliveryPrefs.setWaitTime(0)
            deliveryPrefs.lastSyncTime = 0L
        } else {
            // The count rises by one per call until it reaches the opt-in maximum. Reaching it with
            // no sync time stored writes the current time as the sync time.
            var currentPageNumber = deliveryPrefs.getWaitTime()
            val startupPage = deliveryPrefs.getLastOrderCount()
            if (currentPageNumber < startupPage) {
                currentPageNumber += 1
                deliveryPrefs.setWaitTime(currentPageNumber)
            }
            val lastSyncTime = deliveryPrefs.lastSyncTime
            if (currentPageNumber >= startupPage && lastSyncTime <= 0L) {
                val currentTime = Calendar.getInstance().timeInMillis
                deliveryPrefs.lastSyncTime = currentTime
            }
            // Uses the sync time read before the step above, so this reset never follows a time
            // written in the same call.
            if (lastSyncTime > 0L && elapsedMinutes(deliveryPrefs) >= deliveryPrefs.rate) {
                deliveryPrefs.setWaitTime(0)
                deliveryPrefs.lastSyncTime = 0L
            }
        }
    }
}
