/*
 * Helpers that place bitmap markers on a GoogleMap and do the geometry around them. Marker icons
 * are made by inflating a layout, letting a callback fill it in, and rendering it through
 * viewToBitmap. addDropOffStatusMarker follows that path and also stacks its markers by status.
 * computeBounds and computeZoomLevel turn lists of points into a camera target. offsetLatLng pads
 * a single point into a box, and isValidPosition drops points with zero coordinates before bounds
 * are built.
 */
package xyz.be.core.ui.maps

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlin.math.ln
import xyz.be.customer.R
import xyz.be.model.type.DestinationStatus

/**
 * Anchored at the icon centre so the marker turns in place about its position; zIndex 2 draws it
 * below the default 3 used by addLabeledMarker.
 */
fun GoogleMap.addRotatedMarker(latLng: LatLng, rotation: Float, bitmap: Bitmap): Marker? {
    return MarkerOptions().apply {
            position(latLng)
            anchor(0.5f, 0.5f)
            zIndex(2f)
            rotation(rotation)
            icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        }
        .let { addMarker(it) }
}

fun GoogleMap.addDropOffStatusMarker(
    context: Context,
    latLng: LatLng,
    display: String,
    status: Int,
    isDropOff: Boolean
): Marker? {
    val markerBitmap = context.inflateToBitmap(R.layout.drop_off_status_marker_layout) { view ->
        val tvRecipientNumber = view.requireViewById<TextView>(R.id.tvRecipientNumber)
        val ivRecipientFlat = view.requireViewById<ImageView>(R.id.ivRecipientFlat)
        // Stops that are not the drop-off show their number text and a status-specific icon; the
        // drop-off shows only its own icon and hides the number.
        if (!isDropOff) {
            tvRecipientNumber.isVisible = true
            tvRecipientNumber.text = display

            // Coloured status icons get white text; any status not listed here, such as pending or
            // cancelled, takes the plain icon with default-coloured text.
            when (status) {
                DestinationStatus.COMPLETED.value -> {
                    ivRecipientFlat.setImageResource(R.drawable.be_ics_illicon_colored_stopmap_success)
                    tvRecipientNumber.setTextColor(ContextCompat.getColor(context, R.color.white))
                }
                DestinationStatus.FAILED.value -> {
                    ivRecipientFlat.setImageResource(R.drawable.be_ics_illicon_colored_stopmap_fail)
                    tvRecipientNumber.setTextColor(ContextCompat.getColor(context, R.color.white))
                }
                DestinationStatus.IN_PROGRESS.value,
                -> {
                    ivRecipientFlat.setImageResource(R.drawable.be_ics_illicon_colored_stopmap_headingto)
                    tvRecipientNumber.setTextColor(ContextCompat.getColor(context, R.color.white))
                }
                else -> {
                    ivRecipientFlat.setImageResource(R.drawable.be_ics_illicon_colored_stopmap)
                    tvRecipientNumber.setTextColor(ContextCompat.getColor(context, R.color.be_sty_colus_text_default))
                }
            }
        } else {
            ivRecipientFlat.setImageResource(R.drawable.be_ics_illicon_colored_dropoffmap)
            tvRecipientNumber.isVisible = false
        }
    }
    // Turns the raw status into a stacking offset so more active stops draw on top; an unknown
    // value falls back to 0. For example FAILED gives 3, so the marker's zIndex is 5.
    val zIndex = DestinationStatus.values().firstOrNull { it.value == status }?.let {
        when (it) {
            DestinationStatus.PENDING -> 0
            DestinationStatus.COMPLETED -> 1
            DestinationStatus.CANCELLED -> 2
            DestinationStatus.FAILED -> 3
            DestinationStatus.IN_PROGRESS -> 4
        }
    } ?: 0

    return markerBitmap?.let { bitmap ->
        MarkerOptions().apply {
            position(latLng)
            // Anchored at the bottom centre so the pin's tip, not its middle, sits on latLng.
            anchor(0.5f, 1f)
            zIndex(2f + zIndex)
            rotation(this.rotation)
            icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        }.let { addMarker(it) }
    }
}

/**
 * Unlike the other markers this one carries a title, and the anchor pair is split into its
 * horizontal and vertical fractions.
 */
fun GoogleMap.addLabeledMarker(
    title: String,
    latLng: LatLng,
    bitmap: Bitmap,
    anchor: Pair<Float, Float> = 0.5f to 1f,
    zIndex: Float = 3f,
): Marker? {
    return addMarker(
        MarkerOptions()
            .position(latLng)
            .anchor(anchor.first, anchor.second)
            .title(title)
            .zIndex(zIndex)
            .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
    )
}

/**
 * Returns if this [LatLng] is within [min] meters in comparison to [latLng]
 */
fun LatLng.isWithinMeters(latLng: LatLng?, min: Int = 5): Boolean {
    // A missing point always counts as not near.
    if (latLng == null) return false
    val floatArray = FloatArray(1)
    Location.distanceBetween(
        this.latitude,
        this.longitude,
        latLng.latitude,
        latLng.longitude,
        floatArray
    )
    // The distance comes back in metres in the first slot. The check is strict, so with the
    // default min of 5 a 4.9 m gap is within and exactly 5 m is not.
    return floatArray[0] < min
}

/**
 * Computes the bounds of [latLngList], if single point, extends the bounds by 500 meters in each direction
 */
fun computeBounds(latLngList: List<LatLng>): LatLngBounds {
    val latLngBounds = LatLngBounds.Builder()
    // Points with a zero latitude or longitude are left out so they cannot stretch the bounds.
    val validPoints = latLngList.filter { it.isValidPosition() }
    validPoints.forEach { latLngBounds.include(it) }

    // A single point gives bounds with no area to fit. Corners 500 m south-west and north-east of
    // its centre are added, making a box about 1 km across.
    if (validPoints.size == 1) {
        val bounds = latLngBounds.build()
        val center = bounds.center
        val northEast = offsetLatLng(center, 500.0, 500.0)
        latLngBounds.include(offsetLatLng(center, -500.0, -500.0))
        latLngBounds.include(northEast)
    }

    return latLngBounds.build()
}

fun Context.inflateToBitmap(
    @LayoutRes layoutId: Int,
    block: (View) -> Unit = {},
): Bitmap {
    val inflater = LayoutInflater.from(this)
    // Inflated without a parent. block runs before rendering, so any text and images it sets
    // appear in the bitmap.
    return inflater.inflate(layoutId, null, false).apply(block).viewToBitmap()
}

/**
 * Computes the zoom level for given [list] relative to [this]
 */
fun LatLng.computeZoomLevel(list: List<LatLng>): Float {
    var maxDistance = 0f
    // No points, or all points at this exact position, give a fixed zoom of 14.
    if (list.isEmpty()) return 14f
    val bounds = LatLngBounds.builder()
    list.forEach { bounds.include(it) }
    val floatArray = FloatArray(1)
    list.forEach {
        Location.distanceBetween(
            latitude,
            longitude,
            it.latitude,
            it.longitude,
            floatArray
        )
        if (floatArray[0] > maxDistance) {
            maxDistance = floatArray[0]
        }
    }

    if (maxDistance == 0f) return 14f

    val maxZoom = 16
    val defMaxDistanceMeters = 500
    val scale = maxDistance / defMaxDistanceMeters
    // Zoom is 16 when the farthest point is 500 m away and drops by one for each doubling of that
    // distance. For example, 2000 m gives scale 4, log2 of 2, and zoom 14; 250 m gives zoom 17.
    return (maxZoom - (ln(scale) / ln(2.0))).toFloat()
}

/**
 * Attempts to return a readable address
 */
fun shortenAddress(address: String?): String {
    // Keeps the first comma-separated part. If that part is shorter than 5 characters and another
    // part follows, the second part is joined to it, so "12, Main St, City" becomes "12 Main St".
    // Null gives an empty string.
    return address?.let {
        val locationPartList = it.split(",")
        val firstAddressPart = locationPartList.firstOrNull() ?: return it
        return if (firstAddressPart.length < 5 && locationPartList.size > 1) {
            firstAddressPart + locationPartList[1]
        } else {
            firstAddressPart
        }
    } ?: ""
}

/**
 * Both coordinates must be non-zero, whereas isNullOrZero needs both to be zero. A point with only
 * one zero coordinate therefore fails both checks.
 */
fun LatLng?.isValidPosition(): Boolean {
    return this != null && latitude != 0.0 && longitude != 0.0
}

fun LatLng?.isNullOrZero(): Boolean {
    return this == null || (latitude == 0.0 && longitude == 0.0)
}

// layout to bitmap
fun View.viewToBitmap(): Bitmap {
    // A view with no measured height is measured with no size limit and laid out at the origin at
    // its natural size. Otherwise the bitmap takes the size in layoutParams and the view keeps its
    // current bounds.
    return if (measuredHeight <= 0) {
        val measureSpec: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        measure(measureSpec, measureSpec)
        val bitmap: Bitmap = Bitmap.createBitmap(
            measuredWidth,
            measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        layout(0, 0, measuredWidth, measuredHeight)
        draw(canvas)
        bitmap
    } else {
        val bitmap: Bitmap = layoutParams.run {
            Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888
            )
        }
        val canvas = Canvas(bitmap)
        layout(left, top, right, bottom)
        draw(canvas)
        bitmap
    }
}

// Converts a distance in meters to degrees of latitude
private fun metersToLatitudeDegrees(meterToNorth: Double): Double {
    // Divides the metre distance by the constant to get radians, then converts those to degrees.
    return Math.toDegrees(meterToNorth / 6.366198E6)
}

// Converts a distance in meters to degrees of longitude at the given latitude
private fun metersToLongitudeDegrees(meterToEast: Double, latitude: Double): Double {
    // The extra division by the cosine of the latitude makes the same eastward distance span more
    // degrees away from the equator, twice as many at 60 degrees.
    return Math.toDegrees(meterToEast / (Math.cos(Math.toRadians(latitude)) * 6.366198E6))
}

/**
 * Positive toNorth and toEast move north and east, negative ones south and west; the longitude
 * step is computed at the starting latitude.
 */
private fun offsetLatLng(startLL: LatLng, toNorth: Double, toEast: Double): LatLng {
    val deltaLongitude = metersToLongitudeDegrees(toEast, startLL.latitude)
    val deltaLatitude = metersToLatitudeDegrees(toNorth)
    return LatLng(startLL.latitude + deltaLatitude, startLL.longitude + deltaLongitude)
}

/** The part of an address before its first comma: "12 Le Loi, District 1" gives "12 Le Loi". */
fun String?.toShortAddress(): String = orEmpty().substringBefore(",").trim()
