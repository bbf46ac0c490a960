/*
 * Draws an animated pickup route over a map as three stroked layers: a straight line between two
 * screen points, a curved arc between the same points, and a darker segment that keeps sweeping
 * along that arc. showRoute rebuilds the paths and starts the animators. Each animator update
 * stores a 0..1 progress value and invalidates, and onDraw then cuts each path to that fraction
 * with its PathMeasure. The line and arc each grow once over 500 ms and are then drawn whole,
 * while the sweep loops without end after a 750 ms delay. hide and detaching from the window
 * cancel all three animators.
 */
package xyz.be.transport.presentation.confirm_pick_up.widgets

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

import kotlin.jvm.JvmOverloads
import kotlin.math.acos
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

import xyz.be.customer.R
import xyz.be.new_core_ui.common.dpToPx

class MapOverlayView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
    // When true, onDraw draws nothing; showRoute clears it again.
    private var hidden = false
    private val firstPaint =
        Paint().apply {
            color = context.getColor(R.color.be_sty_color_neutral_neutral200)
            style = Paint.Style.STROKE
            strokeWidth = context.dpToPx(2f)
        }
    // The full straight path; firstSegment receives the partial copy that is drawn while firstDone
    // is false.
    private val firstLine = Path()
    private val firstSegment = Path()
    private val firstMeasure = PathMeasure()
    // Fraction 0..1 of firstLine to draw, written by firstAnimator's update listener.
    private var firstProgress = 0f
    private var firstLength = 0f
    // Set when firstAnimator ends; from then on drawFirst draws firstLine whole instead of
    // measuring a segment.
    private var firstDone = false
    private var firstAnimator: ValueAnimator? = null

    private val secondPaint =
        Paint().apply {
            color = context.getColor(R.color.be_sty_color_neutral_neutral400)
            style = Paint.Style.STROKE
            strokeWidth = context.dpToPx(3f)
        }
    // The second and third groups hold identical arcs built from the same bounds and angles, so
    // the darker sweep always runs exactly over the lighter arc.
    private val secondArc = Path()
    private val secondSegment = Path()
    private val secondMeasure = PathMeasure()
    private var secondProgress = 0f
    private var secondLength = 0f
    private var secondDone = false
    private var secondAnimator: ValueAnimator? = null

    private val thirdPaint =
        Paint().apply {
            color = context.getColor(R.color.be_sty_color_neutral_neutral900)
            style = Paint.Style.STROKE
            strokeWidth = context.dpToPx(3f)
        }
    private val thirdArc = Path()
    private val thirdSegment = Path()
    private val thirdMeasure = PathMeasure()
    private var thirdProgress = 0f
    private var thirdLength = 0f
    private var loopAnimator: ValueAnimator? = null

    // The drawing order sets the layering: the line at the bottom, then the arc, then the sweep on
    // top.
    override fun onDraw(canvas: Canvas) {
        if (hidden) return
        drawFirst(canvas)
        drawSecond(canvas)
        drawThird(canvas)
    }

    fun hide() {
        hidden = true
        firstAnimator?.cancel()
        secondAnimator?.cancel()
        loopAnimator?.cancel()
        invalidate()
    }

    // Stopping the animators here keeps their update listeners from invalidating a view that is no
    // longer attached.
    override fun onDetachedFromWindow() {
        firstAnimator?.cancel()
        secondAnimator?.cancel()
        loopAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    // Coordinates are in this view's pixel space; the line and arc animators start together, so
    // both grow over the same 500 ms.
    fun showRoute(
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float,
    ) {
        hidden = false
        animateLine(startX, startY, endX, endY)
        animateArc(startX, startY, endX, endY)
    }

    private fun drawThird(canvas: Canvas) {
        // The visible part is always a prefix of the arc: with an arc 200 px long and progress
        // 0.25, the segment covers 0 to 50 px.
        val stopDistance = thirdMeasure.length * thirdProgress
        thirdLength = stopDistance
        thirdMeasure.getSegment(0f, stopDistance, thirdSegment, true)
        canvas.drawPath(thirdSegment, thirdPaint)
    }

    private fun drawSecond(canvas: Canvas) {
        if (secondDone) {
            canvas.drawPath(secondArc, secondPaint)
        } else {
            val stopDistance = secondMeasure.length * secondProgress
            secondLength = stopDistance
            secondMeasure.getSegment(0f, stopDistance, secondSegment, true)
            canvas.drawPath(secondSegment, secondPaint)
        }
    }

    private fun drawFirst(canvas: Canvas) {
        if (firstDone) {
            canvas.drawPath(firstLine, firstPaint)
        } else {
            val stopDistance = firstMeasure.length * firstProgress
            firstLength = stopDistance
            firstMeasure.getSegment(0f, stopDistance, firstSegment, true)
            canvas.drawPath(firstSegment, firstPaint)
        }
    }

    private fun animateArc(
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float,
    ) {
        val pointA = PointF(startX, startY)
        val pointB = PointF(endX, endY)
        // The center is placed by shifting x away from the midpoint by a quarter of the A–B
        // distance; a horizontal A–B has a vertical bisector, so there y is shifted down by that
        // quarter instead. Example: A (0,0) and B (8,8) are 11.31 apart, so primaryRadius is 2.83
        // and the midpoint is (4,4).
        val primaryRadius = sqrt((pointB.x - pointA.x).pow(2) + (pointB.y - pointA.y).pow(2)) / 4f
        val midX = (pointA.x + pointB.x) / 2f
        val midY = (pointA.y + pointB.y) / 2f
        // In the example lineSlope is 1, so perpSlope is −1.
        val lineSlope = (pointB.y - pointA.y) / (pointB.x - pointA.x)
        val perpSlope = -1 / lineSlope
        val pointO = PointF()

        // Arc center lies on the perpendicular bisector of the segment between both points
        val tempX = if (lineSlope == 0f) midX else if (startY > endY) (midX + primaryRadius) else (midX - primaryRadius)
        // In the example startY 0 is not greater than endY 8, so tempX = 4 − 2.83 = 1.17 and tempY
        // = −1 × (1.17 − 4) + 4 = 6.83.
        val tempY = if (lineSlope == 0f) (midY + primaryRadius) else (perpSlope * (tempX - midX) + midY)

        // When B is left of A the candidate is mirrored through the midpoint, which puts the
        // center on the other side of the segment; in the example B is to the right, so O stays at
        // (1.17, 6.83).
        if (pointB.x > pointA.x) {
            pointO.x = tempX
            pointO.y = tempY
        } else {
            pointO.x = (midX * 2) - tempX
            pointO.y = 2 * midY - tempY
        }
        // Because O is on the bisector, this radius also reaches B; in the example it is about
        // 6.93.
        val radius = sqrt((pointO.x - pointA.x).pow(2) + (pointO.y - pointA.y).pow(2))
        val vecA = PointF(pointA.x - pointO.x, pointA.y - pointO.y)
        val vecB = PointF(pointB.x - pointO.x, pointB.y - pointO.y)
        val magnitudeA = sqrt(vecA.x.pow(2) + vecA.y.pow(2))
        val magnitudeB = sqrt(vecB.x.pow(2) + vecB.y.pow(2))
        vecA.x /= magnitudeA
        vecA.y /= magnitudeA
        vecB.x /= magnitudeB
        vecB.y /= magnitudeB
        // The start angle for arcTo is A's direction from O in degrees, measured in the view's
        // y-down coordinates, the same convention arcTo uses.
        val angleA = Math.toDegrees(atan2(vecA.y.toDouble(), vecA.x.toDouble())).toFloat()
        val dotProduct = vecA.x * vecB.x + vecA.y * vecB.y
        // acos of the unit-vector dot product lies in 0..180 degrees, so the sweep never exceeds
        // half a circle and the arc takes the shorter way from A to B.
        val angleB = Math.toDegrees(acos(dotProduct).toDouble()).toFloat()
        val crossProduct = vecA.x * vecB.y - vecA.y * vecB.x
        // The sign of the cross product picks the sweep direction, so the arc ends at B and not at
        // B's mirror image across the line OA.
        val arcAngle = if (crossProduct < 0) -1 * angleB else angleB
        val arcBounds =
            RectF(
                pointO.x - radius,
                pointO.y - radius,
                pointO.x + radius,
                pointO.y + radius,
            )

        // Cancelling the previous animator stops it from writing secondProgress for an older
        // route. It comes before the resets, because cancel runs the old end listener, which
        // would set secondDone back to true.
        secondAnimator?.cancel()
        // arcTo adds to the existing path, so without these resets a second showRoute would still
        // draw the old arc.
        secondArc.reset()
        secondSegment.reset()
        secondLength = 0f
        secondDone = false
        secondProgress = 0f
        secondArc.arcTo(arcBounds, angleA, arcAngle, true)
        // setPath must come after the rebuild, because the measure works on the path as it was
        // when set; forceClosed false keeps the length to the open arc.
        secondMeasure.setPath(secondArc, false)
        secondAnimator =
            ValueAnimator
                .ofFloat(0f, 1f)
                .apply {
                    duration = 500
                    addUpdateListener {
                        secondProgress = it.animatedValue as Float
                        invalidate()
                    }
                    addListener(
                        object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                // From here on drawSecond draws the whole arc.
                                secondDone = true
                            }
                        },
                    )
                }.also { it.start() }

        thirdArc.reset()
        thirdSegment.reset()
        thirdLength = 0f
        thirdProgress = 0f
        thirdArc.arcTo(arcBounds, angleA, arcAngle, true)
        thirdMeasure.setPath(thirdArc, false)
        loopAnimator?.cancel()
        loopAnimator =
            ValueAnimator
                .ofFloat(0f, 1f)
                .apply {
                    duration = 1500
                    // The linear interpolator gives a constant sweep speed, with each pass taking
                    // 1500 ms.
                    interpolator = LinearInterpolator()
                    repeatMode = ValueAnimator.RESTART
                    repeatCount = ValueAnimator.INFINITE
                    // The 750 ms delay lets the 500 ms line and arc animations finish first; until
                    // then thirdProgress stays 0 and drawThird draws an empty segment.
                    startDelay = 750
                    addUpdateListener {
                        thirdProgress = it.animatedValue as Float
                        invalidate()
                    }

                    addListener(
                        object : AnimatorListenerAdapter() {
                            override fun onAnimationRepeat(animation: Animator) {
                                // Each repeat rebuilds the arc from the captured arcBounds, angleA
                                // and arcAngle and clears the segment, so the next pass starts
                                // again at A.
                                thirdArc.reset()
                                thirdSegment.reset()
                                thirdLength = 0f
                                thirdProgress = 0f
                                thirdArc.arcTo(arcBounds, angleA, arcAngle, true)
                                thirdMeasure.setPath(thirdArc, false)
                            }
                        },
                    )
                }.also { it.start() }
    }

    private fun animateLine(
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float,
    ) {
        // As with the arc, the old animator is cancelled before the resets (its end listener sets
        // firstDone), and the resets drop the previous route's line and segment before the new
        // line is built.
        firstAnimator?.cancel()
        firstLine.reset()
        firstSegment.reset()
        firstLength = 0f
        firstDone = false
        firstProgress = 0f
        firstLine.moveTo(startX, startY)
        firstLine.lineTo(endX, endY)
        firstMeasure.setPath(firstLine, false)
        firstAnimator =
            ValueAnimator
                .ofFloat(0f, 1f)
                .apply {
                    duration = 500
                    addUpdateListener {
                        firstProgress = it.animatedValue as Float
                        invalidate()
                    }
                    addListener(
                        object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                firstDone = true
                            }
                        },
                    )
                }.also { (it.start()) }
    }
}
