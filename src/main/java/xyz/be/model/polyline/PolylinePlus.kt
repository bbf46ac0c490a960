/*
 * Draws a route on a GoogleMap as Polyline objects and can animate it by filling a second line
 * point by point. The nested builder collects the map, width, colours and mode. Its build() runs
 * the constructor, which takes the route from a PolylinePoint or a point list. It then either
 * draws static lines with an optional pickup marker, or adds empty lines for the animation.
 * startAnimation(listener) runs a ValueAnimator that appends points to the animated line,
 * startWithNewLocation trims the path as the position moves, and remove() cancels the animator and
 * takes every map object off the map.
 */
package xyz.be.model.polyline

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.TypedValue
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.PolyUtil
import xyz.be.customer.R
import xyz.be.model.isTextNotEmpty
import kotlin.math.roundToInt

class PolylinePlus private constructor(builder: PolylinePlusBuilder) {
    private var polylinePoint: PolylinePoint? = null
    /**
     * Route points; startWithNewLocation replaces this with a subList view of the previous list,
     * and remove() clears it.
     */
    var listLatLng: MutableList<LatLng> = mutableListOf()
        private set
    private var segmentList: List<SegmentModel> = listOf()
    /**
     * Becomes true only when an animated line has been added to the map.
     */
    var isDrew: Boolean = false
    private var isAnimation: Boolean = true
    /**
     * Flips at each animation end that was not a cancel; when true, a replayed animation first
     * empties the animated line.
     */
    var isNext: Boolean = false

    /**
     * Set by remove() before cancelling, so the end listener skips its work for that cancel.
     */
    private var isCancelAnimation: Boolean = false
    private var isAutoOppositeAnimation = true
    private var animator: ValueAnimator? = null
    private var polylineOrigin: Polyline? = null
    private var polylineAnimate: Polyline? = null
    private var animationEndListener: (() -> Unit)? = null

    private var isDrawPickUpMarker: Boolean = false
    private var pickUpMarker: Marker? = null
    private var polylineBorder: Polyline? = null

    init {
        // A PolylinePoint takes precedence over a plain point list; with neither, the path stays
        // empty and no segments are built.
        if (builder.polylinePoint != null) {
            polylinePoint = builder.polylinePoint
            listLatLng = polylinePoint!!.latLng.toMutableList()
        } else if (builder.listLatLng != null) {
            listLatLng = builder.listLatLng!!
        }
        segmentList = getSegmentListFromLatLngLst(listLatLng)
        isAnimation = builder.isAnimation
        isDrawPickUpMarker = builder.isDrawPickUpMarker
        if (!builder.isAnimation) {

            drawPathWithoutAnimation(builder)
        } else {
            val isDash = builder.dashMode
            // With a route colour string, both lines use that colour; Color.parseColor throws
            // IllegalArgumentException on a malformed value.
            if (polylinePoint?.color.isTextNotEmpty()) {
                val parsedColor = Color.parseColor(polylinePoint?.color)
                // In dash mode the origin line is fully transparent
                val colorOrigin = if (!isDash) ColorUtils.setAlphaComponent(parsedColor, 85) else 0
                // Outside dash mode the origin keeps the route colour at alpha 85 of 255, so
                // 0xFF2196F3 becomes 0x552196F3.
                polylineOrigin =
                    builder.map?.addPolyline(
                        PolylineOptions().width(builder.width).color(colorOrigin)
                            .geodesic(true)
                    )
                // The animated line starts with no points; updatePolylinePoints fills it during
                // the animation.
                polylineAnimate = builder.map?.addPolyline(
                    PolylineOptions().width(builder.width).color(parsedColor)
                        .geodesic(true).apply {

                            if (isDash) {
                                stylePolyline(this)
                            }
                        })
                isDrew = true
            } else {
                // Without a route colour the builder colours are used, and the lines are
                // non-geodesic with round joints. Dash mode works as above: the origin line is
                // fully transparent and the animated line is dashed.
                polylineOrigin = builder.map
                    ?.addPolyline(
                        PolylineOptions().width(builder.width)
                            .color(if (isDash) 0 else builder.colorOrigin)
                            .geodesic(false)
                            .jointType(JointType.ROUND)
                    )

                // A colorAnimate of 0 means no animated line is added, so the animator has nothing
                // to fill and isDrew stays false.
                if (builder.colorAnimate != 0) {
                    polylineAnimate = builder.map
                        ?.addPolyline(
                            PolylineOptions().width(builder.width).color(builder.colorAnimate)
                                .geodesic(false)
                                .jointType(JointType.ROUND).apply {
                                    if (isDash) {
                                        stylePolyline(this)
                                    }
                                }
                        )
                    isDrew = true
                }
            }
            isAutoOppositeAnimation = builder.isAutoOppositeAnimation
        }
        isNext = true
    }

    /**
     * Dash mode draws the animated line as 20 px dashes with 10 px gaps.
     */
    private fun stylePolyline(options: PolylineOptions) {
        options.pattern(listOf(Dash(20f), Gap(10f)))
    }

    /**
     * Draws the whole route at once, with every point in both lines. The border line is 2 dp wider
     * than the width and uses colorAnimate, and the origin line uses colorOrigin. Without a
     * context, the border gets the plain width.
     */
    private fun drawPathWithoutAnimation(builder: PolylinePlusBuilder) {
        polylineBorder = builder.map?.addPolyline(
            PolylineOptions().width(builder.context?.let { builder.width + it.dpToPx(2) } ?: builder.width)
                .color(builder.colorAnimate)
                .geodesic(false)
                .jointType(JointType.ROUND).addAll(listLatLng)
        )

        polylineOrigin = builder.map?.addPolyline(
            PolylineOptions().width(builder.width)
                .color(builder.colorOrigin)
                .geodesic(false)
                .jointType(JointType.ROUND).addAll(listLatLng)
        )


        // The pickup marker is placed on the last point of the route.
        if (isDrawPickUpMarker) {
            pickUpMarker = builder.map?.addMarker(addMarkerOption(builder, listLatLng[listLatLng.size - 1]))
        }
    }

    /**
     * Delegates to PolyUtil with geodesic false; an empty path always gives false.
     */
    fun isLocationOnPath(latLng: LatLng): Boolean {
        if (this.listLatLng.size > 0) return PolyUtil.isLocationOnPath(
            latLng,
            this.listLatLng,
            false
        )
        return false
    }

    fun remove() {
        isCancelAnimation = true
        animator?.cancel()
        animator?.removeAllListeners()
        animator?.removeAllUpdateListeners()
        animator = null
        polylineOrigin?.remove()
        polylineAnimate?.remove()
        polylineOrigin = null
        polylineAnimate = null
        isDrew = false

        pickUpMarker?.remove()
        polylineBorder?.remove()
        polylineBorder = null
        polylinePoint = null
        listLatLng.clear()
    }

    /**
     * Trims the path so it starts at the current position. The index PolyUtil reports becomes the
     * new first point, which is then replaced by newLatLng. For example, index 2 on five points
     * keeps points 2 to 4, with point 2 moved to newLatLng. Returns false when the path is empty
     * or the index is out of range.
     */
    fun startWithNewLocation(newLatLng: LatLng): Boolean {
        if (this.listLatLng.size > 0) {
            val pairIndex = PolyUtil.locationIndexOnPath(newLatLng, this.listLatLng, true)
            if (pairIndex >= 0 && pairIndex < this.listLatLng.size) {
                this.listLatLng = this.listLatLng.subList(pairIndex, this.listLatLng.size)
                if (this.listLatLng.size > 0) {
                    this.listLatLng[0] = newLatLng
                    // Only the static lines are redrawn here; an animated line reads the shortened
                    // list on its next frames.
                    if (!isAnimation) {
                        polylineOrigin?.points = this.listLatLng
                        polylineBorder?.points = this.listLatLng
                    }
                    return true
                }
            }
        }
        return false
    }

    /**
     * Builds one SegmentModel per pair of consecutive points, so n points give n - 1 entries and
     * an empty or one-point list gives none.
     */
    private fun getSegmentListFromLatLngLst(latLngLst: List<LatLng>): List<SegmentModel> {
        val segmentList = mutableListOf<SegmentModel>()
        for (i in latLngLst.indices) {
            if (i == latLngLst.size - 1) break
            val segmentModel = SegmentModel()
            segmentList.add(segmentModel)
        }
        return segmentList
    }

    private fun startAnimation() {
        if (listLatLng.isEmpty()) {
            return
        }
        isCancelAnimation = false
        val aniAnimator = animator
        // Replaying the existing animator reuses its listeners. When isNext is true, the animated
        // line is emptied and raised to zIndex 2, so the redraw starts from the first point.
        if (aniAnimator != null) {
            if (isNext) {
                polylineAnimate?.points = mutableListOf()
                polylineAnimate?.zIndex = 2F
            }
            aniAnimator.start()
        } else {
            // The animator counts from 0 to count linearly over 1500 ms, with count fixed at the
            // path size when the animator is created.
            val count = listLatLng.size
            val newAnimator = ValueAnimator.ofInt(0, count).apply {
                duration = 1500 // milliseconds
                interpolator = LinearInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // A cancel from remove() also reaches onAnimationEnd; the flag makes that
                        // call skip the toggle and the listener.
                        if (!isCancelAnimation) {
                            isNext = !isNext
                            if (animationEndListener != null) {
                                animationEndListener?.invoke()
                            }
                            // getPoints returns a copy, so the line is emptied through setPoints.
                            polylineAnimate?.points = mutableListOf()
                        }
                    }
                })

                addUpdateListener {
                    updatePolylinePoints(it.animatedValue as Int, count)
                }
            }
            animator = newAnimator
            newAnimator.start()
        }
    }

    /**
     * Maps animation progress to a point count and appends only the points still missing. With
     * count 10 and value 5 on a 10-point path, the ratio 0.5 gives 5, so a line holding 3 points
     * gets listLatLng[3] and [4]. This method only ever adds points.
     */
    private fun updatePolylinePoints(animatedValue: Int, maxValue: Int) {
        if (maxValue != 0 && listLatLng.isNotEmpty()) {
            val ratio = animatedValue.toDouble() / maxValue
            if (!ratio.isNaN() && !ratio.isInfinite()) {
                // Scaling by the current size, with the ratio at most 1, keeps the target within
                // the path after startWithNewLocation shortens it.
                val targetPointCount = (ratio * listLatLng.size).roundToInt()
                polylineAnimate?.let { polyline ->
                    if (polyline.points.size < targetPointCount) {
                        val pList = polyline.points.toMutableList()
                        val offset = pList.size
                        if (offset < targetPointCount) {
                            val points = listLatLng.subList(offset, targetPointCount)
                            pList.addAll(points)
                            polyline.points = pList
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the end listener, replacing any earlier one, then starts or replays the animation and
     * returns this for chaining.
     */
    fun startAnimation(animationEndListener: (() -> Unit)? = null): PolylinePlus {
        this.animationEndListener = animationEndListener
        startAnimation()
        return this
    }

    /**
     * Each setter returns the builder so calls can chain; the defaults are width 0, both colours 0
     * and animation on.
     */
    class PolylinePlusBuilder(
        val map: GoogleMap?,
        val context: Context? = null
    ) {
        val listLatLng: MutableList<LatLng>? = null
        val isDrawPickUpMarker: Boolean = false
        var geodesic = false
            private set
        var polylinePoint: PolylinePoint? = null
            private set
        var width: Float = 0.0f
            private set
        var isAnimation: Boolean = true
            private set
        var colorOrigin: Int = 0
            private set
        var colorAnimate: Int = 0
            private set
        var dashMode: Boolean = false
            private set
        var isAutoOppositeAnimation = false
            private set

        fun setGeodesic(geodesic: Boolean): PolylinePlusBuilder {
            this.geodesic = geodesic
            return this
        }

        fun setWidth(width: Float): PolylinePlusBuilder {
            this.width = width
            return this
        }

        fun setAutoOppositeAnimation(isAutoOppositeAnimation: Boolean): PolylinePlusBuilder {
            this.isAutoOppositeAnimation = isAutoOppositeAnimation
            return this
        }

        fun setColorOrigin(colorOrigin: Int): PolylinePlusBuilder {
            this.colorOrigin = colorOrigin
            return this
        }

        fun setColorAnimate(colorAnimate: Int): PolylinePlusBuilder {
            this.colorAnimate = colorAnimate
            return this
        }

        fun setDashMode(dashMode: Boolean): PolylinePlusBuilder {
            this.dashMode = dashMode
            return this
        }

        fun setPolylinePoint(polylinePoint: PolylinePoint): PolylinePlusBuilder {
            this.polylinePoint = polylinePoint
            return this
        }

        /**
         * Throws when no map is given; otherwise the constructor draws on the map at once, so
         * building has visible effects.
         */
        @Throws(Exception::class)
        fun build(): PolylinePlus {
            return if (map == null) {
                throw Exception("map cant null")
            } else {
                PolylinePlus(this)
            }
        }
    }

    /**
     * Builds the pickup marker centred on latLng at zIndex 1, with an icon made from a drawable.
     * Without a context, or when making the bitmap throws, plain MarkerOptions are returned.
     */
    private fun addMarkerOption(
        builder: PolylinePlusBuilder,
        latLng: LatLng
    ): MarkerOptions {
        return try {
            builder.context?.let { context ->
                val bitmap = createMarkerBitmap(
                    context, R.drawable.ic_pickup_intrip_arriving
                )
                MarkerOptions().apply {
                    snippet("")
                    position(latLng)
                    anchor(0.5f, 0.5f)
                    zIndex(1f)
                    bitmap?.let {
                        icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    }
                }
            } ?: MarkerOptions()
        } catch (e: Exception) {
            e.printStackTrace()
            MarkerOptions()
        }
    }


    /**
     * Converts using the display density and truncates, so 2 dp at density 2.75 gives 5.5 and then
     * 5.
     */
    @SuppressLint("ResourceType")
    private fun Context.dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), this.resources.displayMetrics
        ).toInt()
    }


    /**
     * Copies the rasterised drawable into a new ARGB_8888 bitmap of the same size, then recycles
     * the first bitmap.
     */
    private fun createMarkerBitmap(
        context: Context,
        drawableResId: Int
    ): Bitmap? {
        val vectorBitmap = getBitmapFromVectorDrawable(context, drawableResId)

        val bitmap = Bitmap.createBitmap(
            vectorBitmap.width, vectorBitmap.height, Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)

        canvas.drawBitmap(vectorBitmap, 0f, 0f, null)
        vectorBitmap.recycle()
        return bitmap
    }


    /**
     * Rasterises the drawable at its intrinsic size; a missing resource makes the !! throw, which
     * addMarkerOption catches.
     */
    private fun getBitmapFromVectorDrawable(
        context: Context,
        drawableId: Int
    ): Bitmap {
        val drawable = ContextCompat.getDrawable(context, drawableId)!!

        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )


        val canvas = Canvas(bitmap)
        // A drawable with empty bounds draws nothing, so it is stretched over the whole canvas
        // first.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
