/*
 * Builds and shows a full-screen dialog whose contents come entirely from a DialogConfig. Views
 * are inflated in onCreate, but children are only added in populate, which show calls each time
 * after the base show. populate stacks an optional close icon, top title, image, middle title and
 * content into the root LinearLayout, then addButtons appends the buttons. The companion create
 * dismisses any dialog it handed out earlier and returns a new one with an empty config, which
 * callers fill through chained setters on config before calling show.
 */
package xyz.be.core.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import xyz.be.core.ui.widget.beTextViewCore
import xyz.be.customer.R
import xyz.be.customer.databinding.DialogBuilderBinding

/**
 * Support for chained method calling
 *
 * 1. Main setup
 *     1.1 Create a instance
 *     1.2 Dismiss the Dialog is showing
 *
 * 2. Basic setup
 *     2.1. Set some components
 *     2.2. Build the view
 *     2.3. Show the Dialog
 *
 * 3. Reusing instance
 *     3.1. Change the config
 *     3.2. Rebuild the view
 *     3.3. Show the Dialog
 *
 */
class BuilderDialog(context: Context, var config: DialogConfig) : Dialog(context) {
    /**
     * Set in onCreate, so every method that touches the layout must run after the base show has
     * created the dialog.
     */
    private lateinit var binding: DialogBuilderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogBuilderBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onStart() {
        super.onStart()
        // A transparent, match-parent window lets the layout's own root cover the whole screen, so
        // a tap on rllMain stands in for a tap outside the dialog.
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun show() {
        // The base show runs onCreate the first time, so binding is initialised before populate
        // reads it.
        super.show()
        populate()
    }

    /**
     * Creates up to two buttons from the config's texts and adds them to vwRoot. Two buttons are
     * grouped in their own LinearLayout with the configured orientation. A single button is added
     * straight to vwRoot.
     */
    private fun addButtons(config: DialogConfig, vwRoot: LinearLayout) {
        // Counts the button texts that are non-empty; the result decides the margins and the
        // grouping below.
        val buttonCount = 0.let {
            if (!TextUtils.isEmpty(config.getPositiveText())) it + 1 else it
        }.let {
            if (!TextUtils.isEmpty(config.getNegativeText())) it + 1 else it
        }

        // With two horizontal buttons, positive gets a 4dp left margin and negative a 4dp right
        // margin, leaving an 8dp gap. Top margin is 8dp for a pair and 20dp for a lone button.
        val buttonVwPositive = if (!TextUtils.isEmpty(config.getPositiveText())) {
            createButton(
                txt = config.getPositiveText(),
                isPositive = true,
                leftMargin = if (buttonCount == 2 && config.getButtonOrientation() == LinearLayout.HORIZONTAL) {
                    4
                } else {
                    0
                },
                topMargin = if (buttonCount == 2) 8 else 20,
                rightMargin = 0
            ).also { view ->
                view.setOnClickListener {
                    // The callback runs before dismiss, so it still sees the dialog as showing.
                    config.getPositiveCallback()?.onClick()
                    dismiss()
                }
            }
        } else {
            null
        }

        val buttonVwNegative =
            if (config.getNegativeText()?.isEmpty() == false) {
                createButton(
                    txt = config.getNegativeText(),
                    isPositive = false,
                    leftMargin = 0,
                    topMargin = if (buttonCount == 2) 8 else 20,
                    rightMargin = if (buttonCount == 2 && config.getButtonOrientation() == LinearLayout.HORIZONTAL) {
                        4
                    } else {
                        0
                    }
                ).also { view ->
                    view.setOnClickListener {
                        config.getNegativeCallback()?.onClick()
                        dismiss()
                    }
                }
            } else {
                null
            }

        // The wrapper row is match-parent wide with a 12dp top margin, and each button's weight of
        // 1 splits the row evenly.
        if (buttonCount == 2) {
            val lnlButton = LinearLayout(context).apply {
                val params = createLinearParams().apply { this.width = MATCH_PARENT }
                orientation = config.getButtonOrientation()

                val topSpacing = if (config.getButtonOrientation() == LinearLayout.HORIZONTAL) {
                    12
                } else {
                    12
                }
                params.topMargin = topSpacing.dpToPx(context)
                this.layoutParams = params

                // Horizontally, negative sits on the left and positive on the right; vertically,
                // positive is on top.
                if (config.getButtonOrientation() == LinearLayout.HORIZONTAL) {
                    addView(buttonVwNegative)
                    addView(buttonVwPositive)
                } else {
                    addView(buttonVwPositive)
                    addView(buttonVwNegative)
                }
            }

            vwRoot.addView(lnlButton)
        } else {
            buttonVwPositive?.let { vwRoot.addView(it) }
            buttonVwNegative?.let { vwRoot.addView(it) }
        }
    }

    /**
     * The theme wrapper applies the primary or secondary button style when the view is built.
     * Width is match-parent, and height comes from the v3_button_height dimension. Margins are
     * given in dp and converted here, plus a fixed 4dp bottom margin.
     */
    private fun createButton(
        txt: String?,
        isPositive: Boolean,
        leftMargin: Int,
        rightMargin: Int,
        topMargin: Int
    ): beTextViewCore {
        return beTextViewCore(
            ContextThemeWrapper(
                context,
                if (isPositive) R.style.beButton_PrimaryActive else R.style.beButton_SecondaryActive
            )
        ).apply {
            text = txt

            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, resources.getDimension(R.dimen.v3_button_height).toInt()).apply {
                this.leftMargin = leftMargin.dpToPx(context)
                this.rightMargin = rightMargin.dpToPx(context)
                this.topMargin = topMargin.dpToPx(context)
                this.bottomMargin = 4.dpToPx(context)
                this.weight = 1f
            }
        }
    }

    private fun createTextView(
        tvConfig: TextConfig,
        isHeader: Boolean
    ): beTextViewCore {
        // Writes 18 into the caller's TextConfig, so that config keeps the header size after this
        // call.
        if (isHeader) {
            tvConfig.setTextSize(18f)
        }

        val style = if (isHeader) R.style.TextView_Bold_Display else R.style.TextView_BeRegular
        return beTextViewCore(ContextThemeWrapper(context, style)).apply {
            // getColor holds a color resource id that is resolved here, not a raw ARGB value.
            this.setTextColor(
                androidx.core.content.ContextCompat.getColor(
                    context,
                    tvConfig.getColor()
                )
            )

            // A null size leaves the size from the chosen text style; otherwise the value is read
            // as sp.
            tvConfig.getTextSize()?.let { this.setTextSize(TypedValue.COMPLEX_UNIT_SP, it) }

            // Styled content wins over plain content, and only styled content gets
            // LinkMovementMethod so its clickable spans respond to taps.
            this.text = tvConfig.getStyledContent() ?: tvConfig.getContent()
            tvConfig.getStyledContent()?.also { this.movementMethod = LinkMovementMethod.getInstance() }
        }
    }

    private fun createLinearParams(): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
    }

    private fun getRootLayout() = binding.lnlRoot

    private fun createRelativeParams(): RelativeLayout.LayoutParams {
        return RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
    }

    private fun getMainLayout() = binding.container

    /**
     * Adds children in a fixed top-to-bottom order: close icon, top title, image, middle title,
     * content, buttons.
     */
    private fun populate() {
        getRootLayout().removeAllViews()
        getRootLayout().gravity = config.getGravity()

        // One canBack flag controls the back key, touches outside the window, and taps on the
        // full-screen main layout.
        setCancelable(config.isCanBack())
        setCanceledOnTouchOutside(config.isCanBack())
        getMainLayout().setOnClickListener {
            if (config.isCanBack()) dismiss()
        }

        // Set true by every element added before the content, the close icon and image included;
        // content gets its 8dp top margin only when this is true.
        var previousIsText = false
        if (config.isShowCloseIcon()) {
            previousIsText = true
            // The close icon is right-aligned inside a full-width RelativeLayout, and its click
            // always dismisses whatever canBack says.
            RelativeLayout(context).also {
                it.layoutParams = createLinearParams().apply { this.width = MATCH_PARENT }
                ImageView(context).apply {
                    this.layoutParams = createRelativeParams().apply {
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    }
                    this.setImageDrawable(
                        androidx.core.content.ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_core_close
                        )
                    )
                }.also { view ->
                    it.addView(view)
                    getRootLayout().addView(it)

                    view.setOnClickListener { this@BuilderDialog.dismiss() }
                }
            }
        }

        config.getTopTitle()?.also {
            previousIsText = true
            createTextView(it, true).also { view ->
                view.layoutParams = createLinearParams().apply {
                   // Top title sits 8dp below whatever precedes it.
                   this.topMargin = 8.dpToPx(context)
                }
                getRootLayout().addView(view)
            }
        }

        config.getImage()?.also { resId ->
            previousIsText = true

            ImageView(context).let { view ->
                view.layoutParams = createLinearParams().apply {
                    this.topMargin = 8.dpToPx(context)
                }
                // Keeps the image's aspect ratio when its bounds are scaled.
                view.adjustViewBounds = true
                view.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, resId))

                getRootLayout().addView(view)
            }
        }

        config.getMiddleTitle()?.also { middleTitle ->
            previousIsText = true
            createTextView(middleTitle, true).also { view ->
                view.layoutParams = createLinearParams().apply {
                    // Middle title gets a larger 24dp gap than the top title.
                    this.topMargin = 24.dpToPx(context)
                }
                getRootLayout().addView(view)
            }
        }

        config.getContent()?.also { content ->
            createTextView(content, false).also { view ->
                view.layoutParams = createLinearParams().apply {
                    if (previousIsText) this.topMargin = 8.dpToPx(context)
                }
                getRootLayout().addView(view)
            }
        }

        addButtons(config, getRootLayout())
    }

    companion object {
        /**
         * Holds the last dialog returned by create, so the next call can dismiss it.
         */
        @Volatile
        private var instance: BuilderDialog? = null

        fun create(context: Context): BuilderDialog {
            // Only a dialog still showing is dismissed; any exception is printed and creation
            // carries on.
            instance?.apply {
                if (isShowing) {
                    try {
                        dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            instance = null

            // Synchronized Singleton
            synchronized(this) {
                // Each call builds a fresh DialogConfig, so settings from the previous dialog
                // never carry over.
                return BuilderDialog(
                    context,
                    DialogConfig()
                ).also { instance = it }
            }
        }
    }
}
