/*
 * Keeps one pending journey step in process-wide state. A screen calls remember, and the next
 * sendScreenView reports that step together with the current screen name, then clears it. A second
 * remember before a send overwrites the first. A sendScreenView with nothing pending reports
 * nothing.
 */
package xyz.be.transport.presentation.tracking

import xyz.be.common.tracking.BeAppTracking
import xyz.be.customer.platform.tracking.trackTransportJourney

object TransJourneyTracker {

    private var lastScreenName: String = "other"
    private var lastEntryPoint: TransEntryPoint = TransEntryPoint.OTHER
    private var serviceIconSource: String? = null
    private var requestType: String? = null
    /**
     * Set only by remember and cleared only by sendScreenView; this is what limits each step to a
     * single report.
     */
    private var pending = false

    fun remember(
        lastScreenName: String,
        lastEntryPoint: TransEntryPoint? = null,
        serviceIconSource: String? = null,
        requestType: String? = null,
    ) {
        this.lastScreenName = lastScreenName
        // A null entry point is stored as OTHER, so the tracking call always gets a non-null
        // value.
        this.lastEntryPoint = lastEntryPoint ?: TransEntryPoint.OTHER
        this.serviceIconSource = serviceIconSource
        this.requestType = requestType
        pending = true
    }

    fun remember(screen: String, entryPoint: TransEntryPoint) =
        remember(lastScreenName = screen, lastEntryPoint = entryPoint)

    fun remember(screenName: String, entry: TransEntryPoint, journeyType: String?) =
        remember(lastScreenName = screenName, lastEntryPoint = entry, requestType = journeyType)

    // Sends the remembered journey step once, then resets it
    fun sendScreenView(screenName: String) {
        if (pending) {
            BeAppTracking.trackTransportJourney(
                screenName = screenName,
                lastScreenName = lastScreenName,
                lastEntryPoint = lastEntryPoint,
                serviceIconSource = serviceIconSource,
                requestType = requestType
            )
            // These reset values match the field initialisers, so nothing from a sent step carries
            // into the next one.
            lastScreenName = "other"
            lastEntryPoint = TransEntryPoint.OTHER
            serviceIconSource = null
            requestType = null
            pending = false
        }
    }
}
