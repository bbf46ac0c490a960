/*
 * Builds a dialog whose views are assembled in code from a DialogConfig instead of a fixed layout.
 * Companion factory methods fill a DialogConfig for common cases and return a new BuilderDialog.
 * Nothing is drawn until show(): it lets Dialog create the binding in onCreate, then runs
 * setupContent. setupContent stacks the optional close button, titles, image, message, custom view
 * and buttons into the inflated layout in a fixed top-to-bottom order. Button, close and overlay
 * clicks all end in dismiss(), which also fires the config's dismissCallback.
 */
package xyz.be.customer.widgets

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import xyz.be.coreui.widget.BeTextView
import xyz.be.customer.R
import xyz.be.customer.databinding.DialogBuilderBinding

/**
 * The config is kept for the dialog's lifetime, and the companion click handlers read canBack and
 * the callbacks from it.
 */
class BuilderDialog(context: Context, config: DialogConfig) :
    Dialog(context) {

    /**
     * Set only in onCreate. The layout getters below and setupContent must not run before the
     * dialog is created, and show() ensures this by calling super.show() first.
     */
    private lateinit var binding: DialogBuilderBinding

    private val config: DialogConfig = config

    /**
     * Full-width images are inserted here at index 0, outside rootLayout.
     */
    private val parentLayout: LinearLayout
        get() = binding.lltParent

    /**
     * Holds the stacked content views and takes config.gravity.
     */
    private val rootLayout: LinearLayout
        get() = binding.lnlRoot

    /**
     * Its click listener is the overlay tap, which dismisses only when canBack is true.
     */
    private val mainLayout: RelativeLayout
        get() = binding.container

    companion object {

        /**
         * Base spacing in dp, converted with dpToPx wherever it is used. It is halved to 4 between
         * side-by-side buttons and scaled by -1.5 to -12 for an image under the close button.
         */
        private const val defaultMargin = 8

        /***
         * create message only dialog
         */
        fun createMessageDialog(
            context: Context,
            cancelable: Boolean,
            title: String,
            message: String
        ): Dialog {
            // Left-aligned message with a single OK button and no callback, so the click only
            // dismisses.
            val config = DialogConfig(canBack = cancelable)
                .setGravity(Gravity.LEFT)
                .setContent(TextConfig(message))
                .setPositiveText(context.getString(R.string.just_ok))
            // With an empty title no title view is added, so the message becomes the first item
            // and gets no top margin.
            if (!TextUtils.isEmpty(title)) {
                config.setTopTitle(TextConfig(title)!!)
            }
            return BuilderDialog(context, config)
        }


        /***
         * create message dialog with a single action button
         */
        fun createConfirmDialog(
            context: Context, cancelable: Boolean,
            title: String,
            message: String, callback: DialogCallback?, buttonText: String?
        ): Dialog {
            // A null buttonText falls back to the OK string, and a null callback leaves the button
            // as a plain dismiss.
            val config = DialogConfig(canBack = cancelable)
                .setGravity(Gravity.LEFT)
                .setContent(TextConfig(message))
                .setPositiveText(buttonText ?: context.getString(R.string.just_ok))
            if (callback != null) config.setPositiveCallback(callback)
            if (!TextUtils.isEmpty(title)) {
                config.setTopTitle(TextConfig(title)!!)
            }
            return BuilderDialog(context, config)
        }

        fun createCustomDialog(
            context: Context, canBack: Boolean, imageSrc: Int?, middleTitle: String?,
            content: String?, bottomTitle: String?,
            positiveText: String?, negativeText: String?, gravity: Int, orientation: Int,
            positiveCallback: DialogCallback?, negativeCallback: DialogCallback?
        ): Dialog {
            // Null or blank strings are skipped, so each optional part appears only when given
            // text, while gravity and orientation are always applied. Unlike createDialog, this
            // fills the middle and bottom titles instead of the top title, plus an optional image
            // resource.
            val config: DialogConfig = DialogConfig(canBack = canBack)
            if (!middleTitle.isNullOrBlank()) {
                config.setMiddleTitle(TextConfig(middleTitle)!!)
            }

            if (!bottomTitle.isNullOrBlank()) {
                config.setBottomTitle(TextConfig(bottomTitle)!!)
            }

            if (!content.isNullOrBlank()) {
                config.setContent(TextConfig(content)!!)
            }
            config.setGravity(gravity)
            config.setOrientation(orientation)

            if (!positiveText.isNullOrBlank()) {
                config.setPositiveText(positiveText!!)
            }

            if (!negativeText.isNullOrBlank()) {
                config.setNegativeText(negativeText!!)
            }

            if (positiveCallback != null) config.setPositiveCallback(positiveCallback)
            if (negativeCallback != null) config.setNegativeCallback(negativeCallback)
            if (imageSrc != null) config.setImageResource(imageSrc)
            return BuilderDialog(context, config)
        }

        fun createDialog(
            context: Context,
            canBack: Boolean = false,
            title: String?,
            content: String?,
            positiveText: String?,
            negativeText: String?,
            gravity: Int,
            orientation: Int,
            positiveCallback: DialogCallback?,
            negativeCallback: DialogCallback?,
            msgContent: TextConfig? = null
        ): Dialog {
            // The title goes to the top slot, above any image, with blank or null parts skipped as
            // in createCustomDialog.
            val config = DialogConfig(canBack = canBack)
            if (!title.isNullOrBlank()) {
                config.setTopTitle(TextConfig(title)!!)
            }
            if (!content.isNullOrBlank()) {
                config.setContent(TextConfig(content)!!)
            }

            // Applied after content, so a non-null msgContent replaces the plain content string;
            // this is the way to pass spannable or linked text.
            msgContent?.let {
                config.setContent(it)
            }
            config.setGravity(gravity)
            config.setOrientation(orientation)

            if (!positiveText.isNullOrBlank()) {
                config.setPositiveText(positiveText!!)
            }

            if (!negativeText.isNullOrBlank()) {
                config.setNegativeText(negativeText!!)
            }

            if (positiveCallback != null) config.setPositiveCallback(positiveCallback)
            if (negativeCallback != null) config.setNegativeCallback(negativeCallback)

            return BuilderDialog(context, config)
        }

        fun createNoInternetDialog(
            context: Context,
            cancelable: Boolean,
            callback: DialogCallback
        ): Dialog {
            // Fixed image, title, message and retry button; the callback runs on retry and the
            // dialog then dismisses.
            val config = DialogConfig(canBack = cancelable)
                .setImageResource(R.drawable.c_ic_no_internet_v3)
                .setGravity(Gravity.LEFT)
                .setMiddleTitle(TextConfig(context.getString(R.string.no_internet_connection))!!)
                .setContent(TextConfig(context.getString(R.string.please_check_your_internet))!!)
                .setPositiveText(context.getString(R.string.connection_lost_try_again))
                .setPositiveCallback(callback)
            return BuilderDialog(context, config)
        }

        /**
         * The callback runs before dismiss, so it still sees the dialog open; dismiss then also
         * fires dismissCallback.
         */
        private fun onPositiveClick(config: DialogConfig, dialog: BuilderDialog, v: View) {
            config.positiveCallback?.onClick(v)
            dialog.dismiss()
        }

        private fun onNegativeClick(config: DialogConfig, dialog: BuilderDialog, v: View) {
            config.negativeCallback?.onClick(v)
            dialog.dismiss()
        }

        /**
         * Mirrors setCanceledOnTouchOutside: taps on mainLayout close the dialog only when canBack
         * is true.
         */
        private fun onOverlayClick(dialog: BuilderDialog, v: View) {
            if (dialog.config.canBack) {
                dialog.dismiss()
            }
        }

        /**
         * The close icon always dismisses, even when canBack is false.
         */
        private fun onCloseClick(dialog: BuilderDialog, v: View) {
            dialog.dismiss()
        }

    }

    /**
     * Counts the non-blank button texts first, because the margins and the wrapping row depend on
     * whether one or two buttons exist.
     */
    private fun addButtons(config: DialogConfig, vwRoot: LinearLayout) {
        var buttonCount = 0
        if (!config.positiveText.isNullOrBlank()) buttonCount++
        if (!config.negativeText.isNullOrBlank()) buttonCount++

        var primaryButton: BeTextView? = null
        var secondaryButton: BeTextView? = null

        // With two horizontal buttons the positive one gets a 4 dp left margin and the negative a
        // 4 dp right margin, leaving an 8 dp gap. Top is 8 dp with two buttons and 20 dp with one;
        // a lone or stacked button gets no side margins.
        if (!config.positiveText.isNullOrEmpty()) {
            primaryButton = createButton(
                config.positiveText!!,
                true,
                if (buttonCount == 2 && config.orientation == LinearLayout.HORIZONTAL) {
                    defaultMargin / 2
                } else 0,
                if (buttonCount == 2) defaultMargin else 20,
                0
            )
            primaryButton.setOnClickListener { onPositiveClick(config, this, it) }
            primaryButton.setId(R.id.positive_btn_dialog_id)
        }

        if (!config.negativeText.isNullOrEmpty()) {
            secondaryButton = createButton(
                config.negativeText!!,
                false,
                0,
                if (buttonCount == 2) defaultMargin else 20,
                if (buttonCount == 2 && config.orientation == LinearLayout.HORIZONTAL) {
                    defaultMargin / 2
                } else 0,
                config.buttonColor
            )
            secondaryButton.setOnClickListener { onNegativeClick(config, this, it) }
            secondaryButton.setId(R.id.negative_btn_dialog_id)
        }

        // Two buttons share a full-width row 12 dp below the content, oriented by
        // config.orientation.
        if (buttonCount == 2) {
            val rootLlt = LinearLayout(context)
            val lp = createWrapLayoutParams()
            lp.width = LayoutParams.MATCH_PARENT
            rootLlt.orientation = config.orientation
            lp.topMargin = 12.dpToPx(rootLlt.context)
            rootLlt.layoutParams = lp

            // Horizontal rows always put the negative button left and the positive right. Vertical
            // stacks put the positive on top unless reverseOrder is true.
            if (config.orientation == LinearLayout.HORIZONTAL || config.reverseOrder == true) {
                rootLlt.addView(secondaryButton)
                rootLlt.addView(primaryButton)
            } else {
                rootLlt.addView(primaryButton)
                rootLlt.addView(secondaryButton)
            }

            vwRoot.addView(rootLlt)
        } else {
            // A single button is added straight to vwRoot, relying on its own 20 dp top margin.
            primaryButton?.let { vwRoot.addView(it) }
            secondaryButton?.let { vwRoot.addView(it) }
        }
    }

    /**
     * Margins arrive in dp and are converted here; the bottom margin is always 4 dp.
     */
    private fun createButton(
        txt: String,
        isPositive: Boolean,
        leftMargin: Int,
        topMargin: Int,
        rightMargin: Int,
        textColor: Int? = null
    ): BeTextView {
        val style = if (isPositive)
            R.style.beButton_PrimaryActive
        else
            R.style.beButton_SecondaryActive
        // The primary or secondary look comes from the theme wrapper at construction; TextView_H6B
        // is then set as the active text style.
        val btn = BeTextView(ContextThemeWrapper(context, style))
        btn.styleActive = R.style.TextView_H6B
        btn.text = txt
        // Only secondary buttons take textColor, fed from DialogConfig.buttonColor; null keeps the
        // style's color.
        if (!isPositive && textColor != null) {
            btn.setTextColor(textColor)
        }

        // Full width with weight 1, so two buttons in a horizontal row split the width equally;
        // height comes from the v3_button_height dimension.
        val lp = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            btn.context.resources.getDimension(R.dimen.v3_button_height).toInt()
        )
        lp.leftMargin = leftMargin.dpToPx(btn.context)
        lp.rightMargin = rightMargin.dpToPx(btn.context)
        lp.topMargin = topMargin.dpToPx(btn.context)
        lp.bottomMargin = 4.dpToPx(btn.context)
        lp.weight = 1f
        btn.layoutParams = lp
        return btn
    }

    /**
     * Used for the bottom title; it always uses TextView_H6B, with the color and optional size
     * taken from the config.
     */
    private fun createTextView(tvConfig: TextConfig): BeTextView {
        val tv = BeTextView(context)
        tv.setTextColor(ContextCompat.getColor(tv.context, tvConfig.getColorRes()))
        tv.styleActive = R.style.TextView_H6B
        tvConfig.getTextSize()?.let {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, it)
        }
        // A spannable wins over plain content, and LinkMovementMethod is set only then so
        // clickable spans respond to taps.
        tv.text = tvConfig.getSpannable() ?: tvConfig.getContent()
        if (tvConfig.getSpannable() != null) {
            tv.movementMethod = LinkMovementMethod.getInstance()
        }
        return tv
    }

    private fun createStyledTextView(tvConfig: TextConfig, isTitle: Boolean = false): BeTextView {
        // Title configs get setTextSize(18f) before textSize is read below. Because the view's
        // size is set after the style, a configured size overrides the H4 or B2 style size.
        tvConfig.takeIf { isTitle }?.setTextSize(18f)
        val style = if (isTitle) {
            R.style.TextView_H4
        } else {
            R.style.TextView_B2
        }

        val tv = BeTextView(context)
        tv.setTextColor(ContextCompat.getColor(tv.context, tvConfig.getColorRes()))
        tv.styleActive = style
        tvConfig.getTextSize()?.let {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, it)
        }
        tv.text = tvConfig.getSpannable() ?: tvConfig.getContent()
        if (tvConfig.getSpannable() != null) {
            tv.movementMethod = LinkMovementMethod.getInstance()
        }
        return tv
    }

    private fun createWrapLayoutParams(): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    private fun createMatchWidthLayoutParams(): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    private fun createRelativeWrapLayoutParams(): RelativeLayout.LayoutParams {
        return RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * setting up UI
     */
    private fun setupContent() {
        // Runs on every show after the binding exists. Back press and outside touches follow
        // canBack, as does the mainLayout tap handler.
        rootLayout.removeAllViews()
        parentLayout.removeViews(0, parentLayout.indexOfChild(rootLayout))
        rootLayout.gravity = config.gravity
        setCancelable(config.canBack)
        setCanceledOnTouchOutside(config.canBack)
        mainLayout.setOnClickListener { onOverlayClick(this, it) }
        // Records whether anything sits above the message, which decides if the message gets a top
        // margin.
        var hasContent = false

        // Full-width row with the close icon aligned to its right edge.
        if (config.isShowCloseButton) {
            val rlt = RelativeLayout(context)
            val lp = createWrapLayoutParams()
            lp.width = LayoutParams.MATCH_PARENT
            rlt.layoutParams = lp

            val imvClose = ImageView(context)
            val rltlp = createRelativeWrapLayoutParams()
            rltlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            imvClose.layoutParams = rltlp
            imvClose.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.c_ic_close_v2))
            rlt.addView(imvClose)
            rootLayout.addView(rlt)
            imvClose.setOnClickListener { onCloseClick(this, it) }
            hasContent = true
        }

        config.topTitle?.let {
            val tv = createStyledTextView(it, true)
            val lp = createWrapLayoutParams()
            lp.topMargin = defaultMargin.dpToPx(context)
            tv.layoutParams = lp
            tv.setId(R.id.title_dialog_id)
            rootLayout.addView(tv)
            hasContent = true
        }

        config.image?.let {
            val imv = ImageView(context)
            // Full-width images use match-width params with no margin; others wrap content with a
            // top margin.
            val lp = if (it.isFullWidth.takeIf { key -> key } != null) createMatchWidthLayoutParams() else null
            if (lp == null) {
                val _lp = createWrapLayoutParams()
                // Next to a close button, 8 × -1.5 = -12 dp (-24 px at density 2) pulls the image
                // up beside the icon row; otherwise 8 dp.
                _lp.topMargin = if (config.isShowCloseButton) (defaultMargin * -1.5).toInt()
                    .dpToPx(context) else defaultMargin.dpToPx(context)
                imv.layoutParams = _lp
            } else {
                imv.layoutParams = lp
            }

            imv.adjustViewBounds = true

            it.imageRes?.let { resImag ->
                imv.setImageDrawable(ContextCompat.getDrawable(context, resImag))
            }

            // The URL load is started after any resource drawable, so a loaded URL image replaces
            // it; blank URLs are ignored.
            it.imageUrl?.let { urlImage ->
                if (urlImage.trim().isNotEmpty()) {
                    Glide.with(context).load(urlImage).into(imv)
                }
            }

            // Full-width images go to the top of parentLayout, outside rootLayout; the others
            // follow in rootLayout's stacking order.
            it.isFullWidth.takeIf { key -> key }?.let { parentLayout.addView(imv, 0) } ?: rootLayout.addView(imv)
            hasContent = true
        }

        config.middleTitle?.let {
            val tv = createStyledTextView(it, true)
            val lp = createWrapLayoutParams()
            lp.topMargin = 24.dpToPx(context)
            tv.layoutParams = lp
            rootLayout.addView(tv)
            hasContent = true
        }

        // The message gets an 8 dp top margin only when a close button, title or image is above
        // it.
        config.content?.let {
            val tv1 = createStyledTextView(it)
            val messageParams = createWrapLayoutParams()

            if (hasContent) {
                messageParams.topMargin = defaultMargin.dpToPx(context)
            }
            tv1.layoutParams = messageParams
            tv1.setId(R.id.description_dialog_id)
            rootLayout.addView(tv1)
        }

        // The bottom title always gets 8 dp above it and, like the custom view, does not set
        // hasContent.
        config.bottomTitle?.let {
            val tv2 = createTextView(it)
            val bottomTitleParams = createWrapLayoutParams()
            bottomTitleParams.topMargin = defaultMargin.dpToPx(context)
            tv2.layoutParams = bottomTitleParams
            rootLayout.addView(tv2)
        }

        config.customView?.let {
            rootLayout.addView(it)
        }

        // Buttons are added last, so they always sit below every other part.
        addButtons(config, rootLayout)
    }

    /**
     * Every close path reaches here, so dismissCallback fires once per dismiss with parentLayout
     * as the view.
     */
    override fun dismiss() {
        super.dismiss()
        config.dismissCallback?.onClick(parentLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DialogBuilderBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * A transparent, full-screen window lets the inflated layout draw its own backdrop and receive
     * the overlay taps.
     */
    override fun onStart() {
        super.onStart()
        if (window != null) {
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    /**
     * super.show() creates the dialog first, so onCreate has set the binding before setupContent
     * uses it.
     */
    override fun show() {
        try {
            super.show()
            setupContent()
        } catch (e: Exception) {

        }
    }
}
