/*
 * The image view of the v3 widgets. Beside the plain image calls it can show and hide itself with
 * a short scale animation, the way a floating action button does, and tell a listener when the
 * animation has ended.
 */
package xyz.be.customer.v3.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

open class beImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** Told when a show or hide animation has ended. */
    abstract class OnVisibilityChangedListener {
        open fun onShown(view: beImageView) {}
        open fun onHidden(view: beImageView) {}
    }

    @JvmOverloads
    fun show(listener: OnVisibilityChangedListener? = null) {
        animate().cancel()
        if (visibility != VISIBLE) {
            scaleX = 0f
            scaleY = 0f
            visibility = VISIBLE
        }
        animate().scaleX(1f).scaleY(1f).setDuration(ANIMATION_DURATION)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    listener?.onShown(this@beImageView)
                }
            }).start()
    }

    @JvmOverloads
    fun hide(listener: OnVisibilityChangedListener? = null) {
        animate().cancel()
        if (visibility != VISIBLE) {
            listener?.onHidden(this)
            return
        }
        animate().scaleX(0f).scaleY(0f).setDuration(ANIMATION_DURATION)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    visibility = GONE
                    listener?.onHidden(this@beImageView)
                }
            }).start()
    }

    private companion object {
        const val ANIMATION_DURATION = 150L
    }
}
