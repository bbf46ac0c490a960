/*
 * Gives a tracking view the fixed name "pad_location_dropoff", returned on every read.
 */
package xyz.be.delivery.ui.placing.component

import androidx.compose.runtime.internal.StabilityInferred
import xyz.be.core.tracking.TrackingView

@StabilityInferred(parameters = 1)
class SubmitChangeDestView() : TrackingView {

    override val name: String
        get() = "pad_location_dropoff"
}
