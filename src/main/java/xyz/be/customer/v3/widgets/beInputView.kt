/*
 * Abstract frame that swaps its background among four drawables according to an InputViewState.
 * The constructor loads the drawables from the beInputView styleable and fills in bottom-stroke
 * resources for a missing default, focused or error drawable. setViewState picks the drawable for
 * a state and hands it to the subclass's setDrawable, but only when the state actually changes.
 */
package xyz.be.customer.v3.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import xyz.be.customer.R
import xyz.be.customer.v3.models.enums.InputViewState

abstract class beInputView @JvmOverloads constructor (
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var defaultDrawable: Drawable? = null
    private var disabledDrawable: Drawable? = null
    private var focusedDrawable: Drawable? = null
    private var errorDrawable: Drawable? = null
    /**
     * Null until the first setViewState call, so the first call always passes the same-state
     * check.
     */
    private var currentState: InputViewState? = null

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.beInputView)
            defaultDrawable = typedArray.getDrawable(3)
            disabledDrawable = typedArray.getDrawable(1)
            focusedDrawable = typedArray.getDrawable(0)
            errorDrawable = typedArray.getDrawable(2)
            typedArray.recycle()
        }

        // Only the disabled drawable has no fallback, so it stays null unless the XML supplies it.
        if (defaultDrawable == null) {
            defaultDrawable =
                    ContextCompat.getDrawable(context, R.drawable.bg_old_navy_solid_7_stroke_bottom)
        }

        if (focusedDrawable == null) {
            focusedDrawable =
                    ContextCompat.getDrawable(context, R.drawable.bg_ocean_blue_stroke_bottom)
        }

        if (errorDrawable == null) {
            errorDrawable = ContextCompat.getDrawable(context, R.drawable.bg_carmine_stroke_bottom)
        }
    }

    open fun setViewState(state: InputViewState) {
        // The state is recorded before the null check below, so a DISABLED call with no disabled
        // drawable stores the state but keeps the old background.
        if (state == currentState) return
        currentState = state
        val backgroundDrawable = when (state) {
            InputViewState.DISABLED -> disabledDrawable
            InputViewState.FOCUSED -> focusedDrawable
            InputViewState.ERROR -> errorDrawable
            else -> defaultDrawable
        }

        backgroundDrawable?.let {
            setDrawable(backgroundDrawable)
        }
    }

    /**
     * Subclasses apply the chosen drawable here; it is never called with null.
     */
    abstract fun setDrawable(drawable: Drawable)
}
