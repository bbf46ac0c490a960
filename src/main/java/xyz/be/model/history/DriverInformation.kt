/*
 * Holds a driver's avatar, name and rating as a Parcelable, built from a VehicleObjectV2.
 */
package xyz.be.model.history

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import xyz.be.model.remote.response.VehicleObjectV2

@Parcelize
class DriverInformation(
    private val avatarUrl: String?,
    private val userName: String?,
    private val rate: Float? = 0f,
) : Parcelable {
    /**
     * A null driver_image becomes an empty string; rating is passed as given, so the 0f default
     * never applies here.
     */
    constructor(data: VehicleObjectV2) : this(
        avatarUrl = data.driver_image ?: "",
        userName = data.name,
        rate = data.rating
    )
}
