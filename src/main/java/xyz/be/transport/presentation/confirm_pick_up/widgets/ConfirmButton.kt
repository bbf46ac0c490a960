/*
 * A FrameLayout button that inflates a label and a loading icon and switches between enabled,
 * loading and disabled looks. setState stores the state and reapplies the background, the label
 * color and the visibility of the label and icon. The click handler reads the stored state, so
 * taps only reach the listener while ENABLE and are swallowed during loading or when disabled. In
 * LOADING, a repeating animator turns the icon. Leaving LOADING, entering LOADING again, or
 * detaching from the window cancels that animator.
 */
package xyz.be.transport.presentation.confirm_pick_up.widgets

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
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val tvLabel: TextView by lazy { findViewById(R.id.tvLabel) }
    private val ivLoading: ImageView by lazy { findViewById(R.id.ivLoading) }
    private var loadingAnimator: ValueAnimator? = null

    /**
     * Read on every click to decide whether the listener runs.
     */
    private var stat = ButtonState.ENABLE

    private var clickListener: (() -> Unit)? = null

    init {
        // Must come before applyState, because the lazy findViewById lookups for tvLabel and
        // ivLoading need the inflated children.
        inflate(context, R.layout.layout_select_on_map_confirm_button, this)
        applyState(stat) // apply initial state
        setOnClickListener {
            if (stat == ButtonState.ENABLE) {
                clickListener?.invoke()
            }
        }
    }

    /**
     * Reads and writes the TextView directly, with no separately stored value.
     */
    var label: String
        get() = tvLabel.text.toString()
        set(value) {
            tvLabel.text = value
        }

    override fun onDetachedFromWindow() {
        // Stops the infinitely repeating animator so it does not keep running once the view is off
        // the window.
        loadingAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    fun setOnButtonClickListener(listener: (() -> Unit)?) {
        clickListener = listener
    }

    fun setState(state: ButtonState) {
        stat = state
        applyState(state)
    }

    private fun applyState(state: ButtonState) {
        setBackground(state)
        setTextColor(state)
        applyStateVisuals(state)
    }

    private fun setBackground(state: ButtonState) {
        val drawableRes = when (state) {
            ButtonState.ENABLE -> R.drawable.bg_select_on_map_confirm_button_enable
            ButtonState.LOADING -> R.drawable.bg_select_on_map_confirm_button_loading
            ButtonState.DISABLE -> R.drawable.bg_select_on_map_confirm_button_disable
        }
        background = ContextCompat.getDrawable(context, drawableRes)
    }

    private fun setTextColor(state: ButtonState) {
        val color = when (state) {
            // LOADING keeps the default color even though the label is hidden in that state.
            ButtonState.ENABLE, ButtonState.LOADING -> ContextCompat.getColor(
                context, R.color.be_sty_colus_text_default
            )

            ButtonState.DISABLE -> ContextCompat.getColor(
                context, R.color.be_sty_colus_text_disable
            )
        }
        tvLabel.setTextColor(color)
    }

    private fun applyStateVisuals(state: ButtonState) {
        when (state) {
            ButtonState.ENABLE -> {
                tvLabel.visibility = VISIBLE
                ivLoading.visibility = GONE
                loadingAnimator?.cancel()
            }

            ButtonState.LOADING -> {
                tvLabel.visibility = GONE
                ivLoading.visibility = VISIBLE

                // Start rotation animation
                loadingAnimator?.cancel()
                // The int value climbs 0 to 7 over 800 ms, so the icon turns in 45-degree steps
                // rather than smoothly; for example, frame 3 gives 135 degrees, and after 7 (315)
                // it restarts at 0.
                loadingAnimator = ValueAnimator.ofInt(0, 7).apply {
                    duration = 800
                    interpolator = LinearInterpolator()
                    repeatMode = ValueAnimator.RESTART
                    repeatCount = ValueAnimator.INFINITE
                    addUpdateListener {
                        val frame = it.animatedValue as Int
                        ivLoading.rotation = frame * 45f // 360 / 8 frames
                    }
                }
                loadingAnimator?.start()
            }

            ButtonState.DISABLE -> {
                tvLabel.visibility = VISIBLE
                ivLoading.visibility = GONE
                loadingAnimator?.cancel()
            }
        }
    }

    /**
     * Controls both the visuals and whether clicks pass through.
     */
    enum class ButtonState {
        ENABLE, LOADING, DISABLE
    }
}
