/*
 * Draws an animated route overlay between two screen points: a thin straight line, a thicker arc
 * bowing to one side of it (lying flat on the line when both points share a y), and a dark pulse
 * that keeps sweeping along that arc. startAnimation
 * builds the line path and the arc path and points a PathMeasure at each. It then starts value
 * animators whose 0..1 fractions onDraw reads to draw the part of each path up to fraction times
 * its length. The line and the arc grow once over 500 ms and are then drawn whole. The pulse
 * starts after 750 ms and loops every 1500 ms until hide or detachment cancels it, and hide blanks
 * the view by skipping onDraw.
 */
package xyz.be.transport.presentation.select_on_map.widgets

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
import kotlin.math.acos
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt
import xyz.be.customer.R
import xyz.be.new_core_ui.common.dpToPx

/**
 * Until startAnimation is called all paths are empty, so nothing visible is drawn.
 */
class MapOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // Line Animation
    private val basePaint = Paint().apply {
        this.color = context.getColor(R.color.be_sty_color_neutral_neutral200)
        style = Paint.Style.STROKE
        strokeWidth = context.dpToPx(2f)
    }

    private val linePath = Path()
    private val lineDstPath = Path()
    /**
     * Set by the line animator's end callback; once true, drawLine draws the whole linePath
     * instead of a measured segment.
     */
    private var lineDoneAnimation: Boolean = false
    private val pathMeasure = PathMeasure()
    /**
     * Progress of the line animation in 0..1, written by the animator's update listener.
     */
    private var fraction = 0f
    /**
     * Length of linePath drawn so far, recomputed on each draw as fraction times the measured
     * length.
     */
    private var distance = 0f
    private var animator: ValueAnimator? = null

    // Curve Animation
    private val curvePaint = Paint().apply {
        this.color = context.getColor(R.color.be_sty_color_neutral_neutral400)
        style = Paint.Style.STROKE
        strokeWidth = context.dpToPx(3f)
    }
    private val curvePath = Path()
    private val curveDstPath = Path()
    /**
     * Same role as lineDoneAnimation, but for curvePath and drawCurve.
     */
    private var doneCurveAnimation: Boolean = false
    private var curveFraction = 0f
    private var curveDistance = 0f
    private val curvePathMeasure = PathMeasure()
    private var curveAnimator: ValueAnimator? = null

    // Pulse Animation
    private var pulseFraction = 0f
    private var pulseDistance = 0f
    private val pulsePaint = Paint().apply {
        color = context.getColor(R.color.be_sty_color_neutral_neutral900)
        style = Paint.Style.STROKE
        strokeWidth = context.dpToPx(3f)
    }
    private val pulsePath = Path()
    private val pulseDstPath = Path()
    private val pulsePathMeasure = PathMeasure()
    private var pulseAnimator: ValueAnimator? = null

    // Visibility
    private var hide: Boolean = false

    /* Draw curve base on given x and y */
    private fun animateCurve(startX: Float, startY: Float, endX: Float, endY: Float) {
        val start = PointF(startX, startY)
        val end = PointF(endX, endY)
        // This is the chord length between the two points; a quarter of it becomes the x step used
        // to place the arc centre on the perpendicular bisector.
        val delta = sqrt((end.x - start.x).pow(2) + (end.y - start.y).pow(2))
        val radius = delta / 4
        val halfPoint = PointF((start.x + end.x) / 2, (start.y + end.y) / 2)
        // This is the chord slope; the next line gives the slope of the perpendicular through
        // halfPoint, along which the centre is found.
        val slope = (end.y - start.y) / (end.x - start.x)
        val opSlope = -1 / slope
        val center = PointF()
        // The x step goes right when start lies below end on screen and left otherwise, which
        // picks the side of the chord the arc bows towards.
        val midPerp = if (start.y > end.y) {
            halfPoint.x + radius
        } else {
            halfPoint.x - radius
        }
        val midResult = halfPoint.y + opSlope * (midPerp - halfPoint.x)
        // When end is not right of start, the candidate centre is mirrored through halfPoint.
        // Example: start (0,0) and end (100,100) give delta 141.4, step 35.4, halfPoint (50,50)
        // and opSlope -1. That yields midPerp 14.6 and midResult 85.4, and since end.x > start.x
        // the centre is (14.6, 85.4).
        if (end.x > start.x) {
            center.x = midPerp
            center.y = midResult
        } else {
            center.x = halfPoint.x * 2 - midPerp
            center.y = halfPoint.y * 2 - midResult
        }
        // Because the centre lies on the perpendicular bisector, start and end are equally far
        // from it, so this is the arc radius (about 86.6 in the example).
        val trueRadius = sqrt((center.x - start.x).pow(2) + (center.y - start.y).pow(2))

        // These are vectors from the centre to each point; they are scaled to unit length below so
        // that their dot product is the cosine of the angle between them.
        var trueStart = PointF(start.x - center.x, start.y - center.y)
        var trueEnd = PointF(end.x - center.x, end.y - center.y)

        val startDistance = sqrt(trueStart.x.pow(2) + trueStart.y.pow(2))
        val endDistance = sqrt(trueEnd.x.pow(2) + trueEnd.y.pow(2))

        trueStart.x /= startDistance
        trueStart.y /= startDistance
        trueEnd.x /= endDistance
        trueEnd.y /= endDistance

        // Continuing the example, trueStart (-0.17,-0.99) gives a start angle of about -99.7°.
        // trueEnd (0.99,0.17) gives a dot product of -0.33, so the angle is about 109.5°. The
        // cross product is positive, so the sweep is +109.5° and the arc ends near 9.8°, where the
        // end point lies.
        val startAngle = Math.toDegrees(atan2(trueStart.y.toDouble(), trueStart.x.toDouble())).toFloat()
        val dot = trueStart.x * trueEnd.x + trueStart.y * trueEnd.y
        val angle = Math.toDegrees(acos(dot).toDouble()).toFloat()
        // Cross product to determine if arc goes clockwise or counter-clockwise
        val cross = trueStart.x * trueEnd.y - trueStart.y * trueEnd.x
        // If cross product is negative, arc is clockwise (negative angle)
        val arcAngle = if (cross < 0) -angle else angle

        // This is the bounding square of the circle, which arcTo takes to define the oval.
        val circle = RectF(
            center.x - trueRadius,
            center.y - trueRadius,
            center.x + trueRadius,
            center.y + trueRadius
        )

        // Reset and build the curve arc
        curvePath.reset()
        curveDstPath.reset()
        curveDistance = 0F
        curveFraction = 0f


        // With forceMoveTo true, the arc begins with a moveTo at the start point rather than
        // joining earlier path content.
        addArc(curvePath, circle, startAngle, arcAngle, start, end)
        // The measure is re-pointed whenever curvePath is rebuilt, since drawCurve reads its
        // length on every frame.
        curvePathMeasure.setPath(curvePath, false)

        // Stops a previous curve run so two animators never write curveFraction at once.
        curveAnimator?.cancel()
        // cancel() runs the old animator's end callback at once, while curveAnimator still points
        // at it, so the flag is cleared only after the cancel.
        doneCurveAnimation = false

        curveAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            duration = 500
            addUpdateListener { va ->
                curveFraction = va.animatedValue as Float
                invalidate()
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    doneCurveAnimation = true
                }
            })

            start()
        }

        // The pulse traces the same arc with its own path and measure, so it can restart without
        // touching the curve.
        pulsePath.reset()
        pulseDstPath.reset()
        pulseDistance = 0F
        pulseFraction = 0f

        addArc(pulsePath, circle, startAngle, arcAngle, start, end)
        pulsePathMeasure.setPath(pulsePath, false)

        pulseAnimator?.cancel()
        pulseAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            duration = 1500
            interpolator = LinearInterpolator()
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            // The delay starts the pulse 250 ms after the 500 ms curve draw has finished.
            startDelay = 750
            addUpdateListener { valueAnimator ->
                pulseFraction = valueAnimator.animatedValue as Float
                invalidate()
            }

            addListener(object: AnimatorListenerAdapter() {
                // On each loop the pulse path and measure are rebuilt from the captured circle and
                // angles, and the fraction is zeroed, so the sweep restarts from the start point.
                override fun onAnimationRepeat(animation: Animator) {
                    pulsePath.reset()
                    pulseDstPath.reset()
                    pulseDistance = 0F
                    pulseFraction = 0f

                    addArc(pulsePath, circle, startAngle, arcAngle, start, end)
                    pulsePathMeasure.setPath(pulsePath, false)
                }
            })

            start()
        }
    }

    // A chord with equal y values has a vertical perpendicular, so the arc flattens to the chord.
    private fun addArc(path: Path, circle: RectF, startAngle: Float, arcAngle: Float, start: PointF, end: PointF) {
        if (start.y == end.y) {
            path.moveTo(start.x, start.y)
            path.lineTo(end.x, end.y)
        } else {
            path.arcTo(circle, startAngle, arcAngle, true)
        }
    }

    private fun drawPulse(canvas: Canvas) {
        // The pulse is a growing part of the arc from its start: at fraction 0.5 it covers half
        // the arc length.
        pulseDistance = pulseFraction * pulsePathMeasure.length
        pulsePathMeasure.getSegment(0f, pulseDistance, pulseDstPath, true)
        canvas.drawPath(pulseDstPath, pulsePaint)
    }

    private fun drawCurve(canvas: Canvas) {
        if (doneCurveAnimation) {
            canvas.drawPath(curvePath, curvePaint)
        } else {
            curveDistance = curveFraction * curvePathMeasure.length
            curvePathMeasure.getSegment(0f, curveDistance, curveDstPath, true)
            canvas.drawPath(curveDstPath, curvePaint)
        }
    }

    private fun drawLine(canvas: Canvas) {
        if (lineDoneAnimation) {
            canvas.drawPath(linePath, basePaint)
        } else {
            // Example: a 300 px line at fraction 0.4 draws its first 120 px.
            distance = fraction * pathMeasure.length
            pathMeasure.getSegment(0f, distance, lineDstPath, true)
            canvas.drawPath(lineDstPath, basePaint)
        }
    }

    /**
     * Builds a two-point path and animates its drawn length from zero to full over 500 ms with the
     * default interpolator.
     */
    private fun animateLine(startX: Float, startY: Float, endX: Float, endY: Float) {
        linePath.reset()
        lineDstPath.reset()
        distance = 0F
        fraction = 0f

        linePath.moveTo(startX, startY)
        linePath.lineTo(endX, endY)

        pathMeasure.setPath(linePath, false)
        animator?.cancel()
        // As for the curve: the cancelled animator's end callback has already run here.
        lineDoneAnimation = false

        animator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            duration = 500
            addUpdateListener { va ->
                fraction = va.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    lineDoneAnimation = true
                }
            })
            start()
        }
    }

    /**
     * Stops all three animators and redraws so onDraw sees hide and draws nothing; drawing only
     * resumes through startAnimation.
     */
    fun hide() {
        hide = true;
        animator?.cancel()
        curveAnimator?.cancel()
        pulseAnimator?.cancel()
        invalidate()
    }

    /**
     * Clears hide, then rebuilds and restarts the line, curve and pulse from the same two points
     * in view coordinates.
     */
    fun startAnimation(startX: Float, startY: Float, endX: Float, endY: Float) {
        hide = false
        animateLine(startX, startY, endX, endY)
        animateCurve(startX, startY, endX, endY)
    }

    /**
     * Cancelling here stops the endlessly repeating pulse from invalidating a detached view.
     */
    override fun onDetachedFromWindow() {
        animator?.cancel()
        curveAnimator?.cancel()
        pulseAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Drawing in this order puts the pulse on top of the curve and the curve on top of the line.
     */
    override fun onDraw(canvas: Canvas) {
        if (hide) {
            return
        }
        drawLine(canvas)
        drawCurve(canvas)
        drawPulse(canvas)
    }
}
