/*
 * Holds everything BuilderDialog renders: optional text parts, image, custom view, button texts
 * and callbacks, layout gravity and button orientation. Each setter stores one value and returns
 * the same instance so calls chain, while the properties stay read-only from outside. Nothing is
 * validated here; BuilderDialog skips null parts when it builds views.
 */
package xyz.be.customer.widgets

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

/**
 * canBack is fixed at construction and is the only value that equals compares, hashCode hashes and
 * toString prints, so two configs with the same canBack are equal whatever else they hold.
 */
class DialogConfig(val canBack: Boolean = false) {
    private var showCloseButton: Boolean = false

    val isShowCloseButton: Boolean
        get() = showCloseButton

    var topTitle: TextConfig? = null
        private set

    var image: ImageConfig? = null
        private set

    var middleTitle: TextConfig? = null
        private set

    var content: TextConfig? = null
        private set

    var bottomTitle: TextConfig? = null
        private set

    var positiveText: String? = null
        private set

    var negativeText: String? = null
        private set

    var positiveCallback: DialogCallback? = null
        private set

    var negativeCallback: DialogCallback? = null
        private set

    var dismissCallback: DialogCallback? = null
        private set

    var customView: View? = null
        private set

    /**
     * Text color applied only to the negative button; null keeps the style's color.
     */
    var buttonColor: Int? = null
        private set
    /**
     * Read with == true, so null acts like false; when true, stacked buttons put the negative one
     * first.
     */
    var reverseOrder: Boolean? = null
        private set

    /**
     * CENTER by default; BuilderDialog applies it as rootLayout's gravity.
     */
    var gravity: Int = Gravity.CENTER
        private set

    /**
     * Decides whether two buttons sit side by side or stacked; with one button it has no effect.
     */
    var orientation: Int = LinearLayout.VERTICAL
        private set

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

    fun setShowCloseButton(isShowCloseButton: Boolean): DialogConfig {
        this.showCloseButton = isShowCloseButton
        return this
    }

    fun setTopTitle(topTitle: TextConfig): DialogConfig {
        this.topTitle = topTitle
        return this
    }

    fun setBottomTitle(bottomTitle: TextConfig): DialogConfig {
        this.bottomTitle = bottomTitle
        return this
    }

    fun setOrientation(orientation: Int): DialogConfig {
        this.orientation = orientation
        return this
    }

    fun setContent(content: TextConfig): DialogConfig {
        this.content = content
        return this
    }

    fun setCustomView(contentView: View): DialogConfig {
        this.customView = contentView
        return this
    }

    fun setGravity(gravity: Int): DialogConfig {
        this.gravity = gravity
        return this
    }

    /**
     * Wraps the resource in a new ImageConfig, replacing any image set earlier through setImage.
     */
    fun setImageResource(image: Int): DialogConfig {
        this.image = ImageConfig().setImageRes(image)
        return this
    }

    fun setImage(imageConfig: ImageConfig): DialogConfig {
        this.image = imageConfig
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

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialogConfig) return false

        return canBack == other.canBack
    }

    override fun hashCode(): Int {
        return canBack.hashCode()
    }

    override fun toString(): String {
        return "DialogConfig(canBack=$canBack)"
    }
}
