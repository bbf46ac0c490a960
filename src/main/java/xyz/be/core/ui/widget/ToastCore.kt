/*
 * A Toast subclass whose custom layout is configured through chained setters, each returning the
 * same instance. The child views are looked up lazily from the toast's view, so that view must be
 * assigned before any setter runs, as createToastCore does. Every setter does nothing when the
 * view or child is missing. Some setters take resource ids and others take raw colour ints.
 */
package xyz.be.core.ui.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import xyz.be.core.util.ContextResourceBuilderV2
import xyz.be.core.util.setSafeOnClickListener
import xyz.be.coreui.widget.BeTextView
import xyz.be.customer.R

class ToastCore(context: Context) : Toast(context) {
    /**
     * Each lazy lookup runs only once; if view is still null at first access, the null result is
     * kept for the life of this toast.
     */
    private val tvMessageToastCore by lazy { view?.findViewById<BeTextView>(R.id.tvMessageToastCore) }
    private val llRootView by lazy { view?.findViewById<LinearLayoutCompat>(R.id.llRootView) }
    private val tvTitle by lazy { view?.findViewById<PadTextView>(R.id.tvTitle) }
    private val ivIconToastCore by lazy { view?.findViewById<AppCompatImageView>(R.id.ivIconToastCore) }
    private val btnCloseToast by lazy { view?.findViewById<AppCompatImageView>(R.id.btnCloseToast) }

    /**
     * resId is a colour resource. It becomes a GradientDrawable with 8 dp corners, converted to
     * pixels through ContextResourceBuilderV2 for this context.
     */
    fun setBackgroundColor(resId: Int): ToastCore {
        view?.context?.let { context ->
            val myColor = ContextCompat.getColor(context, resId)
            val drawable = GradientDrawable()
            drawable.setColor(myColor)
            drawable.cornerRadius =
                ContextResourceBuilderV2(context).dpToPx(8).toFloat()
            llRootView?.background = drawable
        }
        return this
    }

    /**
     * A null icon hides the button, but the click listener is still installed. onCloseIcon runs
     * through setSafeOnClickListener.
     */
    fun setCloseIcon(icon: Int?, onCloseIcon: (() -> Unit?)? = null): ToastCore {
        btnCloseToast?.visibility = if (icon != null) View.VISIBLE else View.GONE
        btnCloseToast?.setSafeOnClickListener {
            onCloseIcon?.invoke()
        }
        icon?.let { btnCloseToast?.setImageResource(it) }
        return this
    }

    fun setMessage(message: CharSequence): ToastCore {
        tvMessageToastCore?.text = message
        return this
    }

    fun setHeadIcon(icon: Int?, iconColor: Int? = null): ToastCore {
        ivIconToastCore?.visibility = if (icon != null) View.VISIBLE else View.GONE
        icon?.let {
            ivIconToastCore?.setImageResource(it)
            // iconColor is a colour int, not a resource id, and it applies only when an icon is
            // given.
            iconColor?.let {
                ivIconToastCore?.setColorFilter(it)
            }
        }
        return this
    }

    fun setMarginEnd(end: Int): ToastCore {
        (view?.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd = end
        return this
    }

    fun setMarginStart(start: Int): ToastCore {
        (view?.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = start
        return this
    }

    fun setTitle(text: CharSequence?): ToastCore {
        // Null or empty text hides the title.
        tvTitle?.visibility = if (!text.isNullOrEmpty()) View.VISIBLE else View.GONE
        tvTitle?.text = text
        return this
    }
}
