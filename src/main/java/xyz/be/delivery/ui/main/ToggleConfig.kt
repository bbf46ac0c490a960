/*
 * Decides from values stored in DeliverySharedPref whether a toggle may run, and advances or
 * resets those values on each updateState call. canToggle allows it while the getWaitTime count is
 * below getStartupPage, when no last sync time is stored, or once getServiceFee minutes have
 * passed since that time.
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
        return (currentTime - deliveryPrefs.getLastSyncTime()) / 1000 / 60.0
    }

    fun canToggle(deliveryPrefs: DeliverySharedPref) =
        if (deliveryPrefs.getWaitTime() < deliveryPrefs.getStartupPage()
            || (deliveryPrefs.getLastSyncTime() <= 0L)
            || (elapsedMinutes(deliveryPrefs) >= deliveryPrefs.getServiceFee())
        ) true else false

    fun getToggleSample() = toggleSample

    fun updateState(deliveryPrefs: DeliverySharedPref, checkInsurance: Boolean) {
        if (checkInsurance) {
            // reset config
            deliveryPrefs.setMaxRetries(0)
            deliveryPrefs.setCacheExpiry(0L)
        } else {
            // The count rises by one per call until it reaches getStartupPage. Reaching it with no
            // sync time stored writes the current time through setCacheExpiry.
            var currentPageNumber = deliveryPrefs.getWaitTime()
            val startupPage = deliveryPrefs.getStartupPage()
            if (currentPageNumber < startupPage) {
                currentPageNumber += 1
                deliveryPrefs.setMaxRetries(currentPageNumber)
            }
            val lastSyncTime = deliveryPrefs.getLastSyncTime()
            if (currentPageNumber >= startupPage && lastSyncTime <= 0L) {
                val currentTime = Calendar.getInstance().timeInMillis
                deliveryPrefs.setCacheExpiry(currentTime)
            }
            // Uses the sync time read before the step above, so this reset never follows a time
            // written in the same call.
            if (lastSyncTime > 0L && elapsedMinutes(deliveryPrefs) >= deliveryPrefs.getServiceFee()) {
                deliveryPrefs.setMaxRetries(0)
                deliveryPrefs.setCacheExpiry(0L)
            }
        }
    }
}
