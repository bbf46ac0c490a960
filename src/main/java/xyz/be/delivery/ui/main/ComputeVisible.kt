/*
 * Returns true except when hiding on opt-in is set and isOptIn holds without hasOptOut; in that
 * case forceVisible decides.
 */
package xyz.be.delivery.ui.main

import xyz.be.delivery.ui.main.config.BookingInsuranceOptIn

suspend fun BookingInsuranceOptIn.computeVisible(forceVisible: Boolean): Boolean {
    return when {
        !hideInsuranceLabelIfOptIn -> true
        hasOptOut -> true
        isOptIn -> forceVisible
        else -> true
    }
}
