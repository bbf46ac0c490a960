/*
 * Adds a filled circle to the map as a ground overlay, sized to span a fixed pixel dimension at
 * the current camera zoom and latitude. The circle is drawn into a 100×100 bitmap. The overlay's
 * width is given in meters, so the pixel radius is converted with the Web Mercator
 * meters-per-pixel formula.
 */
package xyz.be.core.ui.maps.effect

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import xyz.be.customer.R
import kotlin.math.cos
import kotlin.math.pow

fun GoogleMap.addPulseOverlay(
    context: Context,
    latLng: LatLng,
    color: Int
): GroundOverlay? {
    val shape = GradientDrawable()
    shape.shape = GradientDrawable.OVAL
    shape.setSize(100, 100)
    shape.setColor(color)
    // A zero-width stroke means only the fill is drawn.
    shape.setStroke(0, 0)

    val bitmap = Bitmap.createBitmap(shape.intrinsicWidth, shape.intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    shape.setBounds(0, 0, canvas.width, canvas.height)
    shape.draw(canvas)

    // Meters per screen pixel at the camera's latitude and zoom
    val pxToMU = cos(cameraPosition.target.latitude * Math.PI / 180) * 2 * Math.PI * 6378137 /
            (256 * 2.0.pow(cameraPosition.zoom.toDouble()))

    // Radius in meters. Example: at the equator and zoom 15, one pixel is about
    // 40075017/(256·32768) ≈ 4.78 m, so a 20 px dimension gives about 95.5 m.
    val radius = (pxToMU * context.resources.getDimensionPixelSize(R.dimen.ripple_radius_pulse)).toFloat()

    // The width passed is the diameter; the height follows from the square bitmap's aspect ratio.
    return this.addGroundOverlay(
        GroundOverlayOptions().position(latLng, radius * 2)
            .image(BitmapDescriptorFactory.fromBitmap(bitmap))
    )
}
