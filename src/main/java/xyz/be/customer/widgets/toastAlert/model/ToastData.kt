/*
 * Describes one toast item and tracks how long it is shown. Items are created only through
 * ToastBuilder, which copies its settings into a fresh instance. Each item owns three Handlers for
 * scheduled work, and release clears all of them. setVisible and release drive the tracking:
 * showing sends an impression, and hiding or releasing reports the whole seconds seen since the
 * last report. Equality and hashing use only the id.
 */
package xyz.be.customer.widgets.toastAlert.model

import android.os.Handler
import androidx.annotation.DrawableRes
import androidx.compose.runtime.internal.StabilityInferred
import xyz.be.common.tracking.BeAppTracking
import xyz.be.customer.newHome.utils.ZoneId
import xyz.be.customer.platform.tracking.trackBeadExposure
import xyz.be.customer.platform.tracking.trackBeadImpression
import xyz.be.customer.widgets.toastAlert.OnItemDismissListener
import xyz.be.customer.widgets.toastAlert.interfaces.OnClickListener

/**
 * The private constructor keeps ToastBuilder.build as the only way to get an instance, and build
 * assigns every configurable field.
 */
class ToastData private constructor() {
    var message: TextConfig? = null
        private set
    var secondaryMessage: TextConfig? = null
        private set
    var leftIconRes: Int? = null
        private set
    private var autoClose = false
    /**
     * Default equals the builder's 10000L, but build always overwrites it with the builder's
     * value.
     */
    var timeDelay: Long = 10_000
        private set
    var dismissListener: OnItemDismissListener? = null
        private set
    var backgroundTint: Int? = null
        private set
    var closeIconRes: Int? = null
        private set
    private var buttons: List<*>? = null
    var priority = Int.MAX_VALUE
        private set
    /**
     * The only input to equals and hashCode, so two items with the same id count as the same toast
     * whatever their content.
     */
    private var id: Long = 0

    val isAutoClose get() = autoClose
    /**
     * The getter always yields null; no listener is stored.
     */
    val clickListener: OnClickListener? get() = null

    /** The right-text tap; with no click listener ever set, the tap only dismisses the toast. */
    fun onRightTextClick() = Unit

    /**
     * Handler() binds to the Looper of the constructing thread, so a ToastData must be built on a
     * thread that has a Looper.
     */
    val showHandler = Handler()
    val hideHandler = Handler()
    val timeoutHandler = Handler()

    private var visible = false
    /**
     * Stays -1 until the first setVisible; trackElapsed ignores that value because it also
     * requires visible to be true.
     */
    private var visibleSince: Long = -1

    private var screenName: String? = null
    private var eventName: String? = null
    private var source: String? = null
    private var position = 0

    /**
     * Sends an impression only when an event name is set and the item is visible. The position is
     * reported 1-based, so position 0 is sent as 1.
     */
    fun trackShown() {
        val event = eventName ?: return
        if (!visible) return

        BeAppTracking.trackBeadImpression(
            "ride_in_trip",
            ZoneId.HEADER_BILLBOARD_01.asString(),
            screenName,
            event,
            source,
            1 + position,
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is ToastData && other.id == id
    }

    /**
     * Depends only on id, matching equals; for id 2 it gives 2 * 31 = 62.
     */
    override fun hashCode(): Int {
        return id.hashCode() * 31
    }

    /**
     * When hiding, exposure is reported while visible is still true, before the flag flips. In
     * both directions the timer then restarts from now.
     */
    fun setVisible(isVisible: Boolean) {
        if (isVisible) trackShown() else trackElapsed()

        this.visible = isVisible
        this.visibleSince = System.currentTimeMillis()
    }

    /**
     * A null token makes removeCallbacksAndMessages drop every pending runnable and message, so no
     * scheduled show, hide or timeout work runs after release.
     */
    fun release() {
        trackElapsed()

        showHandler.removeCallbacksAndMessages(null)
        hideHandler.removeCallbacksAndMessages(null)
        timeoutHandler.removeCallbacksAndMessages(null)
    }

    /** Reports the seconds shown since the last report while visible. */
    fun trackElapsed() {
        // Truncated to whole seconds: 2900 ms gives 2. Under 1000 ms gives 0, which is not
        // reported and leaves visibleSince unchanged, so short spans add up to a later report.
        val elapsed = (System.currentTimeMillis() - visibleSince) / 1000L
        val event = eventName ?: return
        if (!visible || elapsed <= 0) return

        BeAppTracking.trackBeadExposure(
            "ride_in_trip", elapsed,
            ZoneId.HEADER_BILLBOARD_01.asString(),
            screenName,
            event,
            source,
            1 + position,
        )

        // Restarts the timer so the next report counts only time after this one.
        this.visibleSince = System.currentTimeMillis()
    }

    /**
     * Collects toast settings through chained setters. create(id) is the only entry point, and
     * build copies every field into a new ToastData. secondaryMessage and buttons have no setters
     * here, so they stay null.
     */
    @StabilityInferred(parameters = 0)
    class ToastBuilder private constructor(private val id: Long) {
        private var message: TextConfig? = null
        private var secondaryMessage: TextConfig? = null
        private var leftIconRes: Int? = null
        private var autoClose = false
        private var timeDelay: Long = 10000L
        private var dismissListener: OnItemDismissListener? = null
        private var backgroundTint: Int? = null
        private var closeIconRes: Int? = null
        private var buttons: List<*>? = null
        private var priority:Int = Int.MAX_VALUE
        companion object {
            fun create(id: Long): ToastBuilder {
                return ToastBuilder(id)
            }
        }

        /**
         * Every call returns a new item with its own handlers. Two builds from one builder are
         * equal because they share the id.
         */
        fun build(): ToastData {
            val item = ToastData()
            item.id = id
            item.message = message
            item.secondaryMessage = secondaryMessage
            item.leftIconRes = leftIconRes
            item.autoClose = autoClose
            item.timeDelay = timeDelay
            item.dismissListener = dismissListener
            item.backgroundTint = backgroundTint
            item.closeIconRes = closeIconRes
            item.buttons = buttons
            item.priority = priority
            return item
        }

        fun setAutoClose(autoClose: Boolean): ToastBuilder {
            this.autoClose = autoClose
            return this
        }

        fun setBackgroundTint(backgroundTintList: Int): ToastBuilder {
            backgroundTint = backgroundTintList
            return this
        }

        fun setCloseIconRes(imgCloseDrawable: Int): ToastBuilder {
            closeIconRes = imgCloseDrawable
            return this
        }

        fun setLeftIconRes(@DrawableRes leftDrawable: Int): ToastBuilder {
            leftIconRes = leftDrawable
            return this
        }
        /**
         * Wraps the string in a TextConfig with default styling. This and setMessage overwrite
         * each other, so the last call wins.
         */
        fun setMessageText(text : String):ToastBuilder{
            this.message = TextConfig(text)
            return this
        }
        fun setMessage(message : TextConfig):ToastBuilder{
            this.message = message
            return this
        }

        fun setDismissListener(dismissListener: OnItemDismissListener): ToastBuilder {
            this.dismissListener = dismissListener
            return this
        }
        /**
         * Stored as given and copied unchanged by build.
         */
        fun setPriority(p:Int):ToastBuilder{
            priority = p
            return this
        }
        fun setTimeDelay(timeDelay: Long): ToastBuilder {
            this.timeDelay = timeDelay
            return this
        }
    }
}
