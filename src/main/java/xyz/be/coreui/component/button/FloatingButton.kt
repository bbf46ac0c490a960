/*
 * A rounded card hosting a single HorizontalButton that fills it and is built from the same
 * attribute set, so label, icon and style attributes on this view configure the inner button. The
 * card reads its own elevation, background and indicator colors and keeps its corners at half its
 * height. It forwards enabled state and click listeners to its children.
 */
package xyz.be.coreui.component.button

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.core.view.children
import xyz.be.coreui.core_ui.R
import xyz.be.coreui.extension.dpToPx

class FloatingButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CardView(context, attrs, defStyleAttr) {

    private var indicatorColor: Int = Color.WHITE
    private var indicatorBackground: Int = Color.TRANSPARENT

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FloatingButton)
        setAttr(typedArray)
        typedArray.recycle()

        addView(
            HorizontalButton(context, attrs, defStyleAttr, R.style.TextView_H8),
            FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )
    }

    private fun setAttr(typedArray: TypedArray) {
        // Default elevation is 4dp in pixels when the attribute is absent.
        val elevation = typedArray.getDimension(
            R.styleable.FloatingButton_android_elevation, 4.dpToPx().toFloat()
        )
        cardElevation = elevation

        val backgroundColor = typedArray.getColorStateList(R.styleable.FloatingButton_backgroundColor)
        // A missing backgroundColor falls back to white.
        setCardBackgroundColor(backgroundColor ?: ColorStateList.valueOf(Color.WHITE))

        indicatorBackground = typedArray.getColor(
            R.styleable.FloatingButton_indicator_background,
            Color.TRANSPARENT
        )
        indicatorColor = typedArray.getColor(
            R.styleable.FloatingButton_indicator_color,
            Color.WHITE
        )
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Radius is half the laid-out height, set before super.onLayout; a card 48px tall gets
        // 24f, giving fully rounded ends.
        radius = (bottom - top) / 2f
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        (0..childCount).forEach {
            getChildAt(it)?.isEnabled = enabled
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // The inner HorizontalButton is clickable and takes the touches itself, so the listener
        // goes on it too; children added later do not receive it.
        children.forEach { view -> view.setOnClickListener(listener) }
        super.setOnClickListener(listener)
    }
}
