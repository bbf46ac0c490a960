/*
 * Glide target that puts a mutable copy of each loaded bitmap into a shared map under the
 * "driver_banner" key, then calls onReady once per delivered image.
 */
package xyz.be.transport.presentation.in_trip.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class DriverBannerTarget(
    private val onReady: Function0<Unit>,
    private val markers: MutableMap<String, Bitmap>
) : CustomTarget<Bitmap>() {

    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val config = resource.config
        if (config != null) {
            // Bitmap.copy with true yields a new mutable bitmap, so the map entry does not share
            // Glide's loaded instance.
            val copy = resource.copy(config, true)
            markers["driver_banner"] = copy
        }
        // Runs even when config is null and nothing was stored, so a counting callback still
        // advances.
        onReady()
    }

}
