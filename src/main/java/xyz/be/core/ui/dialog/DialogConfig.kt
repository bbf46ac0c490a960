/*
 * Holds everything BuilderDialog shows: texts, button labels and callbacks, image, layout gravity,
 * button orientation and the cancel and close-icon flags. Each setter stores one value and returns
 * the same instance, so calls can be chained on BuilderDialog.config. Getters return null for any
 * part that was never set, and the dialog then leaves that part out. There is no way to clear a
 * value once set, apart from replacing the whole config.
 */
package xyz.be.core.ui.dialog

import android.view.Gravity
import android.widget.LinearLayout

/**
 * canBack defaults to false, so the dialog cannot be cancelled by back, an outside touch or a tap
 * on the background unless this is true.
 */
class DialogConfig(private var canBack: Boolean = false) {
    private var topTitle: TextConfig? = null
    private var middleTitle: TextConfig? = null
    private var content: TextConfig? = null

    private var positiveText: String? = null
    private var negativeText: String? = null

    /**
     * Either callback may stay null; the button still dismisses the dialog when tapped.
     */
    private var positiveCallback: DialogCallback? = null
    private var negativeCallback: DialogCallback? = null

    /**
     * Gravity of Linear Layout that the button and content inside
     */
    private var gravity: Int = Gravity.CENTER

    /**
     * Button layout orientation
     */
    private var buttonOrientation: Int = LinearLayout.VERTICAL

    /**
     * Drawable resource id resolved through ContextCompat.getDrawable; null shows no image.
     */
    private var image: Int? = null

    /**
     * When true, a close icon is drawn top-right and always dismisses on tap.
     */
    private var showCloseIcon: Boolean = false

    fun getButtonOrientation(): Int {
        return buttonOrientation
    }

    fun isCanBack(): Boolean {
        return canBack
    }

    fun getContent(): TextConfig? {
        return content
    }

    fun getGravity(): Int {
        return gravity
    }

    fun getImage(): Int? {
        return image
    }

    fun getMiddleTitle(): TextConfig? {
        return middleTitle
    }

    fun getNegativeCallback(): DialogCallback? {
        return negativeCallback
    }

    fun getPositiveCallback(): DialogCallback? {
        return positiveCallback
    }

    fun getTopTitle(): TextConfig? {
        return topTitle
    }

    fun getNegativeText(): String? {
        return negativeText
    }

    fun getPositiveText(): String? {
        return positiveText
    }

    fun isShowCloseIcon(): Boolean {
        return showCloseIcon
    }

    /**
     * Expects LinearLayout.HORIZONTAL or VERTICAL. Horizontal places two buttons side by side,
     * with the negative one first.
     */
    fun setButtonOrientation(orientation: Int): DialogConfig {
        this.buttonOrientation = orientation
        return this
    }

    fun setContent(content: TextConfig): DialogConfig {
        this.content = content
        return this
    }

    /**
     * Applied as the gravity of the root LinearLayout holding the content and buttons.
     */
    fun setGravity(gravity: Int): DialogConfig {
        this.gravity = gravity
        return this
    }

    fun setImage(resId: Int): DialogConfig {
        this.image = resId
        return this
    }

    fun setMiddleTitle(middleTitle: TextConfig): DialogConfig {
        this.middleTitle = middleTitle
        return this
    }

    fun setNegativeCallback(callback: DialogCallback): DialogConfig {
        this.negativeCallback = callback
        return this
    }

    fun setNegativeText(txt: String): DialogConfig {
        this.negativeText = txt
        return this
    }

    fun setPositiveCallback(callback: DialogCallback): DialogConfig {
        this.positiveCallback = callback
        return this
    }

    fun setPositiveText(txt: String): DialogConfig {
        this.positiveText = txt
        return this
    }

    fun setTopTitle(topTitle: TextConfig): DialogConfig {
        this.topTitle = topTitle
        return this
    }

    /**
     * Equality and hashCode depend only on canBack, so two configs with different texts or
     * callbacks compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialogConfig) return false

        if (canBack != other.canBack) return false

        return true
    }

    override fun hashCode(): Int {
        return canBack.hashCode()
    }

    override fun toString(): String {
        return "DialogConfig(canBack=$canBack)"
    }

}
