/*
 * The property is false for a null response and for a flag that is null or false.
 */
package xyz.be.delivery.ui.placing

import xyz.be.model.remote.response.MenusLiveTrackingResponse

internal val MenusLiveTrackingResponse?.isDropOffChangeable get() = this?.isAbleToChangeDropOff == true
