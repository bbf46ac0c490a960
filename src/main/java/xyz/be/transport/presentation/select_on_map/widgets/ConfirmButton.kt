/*
 * Draws a three-state confirm button whose background, label colour and content follow a
 * ButtonState. Enabled and disabled show the label, while loading hides it and turns a spinner
 * image in steps. setState stores the state and repaints everything through applyState. The click
 * handler reads the same stored state, so the listener from setOnButtonClickListener fires only
 * while the button is enabled. The view owns the spinner animator and cancels it on every state
 * change and on detach.
 */
package xyz.be.transport.presentation.select_on_map.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import xyz.be.customer.R

class ConfirmButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class ButtonState { ENABLE, LOADING, DISABLE }

    /**
     * Both views are looked up lazily, so they resolve only after the layout is inflated in init.
     */
    private val tvLabel: TextView by lazy { findViewById(R.id.tvLabel) }
    private val ivLoading: ImageView by lazy { findViewById(R.id.ivLoading) }

    private var state: ButtonState = ButtonState.ENABLE
    private var clickListener: (() -> Unit)? = null
    private var spinnerAnimator: ValueAnimator? = null

    init {
        // Inflation must come before applyState, because applyState touches tvLabel and ivLoading.
        inflate(context, R.layout.layout_select_on_map_confirm_button, this)
        applyState(state)
        setOnClickListener {
            // Taps while loading or disabled are swallowed.
            if (state == ButtonState.ENABLE) clickListener?.invoke()
        }
    }

    private fun applyState(newState: ButtonState) {
        setBackground(newState)
        setTextColor(newState)
        updateContent(newState)
    }

    private fun updateContent(state: ButtonState) {
        when (state) {
            ButtonState.ENABLE -> {
                tvLabel.visibility = VISIBLE
                ivLoading.visibility = GONE
                spinnerAnimator?.cancel()
            }

            ButtonState.LOADING -> {
                tvLabel.visibility = GONE
                ivLoading.visibility = VISIBLE
                // Cancelling the old animator first keeps repeated LOADING calls from stacking
                // several animators on the same image.
                spinnerAnimator?.cancel()
                // Values 0 to 7 over 800 ms give eight discrete positions, roughly one every 100
                // ms, repeating forever.
                spinnerAnimator = ValueAnimator.ofInt(0, 7).apply {
                    duration = 800L
                    interpolator = LinearInterpolator()
                    repeatMode = ValueAnimator.RESTART
                    repeatCount = ValueAnimator.INFINITE
                    addUpdateListener(::rotateSpinner)
                    start()
                }
            }

            ButtonState.DISABLE -> {
                tvLabel.visibility = VISIBLE
                ivLoading.visibility = GONE
                spinnerAnimator?.cancel()
            }
        }
    }

    private fun rotateSpinner(animator: ValueAnimator) {
        val step = animator.animatedValue as Int
        // Each step is 45 degrees: value 3 sets 135 and value 7 sets 315, so one cycle turns the
        // image through eighths of a circle.
        ivLoading.rotation = step * 45f
    }

    private fun setBackground(state: ButtonState) {
        val bgRes = when (state) {
            ButtonState.ENABLE -> R.drawable.bg_select_on_map_confirm_button_enable
            ButtonState.LOADING -> R.drawable.bg_select_on_map_confirm_button_loading
            ButtonState.DISABLE -> R.drawable.bg_select_on_map_confirm_button_disable
        }
        background = ContextCompat.getDrawable(context, bgRes)
    }

    private fun setTextColor(state: ButtonState) {
        val textColorRes = when (state) {
            // Loading keeps the default colour even though the label is hidden in that state.
            ButtonState.ENABLE, ButtonState.LOADING -> R.color.be_sty_colus_text_default
            ButtonState.DISABLE -> R.color.be_sty_colus_text_disable
        }
        tvLabel.setTextColor(ContextCompat.getColor(context, textColorRes))
    }

    fun getLabel(): String = tvLabel.text.toString()
    fun setLabel(text: String) {
        tvLabel.text = text
    }

    override fun onDetachedFromWindow() {
        // Stops the infinite animator so it does not keep running after the view leaves the
        // window.
        spinnerAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    fun setOnButtonClickListener(listener: (() -> Unit)?) {
        clickListener = listener
    }

    fun setState(newState: ButtonState) {
        state = newState
        applyState(newState)
    }

}
