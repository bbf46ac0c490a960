/*
 * Draws a barcode-scanner viewfinder: after the library's own drawing, it adds filled corner
 * brackets around the framing rectangle, a thin outline of that rectangle, and a centered white
 * label under it. The label text is read from the view's styled XML attributes at construction,
 * and the frame color comes from a color resource, with fallbacks when no context is given. Extra
 * drawing happens only when the inherited framingRect is non-null, and the corners and the label
 * both take their positions from that same rectangle.
 */
package xyz.be.customer.home.fragments

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import com.journeyapps.barcodescanner.ViewfinderView
import xyz.be.customer.R

class CustomViewFinderView(context: Context?, attributeSet: AttributeSet) :
    ViewfinderView(context, attributeSet) {

    /**
     * Always 0 here, so the label uses the default typeface style.
     */
    private var textStyle = 0
    private var label: String = ""
    /**
     * Null only when no context is passed, and both paints then fall back to a built-in color.
     */
    private val frameColor: Int? = context?.getColor(R.color.be_sty_color_primary_yellow500)
    /**
     * One-pixel stroke used only for the rectangle outline, kept apart from the inherited paint so
     * the corner fill style does not reach it.
     */
    private val framePaint = Paint().apply {
        color = frameColor ?: Color.YELLOW
        style = Paint.Style.STROKE
        strokeWidth = 1f
    }
    private val textPaint = Paint()
    /**
     * Reused on every draw to measure the label without allocating.
     */
    private val textBounds = Rect();

    init {
        // With a null context no attributes are read and label stays empty.
        val attrs = context?.obtainStyledAttributes(attributeSet, R.styleable.CustomViewFinderView)
        // Index 1 of the CustomViewFinderView styleable holds the label, and a missing value gives
        // an empty string.
        label = attrs?.getString(1) ?: ""

        attrs?.getResourceId(0, -1)
        textPaint.typeface = Typeface.defaultFromStyle(textStyle)
        textPaint.color = Color.WHITE
        textPaint.textSize = 50f

        // Typed arrays must be recycled once they have been read.
        attrs?.recycle()
    }

    /**
     * Each corner is two filled bars placed just outside the frame edges, so they hug the outline
     * without covering the scan area.
     */
    private fun drawFrameCorners(canvas: Canvas, frame: Rect) {
        // first set color
        if (frameColor != null) {
            // Overwrites the inherited paint's color, style and width on every call, so these
            // settings must stay before the drawRect calls below.
            paint.color = frameColor;
        } else {
            paint.color = Color.parseColor("#ffffff");
        }

        // Set the paint for filling the corners
        paint.style = Paint.Style.FILL;
        paint.strokeWidth = 1f;

        // Calculate corner length and thickness
        val cornerLength = (frame.width() * 0.07).toInt()
        // Example: a 500 px wide frame gives cornerLength 35 and cornerThickness 7; because toInt
        // truncates, frames narrower than 72 px give a thickness of 0.
        val cornerThickness = (cornerLength * 0.2).toInt()

        // Top-left corner
        canvas.drawRect(
            frame.left.toFloat() - cornerThickness,
            frame.top.toFloat(),
            frame.left.toFloat(),
            frame.top.toFloat() + cornerLength,
            paint
        )
        // This horizontal bar starts at left minus thickness, so it overlaps the vertical bar and
        // closes the corner square.
        canvas.drawRect(
            frame.left.toFloat() - cornerThickness,
            frame.top.toFloat() - cornerThickness,
            frame.left.toFloat() + cornerLength,
            frame.top.toFloat(),
            paint
        )

        // Top-right corner
        canvas.drawRect(
            frame.right.toFloat(),
            frame.top.toFloat(),
            frame.right.toFloat() + cornerThickness,
            frame.top.toFloat() + cornerLength,
            paint
        )
        canvas.drawRect(
            frame.right.toFloat() - cornerLength,
            frame.top.toFloat() - cornerThickness,
            frame.right.toFloat() + cornerThickness,
            frame.top.toFloat(),
            paint
        )

        // Bottom-left corner
        canvas.drawRect(
            frame.left.toFloat() - cornerThickness,
            frame.bottom.toFloat() - cornerLength,
            frame.left.toFloat(),
            frame.bottom.toFloat(),
            paint
        )
        canvas.drawRect(
            frame.left.toFloat() - cornerThickness,
            frame.bottom.toFloat(),
            frame.left.toFloat() + cornerLength,
            frame.bottom.toFloat() + cornerThickness,
            paint
        )

        // Bottom-right corner
        canvas.drawRect(
            frame.right.toFloat(),
            frame.bottom.toFloat() - cornerLength,
            frame.right.toFloat() + cornerThickness,
            frame.bottom.toFloat(),
            paint
        )
        canvas.drawRect(
            frame.right.toFloat() - cornerLength,
            frame.bottom.toFloat(),
            frame.right.toFloat() + cornerThickness,
            frame.bottom.toFloat() + cornerThickness,
            paint
        )

        // Outline of the whole frame
        canvas.drawRect(
            frame.left.toFloat(),
            frame.top.toFloat(),
            frame.right.toFloat(),
            frame.bottom.toFloat(),
            framePaint
        )
    }

    /**
     * Centers the label on the whole canvas width rather than on the frame, with its baseline
     * placed below the frame bottom.
     */
    private fun drawLabel(canvas: Canvas, frame: Rect) {
        textPaint.getTextBounds(label, 0, label.length, textBounds)
        // Example: a 1080 px wide canvas and 300 px wide text give labelX 390.
        val labelX = (canvas.width - textBounds.width()) / 2f
        val labelY =
            frame.bottom + textBounds.height() + 20f // 20 pixels below the bottom of the frame
        canvas.drawText(label, labelX, labelY, textPaint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // No corners or label are drawn while framingRect is null.
        framingRect?.let { frame ->
            drawFrameCorners(canvas, frame)
            drawLabel(canvas, frame)
        }
    }
}
