/*
 * Button-like frame that shows either a label or a spinning loading icon, with background, text
 * colour and visibility set by one of three states. setState stores the state and reapplies all
 * three. The click listener on the whole frame forwards taps to the callback only while the state
 * is ENABLE, so LOADING and DISABLE swallow clicks. In LOADING, an endlessly repeating animator
 * turns the icon in 45 degree jumps; leaving LOADING or detaching the view cancels it.
 */
package xyz.be.delivery.ui.selectonmap.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import xyz.be.customer.R

class ConfirmButtonV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class ButtonState {
        ENABLE,
        LOADING,
        DISABLE,
    }

    private val labelView: TextView by lazy { findViewById(R.id.tvLabel) }

    private val loadingIcon: ImageView by lazy { findViewById(R.id.ivLoading) }

    private var loadingAnimator: ValueAnimator? = null

    private var buttonClickListener: (() -> Unit)? = null

    /**
     * Starts as ENABLE, so a new button forwards clicks before any setState call.
     */
    private var state: ButtonState = ButtonState.ENABLE

    var label: String
        get() = labelView.text.toString()
        set(value) {
            labelView.text = value
        }

    init {
        View.inflate(context, R.layout.layout_select_on_map_confirm_button, this)
        // Must follow the inflate above, because applyState reaches the lazily looked-up label and
        // icon, which exist only after inflation.
        applyState(state)
        setOnClickListener {
            if (state == ButtonState.ENABLE) {
                buttonClickListener?.invoke()
            }
        }
    }

    private fun applyState(state: ButtonState) {
        setBackground(state)
        setTextColor(state)
        updateVisibilityForState(state)
    }

    private fun updateVisibilityForState(state: ButtonState) {
        when (state) {
            ButtonState.ENABLE -> {
                labelView.visibility = VISIBLE
                loadingIcon.visibility = GONE
                loadingAnimator?.cancel()
            }

            ButtonState.LOADING -> {
                labelView.visibility = GONE
                loadingIcon.visibility = VISIBLE

                // Cancelling first keeps a repeated LOADING call from leaving an older infinite
                // animator running with no reference to stop it.
                loadingAnimator?.cancel()

                // Integer values 0 to 7 multiplied by 45 give rotations from 0 to 315 degrees in
                // discrete steps, so the icon ticks round instead of turning smoothly, restarting
                // at 0 every 800 ms.
                loadingAnimator = ValueAnimator
                    .ofInt(0, 7)
                    .apply {
                        duration = 800L
                        interpolator = LinearInterpolator()
                        repeatMode = ValueAnimator.RESTART
                        repeatCount = ValueAnimator.INFINITE
                        addUpdateListener { animation ->
                            val intValue = animation.animatedValue as Int
                            loadingIcon.rotation = 45f * intValue
                        }
                    }

                loadingAnimator?.start()
            }

            ButtonState.DISABLE -> {
                labelView.visibility = VISIBLE
                loadingIcon.visibility = GONE
                loadingAnimator?.cancel()
            }
        }
    }

    private fun setBackground(state: ButtonState) {
        val background = when (state) {
            ButtonState.ENABLE -> ContextCompat.getDrawable(context, R.drawable.bg_select_on_map_confirm_button_enable)
            ButtonState.LOADING -> ContextCompat.getDrawable(context, R.drawable.bg_select_on_map_confirm_button_loading)
            ButtonState.DISABLE -> ContextCompat.getDrawable(context, R.drawable.bg_select_on_map_confirm_button_disable)
        }
        setBackground(background)
    }

    private fun setTextColor(state: ButtonState) {
        val textColor = when (state) {
            // LOADING keeps the default colour even though the label is hidden in that state.
            ButtonState.ENABLE, ButtonState.LOADING -> ContextCompat.getColor(context, R.color.be_sty_colus_text_default)
            ButtonState.DISABLE -> ContextCompat.getColor(context, R.color.be_sty_colus_text_disable)
        }
        labelView.setTextColor(textColor)
    }

    override fun onDetachedFromWindow() {
        loadingAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    fun setOnButtonClickListener(listener: (() -> Unit)?) {
        this.buttonClickListener = listener
    }

    /**
     * Setting the same state again still reapplies everything; for LOADING this restarts the
     * spinner from 0 degrees.
     */
    fun setState(state: ButtonState) {
        this.state = state
        applyState(state)
    }
}
