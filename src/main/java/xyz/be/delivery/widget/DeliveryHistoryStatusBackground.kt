/*
 * A frame container that paints a filled rounded rectangle behind its children, using a color and
 * corner radius read from XML attributes. Both constructors call readAttributes, which also
 * creates the paint, so the paint exists before any draw.
 */
package xyz.be.delivery.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import xyz.be.core.util.Utils
import xyz.be.customer.R

class DeliveryHistoryStatusBackground : FrameLayout {

    private lateinit var paint: Paint

    private var color: Int = Color.TRANSPARENT
    private var cornerRadius: Int = 0

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        readAttributes(attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        readAttributes(attributeSet)
    }

    private fun readAttributes(attributeSet: AttributeSet?) {
        val typed = context.theme.obtainStyledAttributes(
            attributeSet, R.styleable.DeliveryHistoryStatusBackground, 0, 0
        )

        color = typed.getColor(R.styleable.DeliveryHistoryStatusBackground_cardBackgroundColor, Color.TRANSPARENT)
        // Without the attribute, the radius falls back to 6dp converted to pixels. The color falls
        // back to transparent, which paints nothing visible.
        cornerRadius = typed.getDimensionPixelSize(R.styleable.DeliveryHistoryStatusBackground_cornerRadius, Utils.dpToPx(context, 6))
        typed.recycle()

        paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = color

        // A ViewGroup skips onDraw by default; clearing this flag makes the rounded background
        // draw.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The rectangle covers the full measured size. Children are drawn after onDraw, so they
        // appear on top of it.
        val rect = RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
        canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
    }
}
