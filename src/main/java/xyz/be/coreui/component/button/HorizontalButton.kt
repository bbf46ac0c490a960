/*
 * A horizontal, centered button layout that builds an optional icon and label from XML attributes
 * during construction. Label and icon colors come from a ColorStateList chosen by button_style,
 * with a separate color for the disabled state. setEnabled pushes the enabled flag to the children
 * so that list takes effect on them. Presses dim the whole view, and the text theme is a
 * constructor argument so wrappers such as FeatureButton can change it.
 */
package xyz.be.coreui.component.button

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.ImageView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.children
import xyz.be.coreui.core_ui.R
import xyz.be.coreui.extension.dpToPx

/**
 * textThemeResId is read while the label is built in init, so changing it later does not restyle
 * an existing label.
 */
open class HorizontalButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    var textThemeResId: Int = R.style.TextView_H6B
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    private var indicatorColor: Int = Color.WHITE
    private var indicatorBackground: Int = Color.TRANSPARENT

    init {
        setupLayout()
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.HorizontalButton
        )
        applyAttributes(typedArray)
        typedArray.recycle()

        // Clickable and focusable so that LinearLayoutCompat's onTouchEvent handles presses and
        // click listeners.
        isClickable = true
        isFocusable = true
    }

    private fun applyAttributes(typedArray: TypedArray) {
        indicatorBackground = typedArray.getColor(
            R.styleable.HorizontalButton_indicator_background,
            Color.TRANSPARENT
        )
        indicatorColor = typedArray.getColor(
            R.styleable.HorizontalButton_indicator_color,
            Color.WHITE
        )
        val drawableLeft =
            typedArray.getDrawable(R.styleable.HorizontalButton_android_drawableLeft)
        val drawablePadding = typedArray.getDimensionPixelOffset(
            R.styleable.HorizontalButton_android_drawablePadding, 4.dpToPx()
        )
        val text = typedArray.getString(R.styleable.HorizontalButton_android_text)

        // 1 is Style.Default; any value other than 2 or 3 also yields the default color.
        val style = typedArray.getInt(R.styleable.HorizontalButton_button_style, 1)
        val keepIconColor = typedArray.getBoolean(R.styleable.HorizontalButton_keep_icon_color, false)
        val labelColor = buildTextColors(style)

        if (drawableLeft != null) {
            val imageView = ImageView(context)
            // With keep_icon_color true the drawable keeps its own colors.
            if (!keepIconColor) {
                imageView.imageTintList = labelColor
                DrawableCompat.setTintList(drawableLeft, labelColor)
            }
            imageView.setImageDrawable(drawableLeft)
            // With no visible text the icon fills the button; with text it wraps its content.
            val textWidth = if (!text.isNullOrBlank()) LayoutParams.WRAP_CONTENT else LayoutParams.MATCH_PARENT
            val textHeight = if (!text.isNullOrBlank()) LayoutParams.WRAP_CONTENT else LayoutParams.MATCH_PARENT
            addView(imageView,
                LayoutParams(textWidth, textHeight)
            )
        }
        if (text != null) {
            val textView = AppCompatTextView(ContextThemeWrapper(context, textThemeResId))
            textView.text = text
            textView.setTextColor(labelColor)
            // The drawable padding becomes a left margin only when an icon was added before the
            // label; 4dp is the default.
            if (childCount > 0) {
                textView.layoutParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                ).apply { leftMargin = drawablePadding }
            }
            addView(textView)
        }
    }

    private fun buildTextColors(style: Int): ColorStateList {
        // A negative state id matches views lacking that state, so the first entry applies when
        // disabled and the empty set matches every other state.
        val disabled = -android.R.attr.state_enabled
        val colors =
            ColorStateList(
                arrayOf(intArrayOf(disabled), intArrayOf()),
                intArrayOf(
                    ContextCompat.getColor(context, R.color.navy400),
                    if (style == Style.Danger.value) {
                        ContextCompat.getColor(context, R.color.red500)
                    } else if (style == Style.Emphasis.value) {
                        ContextCompat.getColor(context, R.color.blue500)
                    } else {
                        ContextCompat.getColor(context, R.color.navy700)
                    }
                )
            )
        return colors
    }

    private fun setupLayout() {
        layoutParams
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only enabled buttons dim: a down press sets alpha to 0.6 and up or cancel restores 1,
        // while other actions leave it.
        event?.takeIf { isEnabled }?.run {
            if (action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
                alpha = if (action == MotionEvent.ACTION_DOWN) 0.6f else 1f
            }
        }
        // The event always reaches super, so click handling is unchanged.
        return super.onTouchEvent(event)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Children must be disabled themselves for the disabled color in the label and icon tint
        // lists to show.
        children.forEach { it.isEnabled = enabled }
    }

    enum class Style(val value: Int) {
        Default(1), Danger(2), Emphasis(3)
    }
}
