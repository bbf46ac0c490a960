/*
 * A card-style banner for in-trip screens. It starts hidden and is shown with a message and one of
 * four visual types. It hides itself ten seconds later, or at once when its close icon is tapped.
 * The constructor inflates the child layout into the card before any lazy view lookup runs. One
 * main-thread Handler and one hide Runnable are shared by show, the close click and detach, and
 * each of these removes the queued Runnable, so at most one hide is ever pending.
 */
package xyz.be.transport.presentation.in_trip.widgets

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.view.View

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import xyz.be.customer.R
import xyz.be.new_core_ui.common.dpToPx

class InTripSnackBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    // ---------------------------------------------------------------------
    // Types
    // ---------------------------------------------------------------------
    enum class Type { SUCCESS, WARNING, ERROR, GENERAL }

    // ---------------------------------------------------------------------
    // Views
    // ---------------------------------------------------------------------

    private val container by lazy { findViewById<LinearLayout>(R.id.container) }
    /**
     * These lookups are lazy because the views exist only after the inflate in init. Their first
     * access is inside applyStyle during init.
     */
    private val ivLeft by lazy { findViewById<ImageView>(R.id.ivLeft) }
    private val tvMessage by lazy { findViewById<TextView>(R.id.tvMessage) }
    private val ivClose by lazy { findViewById<ImageView>(R.id.ivClose) }

    /**
     * Only show updates this. It is read once, to style the card at construction.
     */
    private var currentType: Type = Type.SUCCESS
    /**
     * Tied to the main looper, so the delayed hide changes visibility on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * removeCallbacks matches by instance, so every path must cancel this same object.
     */
    private val hideRunnable = Runnable { visibility = View.GONE }

    // ---------------------------------------------------------------------
    // Init
    // ---------------------------------------------------------------------
    init {
        // With this as root, the layout's views become children of the card. This must come before
        // applyStyle, or the lazy lookups would find nothing.
        inflate(context, R.layout.layout_in_trip_snack_bar, this)
        visibility = View.GONE

        // shadow & corner
        cardElevation = context.dpToPx(12f)
        radius = context.dpToPx(8f)

        // Colours are set for the default type so the card is styled even before show is called.
        applyStyle(currentType)

        // Hides at once and drops the queued timer, so no stale hide stays in the queue.
        ivClose.setOnClickListener {
            visibility = View.GONE
            handler.removeCallbacks(hideRunnable)
        }
    }

    // ---------------------------------------------------------------------
    // Styling helpers
    // ---------------------------------------------------------------------
    private fun applyStyle(type: Type) {
        // Each branch sets the background, the leading icon, the text colour and the close tint
        // together, so a new type fully replaces the old look. The non-GENERAL branches set ivLeft
        // visible again because an earlier GENERAL call may have hidden it.
        when (type) {
            Type.SUCCESS -> {
                container.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.be_sty_color_extended_green50)
                )
                ivLeft.visibility = View.VISIBLE
                ivLeft.setImageResource(R.drawable.be_ics_picon_user_interface_checkcircle)
                ivLeft.setColorFilter(
                    ContextCompat.getColor(context, R.color.be_sty_color_extended_green500)
                )
                tvMessage.setTextColor(
                    ContextCompat.getColor(context, R.color.be_sty_colus_text_sub)
                )
                ivClose.setColorFilter(
                    ContextCompat.getColor(context, R.color.be_sty_colus_icon_default)
                )
            }

            Type.WARNING -> {
                container.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.be_sty_color_extended_orange50)
                )
                ivLeft.visibility = View.VISIBLE
                ivLeft.setImageResource(R.drawable.be_ics_picon_userinterface_warning24)
                ivLeft.setColorFilter(
                    ContextCompat.getColor(context, R.color.be_sty_color_extended_orange500)
                )
                tvMessage.setTextColor(
                    ContextCompat.getColor(context, R.color.be_sty_colus_text_sub)
                )
                ivClose.setColorFilter(
                    ContextCompat.getColor(context, R.color.be_sty_colus_icon_default)
                )
            }

            Type.ERROR -> {
                container.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.be_sty_color_extended_red50)
                )
                ivLeft.visibility = View.VISIBLE
                ivLeft.setImageResource(R.drawable.be_ics_picon_userinterface_warning24)
                ivLeft.setColorFilter(
                    ContextCompat.getColor(context, R.color.be_sty_color_extended_red500)
                )
                tvMessage.setTextColor(
                    ContextCompat.getColor(context, R.color.be_sty_colus_text_sub)
                )
                ivClose.setColorFilter(
                    ContextCompat.getColor(context, R.color.be_sty_colus_icon_default)
                )
            }

            Type.GENERAL -> {
                container.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.be_sty_color_neutral_neutral800)
                )
                // The icon's previous image and tint stay in place while it is hidden.
                ivLeft.visibility = View.GONE
                tvMessage.setTextColor(
                    ContextCompat.getColor(context, R.color.be_sty_colus_text_invert)
                )
                ivClose.setColorFilter(
                    ContextCompat.getColor(context, R.color.be_sty_colus_icon_invert)
                )
            }
        }
    }

    // ---------------------------------------------------------------------
    // Public API
    // ---------------------------------------------------------------------
    fun show(message: String, type: Type = Type.SUCCESS) {
        // Styling comes before the text and visibility change, so the card never appears in the
        // previous type's colours.
        applyStyle(type)
        currentType = type
        tvMessage.text = message
        visibility = View.VISIBLE
        // Cancelling first restarts the countdown. If show is called at 0 s and again at 6 s, the
        // card hides at 16 s, not at 10 s.
        handler.removeCallbacks(hideRunnable)
        handler.postDelayed(hideRunnable, 10_000)
    }

    /**
     * Drops the queued hide so the main-thread queue no longer holds this view once it leaves the
     * window.
     */
    override fun onDetachedFromWindow() {
        handler.removeCallbacks(hideRunnable)
        super.onDetachedFromWindow()
    }
}
