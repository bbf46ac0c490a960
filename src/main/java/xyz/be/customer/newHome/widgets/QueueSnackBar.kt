/*
 * Shows short messages one at a time from a FIFO queue, as a coloured card whose colour and icon
 * depend on the message type. enqueue adds a message and shows it at once if nothing is on screen;
 * otherwise the message waits. Each message stays for 10 seconds, or until the close button is
 * tapped. Both paths hide the card, clear isShowing and pull the next message. While messages are
 * waiting, a second card behind the first is tinted with the colour of the next one. All timing
 * runs on a main-looper Handler, which is cancelled on detach and by dismissAll.
 */
package xyz.be.customer.newHome.widgets

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import java.util.LinkedList
import java.util.Queue
import xyz.be.customer.R
import xyz.be.new_core_ui.common.dpToPxRounded

class QueueSnackBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Each type carries the card background colour that applyType and updateSecondary resolve.
     */
    enum class Type(@ColorRes val backgroundColor: Int) {
        GENERAL(R.color.be_sty_color_neutral_neutral800), SUCCESS(R.color.be_sty_color_extended_green50), WARNING(R.color.be_sty_color_extended_orange50), ERROR(
            R.color.be_sty_color_extended_red50
        )
    }

    data class SnackBarData(val message: String, val type: Type)

    /**
     * Lazy lookups are resolved only after init has inflated the layout, because applyType in init
     * is their first use.
     */
    private val primarySnackBar by lazy { requireViewById<CardView>(R.id.primarySnackBar) }

    private val secondarySnackBar by lazy { requireViewById<View>(R.id.secondarySnackBar) }

    private val ivLeft by lazy { requireViewById<ImageView>(R.id.ivLeft) }

    private val tvMessage by lazy { requireViewById<TextView>(R.id.tvMessage) }

    private var currentType = Type.SUCCESS

    private val ivClose by lazy { requireViewById<ImageView>(R.id.ivClose) }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Clears isShowing before showNext, so a following message can claim the slot and set it true
     * again.
     */
    private val dismissRunnable = Runnable {
        visibility = GONE
        isShowing = false
        showNext()
    }

    private var isShowing = false

    /**
     * Declared above init on purpose: init calls applyType, which calls updateSecondary and reads
     * this queue, so it must already be initialised.
     */
    private val pendingQueue: Queue<SnackBarData> = LinkedList()

    init {
        inflate(context, R.layout.queue_snack_bar_layout, this)
        visibility = GONE
        // Gives the card a defined look before the first message arrives.
        applyType(currentType)
        ivClose.setOnClickListener { onCloseClicked(it) }
    }

    /**
     * Same steps as the timeout, plus cancelling the pending timer so it cannot dismiss the next
     * message early.
     */
    private fun onCloseClicked(view: View) {
        isShowing = false
        visibility = GONE
        handler.removeCallbacks(dismissRunnable)
        showNext()
    }

    private fun applyType(type: Type) {
        primarySnackBar.setCardBackgroundColor(ContextCompat.getColor(context, type.backgroundColor))
        updateSecondary()

        // GENERAL hides the left icon and uses inverted text and close colours. The other types
        // show the left icon tinted with their 500 shade and use the sub text colour.
        when (type) {
            Type.GENERAL -> {
                ivLeft.visibility = GONE
                ivClose.setColorFilter(ContextCompat.getColor(context, R.color.be_sty_colus_text_invert))
                tvMessage.setTextColor(resources.getColor(R.color.be_sty_colus_text_invert))
            }

            Type.SUCCESS -> {
                ivLeft.visibility = VISIBLE
                ivLeft.setImageResource(R.drawable.be_ics_picon_user_interface_checkcircle)
                ivLeft.setColorFilter(ContextCompat.getColor(context, R.color.be_sty_color_extended_green500))
                ivClose.setColorFilter(ContextCompat.getColor(context, R.color.be_sty_colus_icon_default))
                tvMessage.setTextColor(resources.getColor(R.color.be_sty_colus_text_sub))
            }

            Type.WARNING -> {
                ivLeft.visibility = VISIBLE
                ivLeft.setImageResource(R.drawable.be_ics_picon_userinterface_warning24)
                ivLeft.setColorFilter(ContextCompat.getColor(context, R.color.be_sty_color_extended_orange500))
                ivClose.setColorFilter(ContextCompat.getColor(context, R.color.be_sty_colus_icon_default))
                tvMessage.setTextColor(resources.getColor(R.color.be_sty_colus_text_sub))
            }

            Type.ERROR -> {
                ivLeft.visibility = VISIBLE
                ivLeft.setImageResource(R.drawable.be_ics_picon_userinterface_warning24)
                ivLeft.setColorFilter(ContextCompat.getColor(context, R.color.be_sty_color_extended_red500))
                ivClose.setColorFilter(ContextCompat.getColor(context, R.color.be_sty_colus_icon_default))
                tvMessage.setTextColor(resources.getColor(R.color.be_sty_colus_text_sub))
            }
        }
    }

    private fun showSnackBar(data: SnackBarData) {
        // Runs after showNext has removed this item, so updateSecondary previews the item behind
        // it. For a queue [A, B], A is shown and the second card takes B's colour.
        applyType(data.type)
        currentType = data.type
        tvMessage.text = data.message
        visibility = VISIBLE
        isShowing = true
        // Removing first keeps at most one dismiss timer pending, so each message gets the full
        // 10000 ms.
        handler.removeCallbacks(dismissRunnable)
        handler.postDelayed(dismissRunnable, 10000)
    }

    private fun showNext() {
        // The emptiness check matters because Queue.remove throws on an empty queue.
        if (pendingQueue.isNotEmpty()) {
            showSnackBar(pendingQueue.remove())
        }
    }

    // Shows a stacked card tinted with the next queued message's colour while items are pending.
    private fun updateSecondary() {
        // Tints the second card with the next queued type's colour and shows it; with nothing
        // queued, it is hidden.
        if (pendingQueue.size > 0) {
            secondarySnackBar.background.setTint(
                ContextCompat.getColor(context, pendingQueue.first().type.backgroundColor)
            )
            secondarySnackBar.visibility = VISIBLE
        } else {
            secondarySnackBar.visibility = GONE
        }
    }

    /**
     * Drops every waiting message and the pending timer. Nothing is shown until the next enqueue.
     */
    fun dismissAll() {
        visibility = GONE
        isShowing = false
        pendingQueue.clear()
        handler.removeCallbacks(dismissRunnable)
    }

    fun enqueue(data: SnackBarData, topMargin: Int? = null) {
        // topMargin is given in dp and converted. The cast requires the view to already have
        // MarginLayoutParams.
        topMargin?.let {
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                this.topMargin = context.dpToPxRounded(it)
                layoutParams = this
            }
        }
        pendingQueue.add(data)
        // When idle, the new item is taken straight off the queue and shown. When busy, it waits,
        // and only the second-card preview is refreshed, e.g. enqueueing B while A shows tints the
        // second card with B's colour.
        if (!isShowing) {
            showNext()
        } else {
            updateSecondary()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A message still on screen gets its dismiss timer back after reattach.
        if (isShowing) {
            handler.removeCallbacks(dismissRunnable)
            handler.postDelayed(dismissRunnable, 10000)
        }
    }

    override fun onDetachedFromWindow() {
        // The pending dismiss is cancelled so it cannot run after detach; queued messages are
        // kept.
        handler.removeCallbacks(dismissRunnable)
        super.onDetachedFromWindow()
    }
}
