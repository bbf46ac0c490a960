/*
 * A pill-shaped text view. When it is built, it reads the Chips XML attributes once and applies
 * the text style, the text color, a tinted rounded background and vertical centering. It then
 * picks its start padding based on whether a left or start icon was given. The attribute array is
 * recycled right after use, so nothing holds on to it.
 */
package xyz.be.coreui.component.chip

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import xyz.be.coreui.core_ui.R
import xyz.be.coreui.extension.applyTextAppearance
import xyz.be.coreui.extension.dpToPx

class Chips @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        context.obtainStyledAttributes(attrs, R.styleable.Chips)
            .apply {
                applyAttributes(this)
                recycle()
            }
    }

    private fun applyAttributes(typedArray: TypedArray) {
        // When the attributes are absent, the chip is white, the style is TextView_B3 and the text
        // is navy700.
        val chipColors = typedArray.getColor(R.styleable.Chips_chip_color, Color.WHITE)
        val textStyle = typedArray.getResourceId(R.styleable.Chips_text_style, R.style.TextView_B3)
        val textColors = typedArray.getColor(
            R.styleable.Chips_android_textColor,
            ContextCompat.getColor(context, R.color.navy700)
        )
        val leftIcon = typedArray.getDrawable(R.styleable.Chips_android_drawableLeft)
        // drawableLeft wins over drawableStart. The icon is only checked here, to choose the start
        // padding.
        val startIcon = leftIcon ?: typedArray.getDrawable(R.styleable.Chips_android_drawableStart)

        applyTextAppearance(textStyle)
        // This is set after the text appearance so that an explicit text color overrides any color
        // the style brings.
        setTextColor(textColors)
        setChipColor(chipColors)

        gravity = Gravity.CENTER_VERTICAL

        // Less start padding when an icon is shown
        val paddingV = 4.dpToPx()
        val paddingH = 16.dpToPx()
        setPadding(
            if (startIcon != null) 12.dpToPx() else paddingH,
            paddingV,
            paddingH,
            paddingV

        )
    }

    private fun setChipColor(colorValue: Int) {
        // If the background drawable can't be loaded, nothing is tinted and the view keeps its
        // current background.
        ContextCompat.getDrawable(context, R.drawable.bg_white_corners_100)?.let { drawable ->
            val wrappedDrawable = DrawableCompat.wrap(drawable.mutate())
            DrawableCompat.setTint(wrappedDrawable, colorValue)
            background = wrappedDrawable
        }
    }
}
