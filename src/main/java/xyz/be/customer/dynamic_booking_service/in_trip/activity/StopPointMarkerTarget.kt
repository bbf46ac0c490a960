/*
 * Glide target that replaces a map marker's icon with the bitmap once the image load finishes, so
 * the marker icon can load asynchronously.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker

internal class StopPointMarkerTarget(
    private val marker: Marker?
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // A null marker turns the delivered bitmap into a no-op; otherwise a fresh descriptor is
        // built from it on every delivery.
        marker?.setIcon(BitmapDescriptorFactory.fromBitmap(resource))
    }

    /**
     * Clearing the load leaves the marker's current icon untouched.
     */
    override fun onLoadCleared(placeholder: Drawable?) = Unit
}
