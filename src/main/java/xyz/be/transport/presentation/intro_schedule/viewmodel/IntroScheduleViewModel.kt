/*
 * Holds the ride request that the scheduled-ride intro was opened with. The screen hands a copy of
 * it on to the next screen, so what that screen changes does not reach the request kept here.
 */
package xyz.be.transport.presentation.intro_schedule.viewmodel

import androidx.lifecycle.ViewModel
import xyz.be.core.data.models.RideRequest

class IntroScheduleViewModel : ViewModel() {

    var rideRequest: RideRequest? = null

    val rideRequestCopy: RideRequest?
        get() = rideRequest?.copy()
}
