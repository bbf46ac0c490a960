/*
 * Draws an animated route overlay between two screen points: a thin straight line and a curved arc
 * grow from start to end over 500 ms, and then a darker trail sweeps along the same arc again and
 * again. startRoute builds each shape into a Path and hands it to a PathMeasure. It then starts a
 * ValueAnimator whose 0-to-1 value is stored as a progress field and triggers invalidate. onDraw
 * asks each PathMeasure for the leading fraction of its path and strokes it, or strokes the whole
 * path once that animator has ended. hide and detaching cancel all animators, and hide also stops
 * drawing until the next startRoute.
 */
package xyz.be.delivery.ui.selectonmap.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import xyz.be.customer.R
import xyz.be.new_core_ui.common.dpToPx
import kotlin.math.acos
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

class MapOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // Line stuff
    private val linePaint = Paint().apply {
        color = context.getColor(R.color.be_sty_color_neutral_neutral200)
        style = Paint.Style.STROKE

        strokeWidth = context.dpToPx(2f)
    }
    private val linePath = Path()
    private val lineSegmentPath = Path()

    private val lineMeasure = PathMeasure()
    /**
     * Set by the animator's end callback; once true, drawLine strokes linePath whole instead of
     * extracting a segment.
     */
    private var lineComplete = false

    private var linePathLength = 0f
    /**
     * Fraction from 0 to 1 of the line to draw, written by lineAnimator and read in onDraw.
     */
    private var lineProgress = 0f

    private var lineAnimator: ValueAnimator? = null

    // Arc stuff
    private val arcPaint = Paint().apply {
        color = context.getColor(R.color.be_sty_color_neutral_neutral400)
        style = Paint.Style.STROKE

        strokeWidth = context.dpToPx(3f)
    }
    private val arcPath = Path()
    private val arcSegmentPath = Path()

    private val arcMeasure = PathMeasure()
    /**
     * Same role as lineComplete, but for the arc.
     */
    private var arcComplete = false

    private var arcPathLength = 0f
    private var arcProgress = 0f

    private var arcAnimator: ValueAnimator? = null

    // Trail stuff
    private val trailPaint = Paint().apply {
        color = context.getColor(R.color.be_sty_color_neutral_neutral900)
        style = Paint.Style.STROKE

        strokeWidth = context.dpToPx(3f)
    }
    private val trailPath = Path()
    private val trailSegmentPath = Path()

    private val trailMeasure = PathMeasure()

    private var trailPathLength = 0f
    private var trailProgress = 0f

    private var trailAnimator: ValueAnimator? = null

    // Other stuff
    private var hidden = false

    /**
     * Stops every animator and redraws, so that onDraw returns early and the overlay vanishes; the
     * paths are kept and are only rebuilt by the next startRoute.
     */
    fun hide() {
        hidden = true
        lineAnimator?.cancel()
        arcAnimator?.cancel()
        trailAnimator?.cancel()

        invalidate()
    }

    fun startRoute(
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float
    ) {
        // Cleared first so that the frames produced by the new animators are drawn.
        hidden = false
        startLineAnimation(
            startX = startX,
            startY = startY,
            endX = endX,
            endY = endY
        )
        startArcAnimation(
            startX = startX,
            startY = startY,
            endX = endX,
            endY = endY
        )
    }

    /**
     * The trail animator repeats forever, so it is cancelled here to keep it from invalidating a
     * view that is no longer in a window.
     */
    override fun onDetachedFromWindow() {
        lineAnimator?.cancel()
        arcAnimator?.cancel()
        trailAnimator?.cancel()

        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        if (hidden) {
            return
        }

        // Draw line, arc and trail
        drawLine(canvas)
        // Later draws paint over earlier ones, so the arc covers the line where they meet and the
        // darkest trail sits on top.
        drawArc(canvas)
        drawTrail(canvas)
    }

    private fun drawTrail(canvas: Canvas) {
        // Takes the first trailProgress share of the arc; with an arc of 300 px and progress 0.4,
        // the stroked segment runs from 0 to 120 px.
        trailPathLength = trailMeasure.length * trailProgress

        trailMeasure.getSegment(
            0f,
            trailPathLength,
            trailSegmentPath,
            true
        )

        canvas.drawPath(trailSegmentPath, trailPaint)
    }

    private fun drawArc(canvas: Canvas) {
        if (arcComplete.not()) {
            arcPathLength = arcMeasure.length * arcProgress

            arcMeasure.getSegment(
                0f,
                arcPathLength,
                arcSegmentPath,
                true
            )

            canvas.drawPath(arcSegmentPath, arcPaint)
        } else {
            canvas.drawPath(arcPath, arcPaint)
        }
    }

    private fun drawLine(canvas: Canvas) {
        if (lineComplete.not()) {
            linePathLength = lineMeasure.length * lineProgress

            lineMeasure.getSegment(
                0f,
                linePathLength,
                lineSegmentPath,
                true
            )

            canvas.drawPath(lineSegmentPath, linePaint)
        } else {
            canvas.drawPath(linePath, linePaint)
        }
    }

    private fun startArcAnimation(startX: Float, startY: Float, endX: Float, endY: Float) {
        // Calculate the center of the circle and radius
        val start = PointF(startX, startY)
        val end = PointF(endX, endY)
        // This radius is a quarter of the chord and sets how far the center moves off the chord;
        // the circle actually drawn uses relativeRadius.
        val radius = sqrt((end.x - start.x).pow(2) + (end.y - start.y).pow(2)) / 4
        val midPoint = PointF((start.x + end.x) / 2, (start.y + end.y) / 2)
        // perpSlope is the direction of the chord's perpendicular bisector; keeping the center on
        // it makes the circle pass through both points.
        val slope = (end.y - start.y) / (end.x - start.x)
        val perpSlope = -1 / slope
        val center = PointF()

        // Calculate center of the circle
        // Determine the center of the circle based on the positions of the points
        if (start.y > end.y) {
            // For start (0, 8) and end (8, 0): the chord is about 11.31, so radius is about 2.83,
            // midpoint is (4, 4), slope is -1 and perpSlope is 1. Because start.y > end.y, the
            // center comes out at (6.83, 6.83).
            center.x = midPoint.x + radius
            center.y = midPoint.y + perpSlope * (center.x - midPoint.x)
        } else {
            center.x = midPoint.x - radius
            center.y = midPoint.y + perpSlope * (center.x - midPoint.x)
        }

        if (end.x > start.x) {
            center.x = center.x
        } else {
            // When end is left of or level with start, the center is mirrored through the midpoint
            // to the other side of the chord, which flips the bend of the arc.
            center.x = 2 * midPoint.x - center.x
            center.y = 2 * midPoint.y - center.y
        }

        // A level chord has a vertical bisector, so the center sits directly below the midpoint.
        if (slope == 0f) {
            center.x = midPoint.x
            center.y = midPoint.y + radius
        }

        // Calculate the angles to start and end points
        val relativeRadius = sqrt((center.x - start.x).pow(2) + (center.y - start.y).pow(2))
        // Because the center lies on the perpendicular bisector, relativeRadius is also the
        // distance to end; in the example it is about 6.93. The two vectors are normalised below
        // so that their dot product is the cosine of the angle between them.
        val startVector = PointF(start.x - center.x, start.y - center.y)
        val endVector = PointF(end.x - center.x, end.y - center.y)
        val startLength =
            sqrt(startVector.x.pow(2) + startVector.y.pow(2))
        val endLength = sqrt(endVector.x.pow(2) + endVector.y.pow(2))

        startVector.x /= startLength
        startVector.y /= startLength
        endVector.x /= endLength
        endVector.y /= endLength

        val startAngle =
            Math.toDegrees(atan2(startVector.y.toDouble(), startVector.x.toDouble())).toFloat()
        val dotProduct = startVector.x * endVector.x + startVector.y * endVector.y
        // acos only yields 0 to 180 degrees; in the example the start angle is about 170.3 and the
        // sweep about 109.5.
        var sweepAngle = Math.toDegrees(acos(dotProduct).toDouble()).toFloat()

        // Determine the direction of the arc
        val crossProduct = startVector.x * endVector.y - startVector.y * endVector.x
        // The sign of the cross product picks the turn. Canvas angles grow clockwise on screen, so
        // a positive value (0.94 in the example) sweeps clockwise and ends near 279.8 degrees, the
        // angle of the end vector.
        if (crossProduct < 0) {
            sweepAngle = -sweepAngle
        }

        val arcRect = RectF(
            center.x - relativeRadius,
            center.y - relativeRadius,
            center.x + relativeRadius,
            center.y + relativeRadius
        )

        arcAnimator?.cancel()

        // Init arc path
        arcPath.reset()
        arcSegmentPath.reset()

        arcPathLength = 0f
        arcComplete = false
        arcProgress = 0f

        // forceMoveTo begins a new contour at the arc's first point rather than joining it to the
        // path's current point.
        arcPath.arcTo(arcRect, startAngle, sweepAngle, true)
        arcMeasure.setPath(arcPath, false)

        // Init arc animation
        arcAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            // Same duration as the line, so both finish growing together.
            duration = 500

            addUpdateListener {
                arcProgress = it.animatedValue as Float

                invalidate()
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    arcComplete = true
                }
            })

            start()
        }

        // Init trail animation
        trailPath.reset()
        trailSegmentPath.reset()

        trailPathLength = 0f
        trailProgress = 0f

        trailPath.arcTo(arcRect, startAngle, sweepAngle, true)
        trailMeasure.setPath(trailPath, false)

        trailAnimator?.cancel()

        trailAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1500
            interpolator = LinearInterpolator()
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            // The 750 ms delay starts the trail after the 500 ms arc has finished growing; the
            // trail then runs linearly for 1500 ms and restarts from 0 indefinitely.
            startDelay = 750

            addUpdateListener {
                trailProgress = it.animatedValue as Float

                invalidate()
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationRepeat(animation: Animator) {
                    // Rebuilds the trail path from the same captured rectangle and angles on every
                    // repeat.
                    trailPath.reset()
                    trailSegmentPath.reset()

                    trailPathLength = 0f
                    trailProgress = 0f

                    trailPath.arcTo(arcRect, startAngle, sweepAngle, true)
                    trailMeasure.setPath(trailPath, false)
                }
            })

            start()
        }
    }

    private fun startLineAnimation(
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float
    ) {
        lineAnimator?.cancel()

        linePath.reset()
        lineSegmentPath.reset()

        linePathLength = 0f
        lineComplete = false
        lineProgress = 0f

        // A single straight segment, so the line grows from start toward end as lineProgress
        // rises.
        linePath.moveTo(startX, startY)
        linePath.lineTo(endX, endY)

        lineMeasure.setPath(linePath, false)

        lineAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500

            addUpdateListener {
                lineProgress = it.animatedValue as Float

                invalidate()
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    lineComplete = true
                }
            })

            start()
        }
    }
}
