/*
 * Wraps an input box with a label, helper or error text, a character counter and a trailing icon,
 * all set from XML attributes when the view is built. Visual state goes through setState, which
 * picks border, text color and icon visibility via StateAttributes and hands them to applyState.
 * Focus changes, the text validator, setEnabled and setError all feed into it. The hasError flag,
 * shared across these calls, keeps the error border and explain color until ERROR is applied again
 * or the error is cleared. The trailing icon is a password visibility toggle, a clear button while
 * text exists, or a configured icon whose clicks go to listenerAdapter.
 */
package xyz.be.coreui.component.textfield

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import xyz.be.coreui.core_ui.R
import xyz.be.coreui.core_ui.databinding.WidgetTextFieldV2Binding
import xyz.be.coreui.extension.dpToPx
import xyz.be.coreui.extension.isNotNullOrBlank
import xyz.be.coreui.extension.toggleKeyboard
import xyz.be.coreui.utils.EmojiFilter
import xyz.be.coreui.utils.spannableStringUtil.SpannableBuilder
import xyz.be.coreui.utils.spannableStringUtil.SpannableStringUtil

class TextFieldV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    /**
     * The layout is inflated straight into this view, so the binding's children are direct
     * descendants of this view.
     */
    private val binding = WidgetTextFieldV2Binding.bind(LayoutInflater.from(context).inflate(R.layout.widget_text_field_v2, this, true))
    /**
     * Optional check run on every text change: true moves the field to TYPING and false moves it
     * to ERROR.
     */
    private var textValidator: ((String) -> Boolean)? = null
    private val clearIcon = ContextCompat.getDrawable(context, R.drawable.ic_solid_closecircle)
    // Hidden and visible password input types; the end icon toggles between them.
    private val passwordInputTypes = listOf(
        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD,
        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
    )
    /**
     * Zero means no length limit, and the character counter stays hidden.
     */
    private var maxLength: Int = 0
    private var state: TextFieldState = TextFieldState.ACTIVE
    private val filters: ArrayList<InputFilter> = ArrayList()
    private val emojiInputFilter: InputFilter = EmojiFilter.getFilter()
    /**
     * Set by setError and cleared by updateFocusState. While true, applyState only repaints the
     * border and explain color for the ERROR state.
     */
    private var hasError = false
    private var emojiFilterEnabled: Boolean = false
    private var showEndIconWhenEmptyText: Boolean = false
    private var labelText: CharSequence? = null
    /**
     * A value of 1 also makes the input single-line. Any other value allows wrapping and, with no
     * next view, turns the IME action off.
     */
    var maxLines: Int = 1
        set(value) {
            field = value
            binding.edtInput.isSingleLine = value == 1
            binding.edtInput.maxLines = value
        }
    var specialColor: Int? = null
        set(value) {
            field = value
            updateLabelSpans()
        }
    var specialText: String? = null
        set(value) {
            field = value
            updateLabelSpans()
        }

    /**
     * Assigning an id switches the keyboard action to Next and tries to resolve the target view
     * right away.
     */
    var nextFocusedViewId: Int = View.NO_ID
        set(value) {
            field = value
            updateImeOptions(value)
        }

    var listenerAdapter: TextFieldListenerAdapter? = null

    private var endIconDrawable: Drawable? = null
    private var showHelperText = false

    /**
     * Stays null if the id is not found in the current root view. The Next action is then passed
     * on to listenerAdapter.
     */
    private var nextFocusedView: View? = null

    init {
        // The attributes are read and applied before the listeners are added, so setup calls such
        // as setEnabled don't reach listenerAdapter.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextField)
        applyAttributes(typedArray)
        typedArray.recycle()
        initListeners()
    }

    fun getText(): String? = binding.edtInput.text?.toString()

    fun setState(state: TextFieldState, hasFocus: Boolean = false) {
        // A disabled view ignores any state other than DISABLE. The keyboard is hidden after a 200
        // ms delay, and the call re-enters with DISABLE, which passes this check, so it recurses
        // only once.
        if (isEnabled.not() && state != TextFieldState.DISABLE) {
            // A disabled field must not keep the keyboard open.
            Handler(Looper.getMainLooper()).postDelayed({ binding.edtInput.toggleKeyboard(context, false) }, 200)
            setState(TextFieldState.DISABLE)
            return
        }
        val stateAttributes = StateAttributes.createDefault()
        // Read before the state branch so the final visibility check can force the icon on for an
        // empty field.
        val showEndIconForEmptyText = showEndIconWhenEmptyText && binding.edtInput.length() == 0
        when (state) {
            TextFieldState.DISABLE -> {
                stateAttributes.applyNormal()
            }

            TextFieldState.TYPING -> {
                stateAttributes.applyFocused()
                stateAttributes.endIconVisible = binding.edtInput.length() > 0
            }

            TextFieldState.ERROR -> {
                stateAttributes.applyError()
                // In ERROR the clear icon appears only when there is text and the caller reports
                // focus. For example, setError("msg") with the default hasFocus=false hides it.
                stateAttributes.endIconVisible = binding.edtInput.length() > 0 && hasFocus
            }

            else -> {

            }

        }
        // Password fields always show their visibility toggle, whatever the state chose.
        if (passwordInputTypes.contains(binding.edtInput.inputType) || showEndIconForEmptyText) {
            stateAttributes.endIconVisible = true
        }
        applyState(stateAttributes, state)
    }

    private fun applyAttributes(typedArray: TypedArray) {
        val label = typedArray.getString(R.styleable.TextField_label)
        val placeHolder = typedArray.getString(R.styleable.TextField_placeholder)
        maxLength = typedArray.getInt(R.styleable.TextField_android_maxLength, 0)
        val explainText = typedArray.getString(R.styleable.TextField_helperText)
        var inputType = typedArray.getInt(R.styleable.TextField_android_inputType, InputType.TYPE_CLASS_TEXT)
        endIconDrawable = typedArray.getDrawable(R.styleable.TextField_end_icon)
        // A password input type replaces any configured end icon with the hidden-password toggle.
        if (passwordInputTypes.contains(inputType)) {
            endIconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_outline_hide)
        }
        setShowHelperText(typedArray.getBoolean(R.styleable.TextField_show_helper_text, false))
        val enabled = typedArray.getBoolean(R.styleable.TextField_android_enabled, true)
        // This runs through the overridden setEnabled, so the initial state (ACTIVE or DISABLE) is
        // applied during construction.
        setEnabled(enabled)
        specialText = typedArray.getString(R.styleable.TextField_special_text)
        // With no special_color attribute, the label's current text color is used.
        specialColor = typedArray.getColor(R.styleable.TextField_special_color, binding.tvLabel.currentTextColor)
        nextFocusedViewId = typedArray.getResourceId(R.styleable.TextField_next_focused_view, View.NO_ID)
        setEmojiFilter(typedArray.getBoolean(R.styleable.TextField_emoji_filter, false))
        showEndIconWhenEmptyText = typedArray.getBoolean(R.styleable.TextField_show_end_icon_when_empty_text, false)
        maxLines = typedArray.getInt(R.styleable.TextField_android_maxLines, 1)
        binding.apply {
            setTextLabel(label)
            edtInput.hint = placeHolder
            if (maxLength > 0) {
                // The length limit is appended to the existing filters. The counter starts at
                // 0/limit, for example "0/20".
                setFilter(LengthFilter(maxLength))
                tvCharacterCount.setText("0/$maxLength")
            }
            tvCharacterCount.isVisible = maxLength > 0
            setExplainText(explainText)
            edtInput.inputType = inputType
            imgEndIcon.setImageDrawable(endIconDrawable)
            imgEndIcon.isVisible = endIconDrawable != null
        }
        // Runs last because it depends on whether setTextLabel made the label visible.
        updatePadding()
    }

    private fun setViewTreeEnabled(view: View, isEnabled: Boolean) {
        // Skips this view itself, since calling isEnabled on it would re-enter the overridden
        // setEnabled and recurse.
        if (view != this) {
            view.isEnabled = isEnabled
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                setViewTreeEnabled(child, isEnabled)
            }
        }
    }

    private fun updateLabelSpans() {
        // Does nothing unless both the label and specialText have content.
        if (labelText.isNullOrBlank() || specialText.isNullOrBlank()) return
        val special = SpannableBuilder.create(specialText ?: "").apply {
            specialColor?.let { setTextColor(it) }
        }
        binding.tvLabel.isAllCaps = false
        // Rebuilds the label as its plain label text in caps followed by specialText in caps and
        // specialColor. Caps are applied through the spans, and the view's own all-caps is turned
        // off.
        binding.tvLabel.text = SpannableStringUtil.fromSpannableEx(
            context,
            SpannableBuilder.create(labelText ?: "").setAllCaps(true).build(),
        ).addSpannable(
            special.setAllCaps(true).build(),
        ).build()
    }

    private fun updateExplainVisibility() {
        // Explain text makes the row visible. Without text, show_helper_text keeps its space as
        // INVISIBLE, otherwise it collapses to GONE.
        binding.tvExplain.visibility = when {
            binding.tvExplain.text?.toString().isNotNullOrBlank() -> View.VISIBLE
            showHelperText -> View.INVISIBLE
            else -> View.GONE
        }
    }

    private fun applyState(attributes: StateAttributes, state: TextFieldState) {
        updateLabelSpans()
        binding.edtInput.apply {
            setTextColor(ContextCompat.getColor(context, attributes.edtInputColor))
            isEnabled = attributes.edtInputEnable
        }
        // With no pending error, every state repaints the border and explain color. With an error,
        // only ERROR does, so focusing an errored field keeps its error styling.
        if ((hasError && state == TextFieldState.ERROR) || hasError.not()) {
            binding.clBorder.background = binding.clBorder.context.getDrawable(attributes.borderColor)
            ContextCompat.getColor(context, attributes.explainColor).run {
                binding.tvExplain.setTextColor(this)
            }
        }
        binding.imgEndIcon.isVisible = attributes.endIconVisible
    }

    private fun updateImeOptions(value: Int) {
        // Without a next view, a multi-line field gets no IME action so Enter can insert new
        // lines. A single-line field keeps whatever action it already had.
        if (value != View.NO_ID) {
            binding.edtInput.imeOptions = EditorInfo.IME_ACTION_NEXT
            try {
                // Searches from the root view, so the target can be a sibling outside this widget
                // once the view is attached.
                nextFocusedView = rootView.findViewById(nextFocusedViewId)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } else if (maxLines != 1) {
            binding.edtInput.imeOptions = EditorInfo.IME_ACTION_NONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Repeats the lookup after attaching, because during inflation the root view is only this
        // widget's own tree and siblings can't be found yet.
        updateImeOptions(nextFocusedViewId)
    }

    private fun initListeners() {
        binding.edtInput.setOnFocusChangeListener { view, focused ->
            setState(if (focused) TextFieldState.TYPING else TextFieldState.ACTIVE)
            listenerAdapter?.onFocusChange(view, focused)
        }

        binding.edtInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s ?: return
                textValidator?.run { invoke(s.toString()).run { setState(if (this) TextFieldState.TYPING else TextFieldState.ERROR) } }
                val textLength = s.length
                // Password fields keep their toggle icon. Other fields swap between the clear icon
                // and the configured icon based on length.
                if (passwordInputTypes.contains(binding.edtInput.inputType).not()) {
                    setEndIcon(textLength)
                }
                // Updated even when there is no limit. In that case the counter is hidden and
                // would read, for example, "5/0".
                binding.tvCharacterCount.text = "${s.length}/$maxLength"
                listenerAdapter?.onTextChanged(s.toString())
            }
        })
        binding.edtInput.setOnEditorActionListener { view, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                // Next moves focus to the resolved view and consumes the event. Otherwise the
                // adapter decides, and with no adapter the event is not consumed.
                if (nextFocusedView != null) {
                    nextFocusedView?.requestFocus()
                    return@setOnEditorActionListener true
                }
            }
            listenerAdapter?.onEditorAction(view, actionId, keyEvent) ?: false
        }
        binding.imgEndIcon.setOnClickListener {
            if (passwordInputTypes.contains(binding.edtInput.inputType)) {
                var inputType = passwordInputTypes[0]
                var icon = R.drawable.ic_outline_hide
                // Hidden switches to visible with the show icon; visible switches back to hidden
                // with the hide icon.
                if (binding.edtInput.inputType == passwordInputTypes[0]) {
                    inputType = passwordInputTypes[1]
                    icon = R.drawable.ic_show
                }
                binding.edtInput.apply {
                    setInputType(inputType)
                    // Puts the cursor at the end of the text after the input type changes.
                    setSelection(text?.length ?: 0)
                }
                binding.imgEndIcon.setImageDrawable(ContextCompat.getDrawable(context, icon))
            } else {
                // An empty field with an adapter passes the click to onEndIconClick. Otherwise the
                // text is cleared, and afterTextChanged then swaps the icon back.
                if (binding.edtInput.text.isNullOrEmpty() && listenerAdapter != null) {
                    listenerAdapter?.onEndIconClick(binding.imgEndIcon)
                } else {
                    binding.edtInput.setText(null)
                }
            }
        }
    }

    private fun updatePadding() {
        if (binding.tvLabel.visibility != View.VISIBLE) {
            // Without a label, the input and icon get a small fixed padding to keep their vertical
            // spacing.
            binding.edtInput.setPadding(0, 8.dpToPx(), 0, 8.dpToPx())
            binding.imgEndIcon.setPadding(12.dpToPx(), 6.dpToPx(), 0, 0)
        }
    }

    private fun setEndIcon(textLength: Int) {
        // Example: length 3 shows the clear icon. Length 0 with no configured drawable hides the
        // icon, and with a drawable it shows that drawable.
        val isEndIconVisible = textLength > 0 || endIconDrawable != null
        if (isEndIconVisible != (binding.imgEndIcon.isVisible)) {
            binding.imgEndIcon.isVisible = isEndIconVisible
        }
        val icon = if (textLength > 0) {
            clearIcon
        } else {
            endIconDrawable
        }
        binding.imgEndIcon.setImageDrawable(icon)
    }

    fun updateFocusState(hasFocus: Boolean) {
        // Drops any error and its text, then sets the border to focused or normal directly,
        // without going through setState.
        hasError = false
        setExplainText(null)
        binding.imgEndIcon.isVisible = hasFocus && binding.edtInput.text.isNotNullOrBlank()
        binding.clBorder.let {
            val state = StateAttributes.createDefault()
            if (hasFocus) {
                state.applyFocused()
            }
            it.background = it.context.getDrawable(state.borderColor)
        }
    }

    fun setError(text: String?, hasFocus: Boolean = false) {
        // A blank or null message clears the error and returns the field to ACTIVE. A non-blank
        // one sets the text and applies ERROR.
        hasError = !text.isNullOrBlank()
        setExplainText(text)
        setState(if (!text.isNullOrBlank()) TextFieldState.ERROR else TextFieldState.ACTIVE, hasFocus)
    }

    fun setExplainText(text: String?): TextFieldV2 {
        binding.tvExplain.text = text
        updateExplainVisibility()
        return this
    }

    fun setEmojiFilter(value: Boolean) {
        emojiFilterEnabled = value
        // The emoji filter is kept in the shared filters list, and the whole list is written to
        // the input's filter array.
        if (value) {
            setFilter(emojiInputFilter)
        } else {
            filters.remove(emojiInputFilter)
            setFilter()
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // Enabled state is set on the parent first so setState's isEnabled check sees the new
        // value. Then every child is updated.
        super.setEnabled(enabled)
        setState(if (enabled) TextFieldState.ACTIVE else TextFieldState.DISABLE)
        setViewTreeEnabled(this, enabled)
    }

    fun setFilter(filter: InputFilter? = null) {
        // A null argument adds nothing and just writes the current list back to the input,
        // replacing its filter array.
        filter?.let { filters.add(it) }
        binding.edtInput.filters = filters.toTypedArray()
    }

    override fun setFocusable(focusable: Boolean) {
        super.setFocusable(focusable)
        // Requesting focusability on this widget focuses the inner input and shows the keyboard.
        // Turning it off clears focus and hides the keyboard.
        if (focusable) {
            binding.edtInput.apply {
                requestFocus()
                toggleKeyboard(context, true)
            }
        } else {
            binding.edtInput.apply {
                clearFocus()
                toggleKeyboard(context, false)
            }
        }
    }

    fun setInputType(type: Int) {
        binding.edtInput.inputType = type
    }

    fun setPlaceHolder(text: String?) {
        binding.edtInput.hint = text
    }

    fun setSelection(index: Int) {
        binding.edtInput.setSelection(index)
    }

    fun setShowEndIconWhenEmptyText(p: Boolean) {
        showEndIconWhenEmptyText = p
    }

    fun setShowHelperText(value: Boolean) {
        showHelperText = value
        updateExplainVisibility()
    }

    fun setTextLabel(label: String?) {
        // An empty or null label hides the label row. Spans are then rebuilt around the new text.
        binding.tvLabel.isVisible = label.isNullOrEmpty().not()
        binding.tvLabel.text = label
        labelText = label
        updateLabelSpans()
    }

    fun setText(text: String): TextFieldV2 {
        // This triggers afterTextChanged, so the validator, end icon, counter and adapter callback
        // all run for programmatic text too.
        binding.edtInput.setText(text)
        return this
    }
}
