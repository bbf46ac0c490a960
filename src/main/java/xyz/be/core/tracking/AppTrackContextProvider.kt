/*
 * Supplies the user id and location for tracking; CoreTrackingContract reaches it by casting the
 * current tracker.
 */
package xyz.be.core.tracking

import xyz.be.utils.extype.BeLocation

interface AppTrackContextProvider {
    fun getUserId(): String
    fun getLocation(): BeLocation
}
