/*
 * Draws a route between two screen points as two overlays: a blurred straight line and a thick,
 * round-capped circular arc that bulges to one side. showRoute rebuilds both paths and their
 * PathMeasures, then either starts a one-second ValueAnimator for each or marks that path
 * complete. While animating, each tick stores a 0..1 progress and calls invalidate. onDraw then
 * cuts the leading fraction of each path out with its measure, or draws the whole path once it is
 * complete. hide cancels both animators and suppresses drawing until the next showRoute, and
 * detaching from the window also cancels them.
 */
package xyz.be.transport.presentation.confirm_booking.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.acos
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt
import xyz.be.customer.R
import xyz.be.new_core_ui.common.dpToPx

class MapOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The full line lives in primaryPath, primaryMeasure measures it, and primarySegment receives
     * the prefix drawn during animation; the secondary trio plays the same roles for the arc.
     */
    private val primaryPath = Path()
    private val primarySegment = Path()
    private val primaryMeasure = PathMeasure()

    private val secondaryPath = Path()
    private val secondarySegment = Path()
    private val secondaryMeasure = PathMeasure()

    /**
     * Visible length in pixels, recomputed on every draw from the measured length and the
     * progress.
     */
    private var primaryLength = 0f
    private var secondaryLength = 0f

    /**
     * Once true, the draw methods draw the whole path directly and no longer cut a segment.
     */
    private var primaryComplete = false
    private var secondaryComplete = false

    /**
     * Fraction of the path revealed, written by the animators' update listeners in the range 0 to
     * 1.
     */
    private var primaryProgress = 0f
    private var secondaryProgress = 0f

    private var primaryAnimator: ValueAnimator? = null

    private var secondaryAnimator: ValueAnimator? = null

    /**
     * Thin grey stroke, softened by an 8-pixel normal blur, used for the straight line.
     */
    private val blurPaint = Paint().apply {
        color = context.getColor(R.color.be_sty_color_neutral_neutral500)
        style = Paint.Style.STROKE
        strokeWidth = context.dpToPx(2f)
        maskFilter = BlurMaskFilter(8f, BlurMaskFilter.Blur.NORMAL)
    }

    private val routePaint = Paint().apply {
        color = context.getColor(R.color.be_sty_color_primary_blue400)
        style = Paint.Style.STROKE
        strokeWidth = context.dpToPx(8f)
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * Checked first in onDraw; only showRoute clears it again.
     */
    private var hidden = false

    fun hide() {
        hidden = true
        primaryAnimator?.cancel()
        secondaryAnimator?.cancel()
        invalidate()
    }

    /**
     * Coordinates are view pixels; both builders run in the same call, so the line and the arc
     * animate together over the same second.
     */
    fun showRoute(
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float,
        animate: Boolean,
    ) {
        hidden = false
        buildPrimaryLine(
            startX = startX,
            startY = startY,
            endX = endX,
            endY = endY,
            animate = animate
        )
        buildSecondaryArc(
            startX = startX,
            startY = startY,
            endX = endX,
            endY = endY,
            animate = animate
        )
    }

    override fun onDetachedFromWindow() {
        primaryAnimator?.cancel()
        secondaryAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        if (hidden) return
        // The save/restore pair leaves the canvas state unchanged for anything drawn after this
        // view.
        canvas.save()

        // Primary (blur line)
        drawPrimary(canvas)

        // Secondary (route arc)
        drawSecondary(canvas)

        canvas.restore()
    }

    private fun drawSecondary(canvas: Canvas) {
        if (secondaryComplete) {
            canvas.drawPath(secondaryPath, routePaint)
        } else {
            // For example, an arc 200 px long at progress 0.25 gives 50, so only the first 50 px
            // are drawn.
            secondaryLength = secondaryMeasure.length * secondaryProgress
            // At progress 0 the stop distance is 0 and getSegment leaves the destination
            // untouched, so the segment stays as empty as the build reset it and nothing is drawn.
            secondaryMeasure.getSegment(0f, secondaryLength, secondarySegment, true)
            canvas.drawPath(secondarySegment, routePaint)
        }
    }

    private fun drawPrimary(canvas: Canvas) {
        if (primaryComplete) {
            canvas.drawPath(primaryPath, blurPaint)
        } else {
            primaryLength = primaryMeasure.length * primaryProgress
            primaryMeasure.getSegment(0f, primaryLength, primarySegment, true)
            canvas.drawPath(primarySegment, blurPaint)
        }
    }

    /**
     * Places the circle's center on the perpendicular bisector of start and end, so both points
     * lie on it, then traces the arc between them. For start (0,100) and end (100,0): mid is
     * (50,50), radius is 70.71, slope is -1, perpSlope is 1, and center becomes (120.71,120.71).
     */
    private fun buildSecondaryArc(
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float,
        animate: Boolean,
    ) {
        val start = PointF(startX, startY)
        val end = PointF(endX, endY)

        // Distance between two points
        val dist = sqrt(
            (end.x - start.x).pow(2) +
                    (end.y - start.y).pow(2)
        )

        // Radius
        val radius = dist / 2
        // Midpoint
        val mid = PointF(
            (start.x + end.x) / 2, (start.y + end.y) / 2
        )
        // Direction to center (perpendicular to start-end line)
        val slope = (end.y - start.y) / (end.x - start.x)
        val perpSlope = -1 / slope
        // Shift the center along the perpendicular by the radius, side chosen by vertical order of the points
        val center = PointF()
        val offset = radius

        // Start below end on screen (larger y) pushes the center to the right of the midpoint;
        // otherwise it goes to the left.
        if (start.y > end.y) {
            center.x = mid.x + offset
        } else {
            center.x = mid.x - offset
        }

        // Keeps the center on the line through the midpoint with slope perpSlope, which keeps it
        // equidistant from both points. A horizontal segment (slope 0) has a vertical bisector and
        // an infinite perpSlope, so its center is put straight below the midpoint by offset.
        if (slope == 0f) {
            center.x = mid.x
            center.y = mid.y + offset
        } else {
            center.y = perpSlope * (center.x - mid.x) + mid.y
        }

        if (end.x > start.x) {
            center.x = center.x
            center.y = center.y
        } else {
            // Reflects the center through the midpoint when end lies left of start, so the arc
            // bulges to the other side.
            center.x = 2 * mid.x - center.x
            center.y = 2 * mid.y - center.y
        }

        // Radius (distance from center to start point)
        val radiusActual = sqrt((center.x - start.x).pow(2) + (center.y - start.y).pow(2))

        // Vectors from center to start/end
        val startVec = PointF(start.x - center.x, start.y - center.y)
        // In the example, radiusActual is sqrt(120.71² + 20.71²) ≈ 122.47, larger than half the
        // distance because the center moved a full radius along x.
        val endVec = PointF(end.x - center.x, end.y - center.y)

        // Normalize vectors
        val startLen = sqrt(startVec.x.pow(2) + startVec.y.pow(2))
        val endLen = sqrt(endVec.x.pow(2) + endVec.y.pow(2))
        startVec.x /= startLen
        startVec.y /= startLen
        endVec.x /= endLen
        endVec.y /= endLen

        // Angle of start vector
        val startAngle = Math.toDegrees(atan2(startVec.y.toDouble(), startVec.x.toDouble())).toFloat()

        // Sweep angle between vectors
        var sweepAngle = Math.toDegrees(
            acos(
                startVec.x * endVec.x + startVec.y * endVec.y
            ).toDouble()
        ).toFloat()

        // Determine direction of sweep (clockwise or counterclockwise)
        val cross = startVec.x * endVec.y - startVec.y * endVec.x
        // acos gives 0 to 180 degrees, so the arc never takes the longer way round. Screen y grows
        // downward, so atan2 angles match arcTo, where positive sweeps are clockwise; the cross
        // product's sign picks the direction. In the example, startAngle ≈ -170.3, sweep ≈ +70.5,
        // ending at ≈ -99.7, the end point's angle.
        if (cross < 0) {
            sweepAngle = -sweepAngle
        }

        // Bounding rect for arc
        val rect = RectF(
            center.x - radiusActual,
            center.y - radiusActual,
            center.x + radiusActual,
            center.y + radiusActual
        )

        // Draw arc path
        secondaryPath.reset()
        secondarySegment.reset()
        secondaryLength = 0f
        // forceMoveTo starts the arc as its own contour at its first point instead of joining it
        // to an earlier point with a line.
        secondaryPath.arcTo(
            rect, startAngle, sweepAngle, true
        )

        // Not forcing closure keeps the measured length to the arc alone, with no closing chord.
        secondaryMeasure.setPath(secondaryPath, false)

        // Animate the route line if needed
        if (animate) {
            secondaryAnimator?.cancel()
            secondaryComplete = false
            secondaryProgress = 0f
            secondaryAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 1000
                addUpdateListener { animation ->
                    secondaryProgress = animation.animatedValue as Float
                    invalidate()
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        secondaryComplete = true
                    }
                })
                start()
            }
        } else {
            // Without animation the full arc is drawn on the next frame.
            secondaryComplete = true
        }
    }

    /**
     * Resets the straight line from start to end and its progress first, so a new route begins
     * drawing from zero.
     */
    private fun buildPrimaryLine(
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float,
        animate: Boolean,
    ) {

        primaryPath.reset()
        primarySegment.reset()
        primaryLength = 0f
        primaryComplete = false
        primaryProgress = 0f
        primaryPath.moveTo(startX, startY)
        primaryPath.lineTo(endX, endY)
        primaryMeasure.setPath(primaryPath, false)

        if (animate) {
            primaryAnimator?.cancel()
            primaryComplete = false
            primaryAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 1000
                addUpdateListener { animation ->
                    primaryProgress = animation.animatedValue as Float
                    invalidate()
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        primaryComplete = true
                    }
                })
                start()
            }
        } else {
            primaryComplete = true
        }
    }
}
