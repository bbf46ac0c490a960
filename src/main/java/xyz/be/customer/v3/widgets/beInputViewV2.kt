/*
 * Abstract frame with the same state-to-background logic as beInputView. It reads the same
 * beInputView styleable indices, but falls back to text-field background resources for a missing
 * default, focused or error drawable. Subclasses supply setDrawable, and setViewState calls it
 * only when the state changes to one whose drawable is non-null.
 */
package xyz.be.customer.v3.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import xyz.be.customer.R
import xyz.be.customer.v3.models.enums.InputViewState

abstract class beInputViewV2 @JvmOverloads constructor (
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var defaultDrawable: Drawable? = null
    private var disabledDrawable: Drawable? = null
    private var focusedDrawable: Drawable? = null
    private var errorDrawable: Drawable? = null
    /**
     * Starts null, so any first state is applied; later calls with an unchanged state return
     * early.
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

        // The disabled drawable gets no fallback here either, so DISABLED only takes effect when
        // the attribute is set.
        if (defaultDrawable == null) {
            defaultDrawable =
                ContextCompat.getDrawable(context, R.drawable.bg_text_field_normal_phone_input)
        }

        if (focusedDrawable == null) {
            focusedDrawable =
                ContextCompat.getDrawable(context, R.drawable.bg_text_field_focused)
        }

        if (errorDrawable == null) {
            errorDrawable = ContextCompat.getDrawable(context, R.drawable.bg_text_field_error)
        }
    }

    open fun setViewState(state: InputViewState) {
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
     * Receives the non-null drawable picked by setViewState.
     */
    abstract fun setDrawable(drawable: Drawable)
}
