/*
 * A RelativeLayout button that builds its own centered text view from XML attributes and can show
 * a loading indicator over itself. Indicator colors read at construction are handed to LoadingView
 * each time loading is toggled. setEnabled forwards the enabled state to every direct child, so
 * the text view follows the button.
 */
package xyz.be.coreui.component.button

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import xyz.be.coreui.core_ui.R
import xyz.be.coreui.extension.setEnabledRecursively
import xyz.be.coreui.widget.LoadingView

class BeButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var textView: AppCompatTextView? = null

    private var indicatorColor: Int = Color.WHITE
    private var indicatorBackground: Int = Color.TRANSPARENT

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BeButton)
        indicatorBackground = typedArray.getColor(
            R.styleable.BeButton_indicator_background, Color.TRANSPARENT
        )
        indicatorColor = typedArray.getColor(
            R.styleable.BeButton_indicator_color, Color.WHITE
        )
        // isEnabled is set before the text view exists, so the overridden setEnabled finds no
        // children yet; initTextView copies the state explicitly for that reason.
        isEnabled = typedArray.getBoolean(R.styleable.BeButton_android_enabled, true)
        initTextView(typedArray)
        typedArray.recycle()
    }

    private fun initTextView(typedArray: TypedArray) {
        // Gives -1 when the style attribute is absent; the style is applied through a
        // ContextThemeWrapper, not as a view style.
        val style = typedArray.getResourceId(R.styleable.BeButton_style, -1)

        val text = typedArray.getString(R.styleable.BeButton_android_text)
        val textColor = typedArray.getColorStateList(R.styleable.BeButton_android_textColor)

        textView = AppCompatTextView(
            ContextThemeWrapper(context, style)
        ).apply {
            setText(text)
            // Without a textColor attribute the text view keeps its own default color.
            textColor?.let {
                setTextColor(textColor)
            }
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
            )
            gravity = Gravity.CENTER
            isEnabled = this@BeButton.isEnabled
        }
        addView(textView)
    }

    /**
     * The view argument, not this button, gets the enabled state !isLoading; passing null leaves
     * other views untouched.
     */
    fun setLoading(isLoading: Boolean, view: View?) {
        LoadingView.getOrCreate(this)
            .setIndicatorColor(indicatorColor)
            .setIndicatorBackground(indicatorBackground)
            .apply { if (isLoading) show() else destroy() }
        view?.setEnabledRecursively(!isLoading)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Only direct children are updated; nested views keep their own state.
        children.forEach { it.isEnabled = enabled }
    }
}
