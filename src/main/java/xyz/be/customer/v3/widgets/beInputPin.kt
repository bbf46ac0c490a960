/*
 * Renders a fixed-length PIN entry as a row of TextView boxes driven by a single EditText, edtPin,
 * which holds the real text. readAttributes, called from init, reads length, box size, colours and
 * backgrounds from XML attributes, then builds the boxes. The text watcher compares the new
 * trimmed text with the stored pinText. From that it picks which box gains or loses a character
 * and which box is highlighted, and it notifies the listener once the text reaches pinLength.
 * Tapping the box row focuses edtPin and opens the keyboard. clearPin and resetPin empty both the
 * boxes and the field.
 */
package xyz.be.customer.v3.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import xyz.be.customer.R
import xyz.be.customer.databinding.WidgetBeInputPinBinding
import xyz.be.customer.v3.models.enums.InputViewState
import xyz.be.customer.v3.utils.dpToPx
import xyz.be.customer.v3.utils.setSoftInputVisible
import xyz.be.customer.v3.utils.spToPx

class beInputPin @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // --- state ---
    private var pinLength = 0
    private var boxWidth = 0
    private var boxHeight = 0
    private var boxMargin = 0
    private var textSize = 0
    private var textColor = 0
    /**
     * -1 means the attribute was absent, so tvError keeps its own minLines.
     */
    private var minLines = -1

    /**
     * Null until readAttributes runs; afterwards it is filled from the attributes or from the
     * bundled border drawables.
     */
    private var normalBackground: Drawable? = null
    private var focusedBackground: Drawable? = null
    private var errorBackground: Drawable? = null

    var listener: beInputPinListener? = null

    /**
     * Fallback sizes in dp (sp for text size), converted to pixels only when the matching
     * attribute is missing.
     */
    private val defaultMargin = 8
    private val defaultWidth = 44
    private val defaultHeight = 200
    private val defaultTextSize = 32f
    /**
     * Last trimmed text the watcher saw; its length tells which box received or lost a character.
     */
    private var pinText: String = ""
    private val pinViews = mutableListOf<TextView>()

    /**
     * Inflated with this as layout parent but not attached; init adds the root itself.
     */
    private val binding: WidgetBeInputPinBinding =
        WidgetBeInputPinBinding.inflate(LayoutInflater.from(context), this, false)

    private val edtPin by lazy { binding.edtPin }
    private val ivError by lazy { binding.ivError }
    private val lnlTextPin by lazy { binding.lnlTextPin }
    private val tvError by lazy { binding.tvError }

    interface beInputPinListener {
        fun onPinCompleted(pin: String)
    }

    init {
        this.addView(binding.root)
        // Boxes are built before addListeners, so the setText("") inside buildBoxes happens before
        // the watcher exists and does not reach onTextChanged.
        readAttributes(context, attrs)
        addListeners()
    }

    private fun addListeners() {
        edtPin.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit empties the error message and hides the error icon.
                tvError.text = ""
                ivError.visibility = View.GONE

                val text = edtPin.text.toString().trim()
                val oldLen = pinText.length
                val newLen = text.length

                // Example: with pinText "12", typing 3 gives oldLen 2 and newLen 3. Box 2 turns
                // INACTIVE and receives "3", and box 3 turns FOCUSED. Deleting back to "12" makes
                // box 3 INACTIVE, then focuses and empties box 2. When newLen equals pinLength,
                // boxAt returns null and no box is focused.
                applyBoxState(boxAt(oldLen), InputViewState.INACTIVE)
                applyBoxState(boxAt(newLen), InputViewState.FOCUSED)

                if (newLen > oldLen) {
                    // Writes each added character into its box, from the old length up to the new one.
                    for (i in oldLen until newLen) boxAt(i)?.text = text[i].toString()
                } else {
                    for (i in newLen until oldLen) boxAt(i)?.text = ""
                }

                pinText = text
                // Fires on every change that ends at full length, including setText with a
                // complete PIN.
                if (pinText.length == pinLength) listener?.onPinCompleted(pinText)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        edtPin.setOnFocusChangeListener { _, hasFocus ->
            edtPin.setSoftInputVisible(context, hasFocus)
        }

        // Tapping anywhere on the box row moves focus to edtPin and opens the keyboard.
        lnlTextPin.setOnClickListener {
            edtPin.requestFocus()
            edtPin.setSoftInputVisible(context, true)
        }
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.beInputPin)
            // Without a length attribute pinLength stays 0, and buildBoxes then creates nothing.
            pinLength = ta.getInt(4, 0)
            minLines = ta.getInt(3, -1)
            boxWidth = ta.getDimension(7, defaultWidth.dpToPx(context)).toInt()
            boxHeight = ta.getDimension(5, defaultHeight.dpToPx(context)).toInt()
            boxMargin = ta.getDimension(6, defaultMargin.dpToPx(context)).toInt()
            textColor = ta.getColor(8, ContextCompat.getColor(context, R.color.text_color))
            // Falls back to defaultTextSize in sp, converted to pixels.
            textSize = ta.getDimensionPixelSize(9, defaultTextSize.spToPx(context).toInt())

            normalBackground = ta.getDrawable(2)
            focusedBackground = ta.getDrawable(0)
            errorBackground = ta.getDrawable(1)
            ta.recycle()
        }

        // fallbacks
        if (normalBackground == null) normalBackground = ContextCompat.getDrawable(context, R.drawable.border_otp_pin_input)
        if (focusedBackground == null) focusedBackground = ContextCompat.getDrawable(context, R.drawable.border_otp_pin_input_force)
        if (errorBackground == null) errorBackground = ContextCompat.getDrawable(context, R.drawable.border_otp_pin_input_error)

        // Applied only when the attribute was given.
        if (minLines != -1) tvError.minLines = minLines
        buildBoxes()
    }

    /**
     * Rebuilds the row by removing old boxes, limiting edtPin to pinLength characters and emptying
     * it, then creating one box per digit with width boxWidth and right margin boxMargin.
     */
    private fun buildBoxes() {
        lnlTextPin.removeAllViews()
        // With length 0 the field gets no filter and no boxes exist, so boxAt always returns null.
        if (pinLength == 0) return

        edtPin.filters = arrayOf(InputFilter.LengthFilter(pinLength))
        edtPin.setText("")

        pinViews.clear()
        repeat(pinLength) { i ->
            val tv = TextView(ContextThemeWrapper(context, R.style.TextView_Bold_Display)).apply {
                layoutParams = LinearLayout.LayoutParams(boxWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
                    .apply { rightMargin = boxMargin }
                setTextSize(TypedValue.COMPLEX_UNIT_PX, this@beInputPin.textSize.toFloat())
                setTextColor(textColor)
                gravity = Gravity.CENTER
                text = ""
            }
            tv.background = tv.context.getDrawable(R.drawable.border_otp_pin_input)
            applyBoxState(tv, if (i == 0) InputViewState.FOCUSED else InputViewState.INACTIVE)
            pinViews.add(tv)
            lnlTextPin.addView(tv)
        }
    }

    /**
     * Returns null for positions outside 0 until pinLength; the watcher relies on this when the
     * text reaches full length.
     */
    fun boxAt(pos: Int): TextView? = pinViews.getOrNull(pos)

    private fun applyBoxState(tv: TextView?, state: InputViewState) {
        if (tv == null) return
        // If the drawable for the state is missing, the elvis return leaves the current background
        // unchanged.
        tv.background = when (state) {
            InputViewState.ERROR -> errorBackground
            InputViewState.FOCUSED -> focusedBackground
            else -> normalBackground
        } ?: return
    }

    fun hideKeyboardDeferred() {
        // Posted to edtPin's queue, so the keyboard is hidden after the current work rather than
        // immediately.
        edtPin.post {
            val imm = ContextCompat.getSystemService(context, InputMethodManager::class.java)
            imm?.hideSoftInputFromWindow(edtPin.windowToken, 0)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the listener so a detached view cannot report a completed PIN.
        listener = null
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Keeps the inner field in step, so a disabled widget accepts no typing.
        edtPin.isEnabled = enabled
    }

    fun setError(msg: String) {
        // An empty message hides the icon; tvError keeps its visibility and simply shows no text.
        ivError.visibility = if (msg.isNotEmpty()) View.VISIBLE else View.GONE
        tvError.text = msg
    }

    override fun setFocusable(focusable: Boolean) {
        super.setFocusable(focusable)
        edtPin.isFocusable = focusable
        // Making it focusable also opens the keyboard right away.
        if (focusable) edtPin.setSoftInputVisible(context, true)
    }

    fun setPin(number: String) {
        for ((i, ch) in number.withIndex()) pinViews[i].text = ch.toString()
        // setText runs the watcher, which notifies the listener when number has pinLength
        // characters.
        edtPin.setText(number)
    }

    fun clearPin() {
        // Unlike resetPin, this also opens the keyboard and clicks the row, which requests focus
        // on edtPin.
        pinViews.forEachIndexed { i, tv ->
            applyBoxState(tv, if (i == 0) InputViewState.FOCUSED else InputViewState.INACTIVE)
            tv.text = ""
        }
        edtPin.setText("")
        edtPin.setSoftInputVisible(context, true)
        lnlTextPin.performClick()
    }

    fun resetPin() {
        pinViews.forEachIndexed { i, tv ->
            applyBoxState(tv, if (i == 0) InputViewState.FOCUSED else InputViewState.INACTIVE)
            tv.text = ""
        }
        // setText("") runs the watcher, which empties the error text and resets pinText.
        edtPin.setText("")
    }

    fun focusPin() {
        edtPin.requestFocus()
    }

    fun activatePin() {
        // Follows the same path as a user tap on the box row.
        lnlTextPin.performClick()
    }

    fun setError(msg: SpannableString) {
        // Overload for styled messages; it uses the same visibility rule as the String version.
        ivError.visibility = if (msg.isNotEmpty()) View.VISIBLE else View.GONE
        tvError.text = msg
    }
}
