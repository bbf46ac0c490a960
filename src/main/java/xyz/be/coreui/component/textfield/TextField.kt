/*
 * A compound input widget on ConstraintLayout: it inflates a label, an edit box, a divider, a
 * helper line, a character counter and an end icon, configures them from XML attributes, then
 * restyles them through a small state machine. Focus changes, validated text and enable changes
 * all go through setState, which builds a StateAttributes and applies colors, divider height and
 * end-icon visibility. The end icon has three roles: a password visibility toggle, a clear button
 * while text is present, or a custom action forwarded to listenerAdapter. The widget keeps its own
 * input filters in a list so the emoji filter can be added and removed later.
 */
package xyz.be.coreui.component.textfield

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import xyz.be.coreui.core_ui.R
import xyz.be.coreui.core_ui.databinding.WidgetTextFeildBinding
import xyz.be.coreui.extension.dpToPx
import xyz.be.coreui.extension.isNotNullOrBlank
import xyz.be.coreui.extension.toggleKeyboard
import xyz.be.coreui.utils.EmojiFilter
import xyz.be.coreui.utils.spannableStringUtil.SpannableBuilder
import xyz.be.coreui.utils.spannableStringUtil.SpannableStringUtil

class TextField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with attachToRoot true makes the layout's views children of this widget, and bind
     * then looks them up.
     */
    private val binding =
        WidgetTextFeildBinding.bind(LayoutInflater.from(context).inflate(R.layout.widget_text_feild, this, true))

    /**
     * Replaces the configured end icon whenever the field holds text (see setEndIcon).
     */
    private val closeIcon = ContextCompat.getDrawable(context, R.drawable.ic_solid_closecircle)

    /**
     * The icon shown while the field is empty. It comes from end_icon, but password input types
     * always get the hide icon instead.
     */
    private var endIconDrawable: Drawable? = null

    // The plain label as last set, without the special text suffix.
    private var labelText: String? = null
    /**
     * Zero means no limit: no length filter is added and the counter stays gone.
     */
    private var maxLength = 0

    // Hidden and visible text-password input types; the end icon toggles between them.
    private val passwordInputTypes = listOf(
        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD,
        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
    )
    /**
     * Each assignment rebuilds the label spans, so the suffix follows the current value.
     */
    var specialText: String? = null
        set(value) {
            field = value
            updateLabelSpans()
        }

    var specialColor: Int? = null
        set(value) {
            field = value
            updateLabelSpans()
        }

    /**
     * The last applied state. Because it starts as ACTIVE, a first request for ACTIVE returns
     * early and restyles nothing.
     */
    private var state: TextFieldState = TextFieldState.ACTIVE

    /**
     * When non-null, every text change sets TYPING for a true result and ERROR for a false one.
     */
    private var validator: ((String) -> Boolean)? = null

    /**
     * Filters owned by this widget. setFilter replaces the edit box's whole filter array with this
     * list.
     */
    private val filters = ArrayList<InputFilter>()
    /**
     * Kept as one reference so filters.remove can find the exact instance that was added.
     */
    private val emojiInputFilter = EmojiFilter.getFilter()
    private var emojiFilter = false

    /**
     * When true, setState forces the end icon visible while the text is empty.
     */
    private var showEndIconWhenEmptyText = false

    private var showHelperText = false

    /**
     * Non-blank helper text is shown. An empty helper line is INVISIBLE, keeping its space, if
     * showHelperText is set, and GONE otherwise.
     */
    private fun updateHelperVisibility() {
        if (binding.tvExplain.text?.toString().isNotNullOrBlank()) {
            binding.tvExplain.visibility = View.VISIBLE
        } else {
            binding.tvExplain.visibility = if (showHelperText) View.INVISIBLE else View.GONE
        }
    }

    /**
     * The view lookup happens again in onAttachedToWindow, because before attachment rootView is
     * only this widget's own hierarchy.
     */
    var nextFocusedViewId: Int = View.NO_ID
        set(value) {
            field = value
            updateImeOptions(field)
        }

    private var nextFocusedView: View? = null

    /**
     * A value of 1 also switches the edit box to single-line mode. updateImeOptions reads this
     * value.
     */
    var maxLines = 1
        set(value) {
            field = value
            binding.edtInput.apply {
                setSingleLine(value == 1)
                maxLines = value
            }
        }

    /**
     * Attributes are applied before listeners are attached, so setup such as isEnabled and
     * inputType fires no text or focus callbacks.
     */
    init {
        context.obtainStyledAttributes(attrs, R.styleable.TextField).apply {
            applyAttributes(this)
            recycle()
        }
        initListeners()
    }

    private fun initListeners() {
        binding.edtInput.apply {
            onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                setState(if (hasFocus) TextFieldState.TYPING else TextFieldState.ACTIVE)
                listenerAdapter?.onFocusChange(v, hasFocus)
            }
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        // A null validator leaves the state as it is. This runs before the end
                        // icon and counter updates.
                        validator?.invoke(s.toString())?.let { isValid ->
                            setState(if (isValid) TextFieldState.TYPING else TextFieldState.ERROR)
                        }
                        val currentLength = it.length
                        // In password mode the end icon is the visibility toggle, so text length
                        // must not swap it for the close icon.
                        if (passwordInputTypes.contains(binding.edtInput.inputType).not()) {
                            setEndIcon(currentLength)
                        }
                        // With maxLength 0 this still writes "n/0", but the counter view is gone.
                        binding.tvCharacterCount.text = "$currentLength/$maxLength"
                        listenerAdapter?.onTextChanged(text = s.toString())
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
                    Unit

            })
            // IME Next moves focus to the resolved next view and consumes the event. Any other
            // action goes to the adapter, and is not consumed when there is none.
            setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_NEXT && nextFocusedView != null) {
                    nextFocusedView?.requestFocus()
                    true
                } else {
                    return@setOnEditorActionListener listenerAdapter?.onEditorAction(
                        v,
                        actionId,
                        event
                    ) ?: false
                }
            }
        }

        binding.imgEndIcon.setOnClickListener {
            // Password mode: hidden becomes visible with ic_show, and visible becomes hidden with
            // ic_outline_hide.
            if (passwordInputTypes.contains(binding.edtInput.inputType)) {
                val toType = if (binding.edtInput.inputType == passwordInputTypes[0]) {
                    passwordInputTypes[1] to R.drawable.ic_show
                } else {
                    passwordInputTypes[0] to R.drawable.ic_outline_hide
                }
                binding.edtInput.apply {
                    inputType = toType.first
                    // Places the cursor at the end of the text after the type change.
                    setSelection(text?.length ?: 0)
                }
                binding.imgEndIcon.setImageDrawable(ContextCompat.getDrawable(context, toType.second))
            } else {
                // On an empty field with an adapter, the click is forwarded. Otherwise the text is
                // cleared, and the watcher then calls setEndIcon(0), which restores
                // endIconDrawable or hides the icon.
                if (binding.edtInput.text.isNullOrEmpty() && listenerAdapter != null)
                    listenerAdapter?.onEndIconClick(binding.imgEndIcon)
                else
                    binding.edtInput.setText(null)
            }
        }
    }

    /**
     * Order matters here: assigning isEnabled already runs setState, before the label, hint and
     * input type are set.
     */
    private fun applyAttributes(typedArray: TypedArray) {
        val label: String? = typedArray.getString(R.styleable.TextField_label)
        val placeHolder: String? = typedArray.getString(R.styleable.TextField_placeholder)
        maxLength = typedArray.getInt(R.styleable.TextField_android_maxLength, 0)
        val helperText: String? = typedArray.getString(R.styleable.TextField_helperText)
        val inputType = typedArray.getInt(
            R.styleable.TextField_android_inputType,
            InputType.TYPE_CLASS_TEXT
        )
        endIconDrawable = typedArray.getDrawable(R.styleable.TextField_end_icon)
        if (passwordInputTypes.contains(inputType)) {
            endIconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_outline_hide)
        }
        setShowHelperText(typedArray.getBoolean(R.styleable.TextField_show_helper_text, false))
        // Goes through the setEnabled override, so the widget's state and all its children follow
        // the attribute.
        isEnabled = typedArray.getBoolean(R.styleable.TextField_android_enabled, true)
        specialText = typedArray.getString(R.styleable.TextField_special_text)
        // Defaults to the label's current text color, so an unset attribute leaves the suffix the
        // same color as the label.
        specialColor = typedArray.getColor(
            R.styleable.TextField_special_color,
            binding.tvLabel.currentTextColor
        )
        nextFocusedViewId =
            typedArray.getResourceId(R.styleable.TextField_next_focused_view, View.NO_ID)
        setEmojiFilter(typedArray.getBoolean(R.styleable.TextField_emoji_filter, false))
        showEndIconWhenEmptyText = typedArray.getBoolean(R.styleable.TextField_show_end_icon_when_empty_text, false)
        maxLines = typedArray.getInt(R.styleable.TextField_android_maxLines, 1)

        setTextLabel(label)
        binding.edtInput.hint = placeHolder
        // The length filter is appended after setEmojiFilter has already written the filter array.
        if (maxLength > 0) {
            setFilter(InputFilter.LengthFilter(maxLength))
            binding.tvCharacterCount.text = "0/$maxLength"
        }
        binding.tvCharacterCount.visibility = if (maxLength > 0) View.VISIBLE else View.GONE
        setExplainText(helperText)
        binding.edtInput.inputType = inputType
        binding.imgEndIcon.apply {
            this.setImageDrawable(endIconDrawable)
            visibility = if (endIconDrawable == null) View.GONE else View.VISIBLE
        }
        updatePadding()
    }


    /**
     * Pushes one state's colors, enabled flag, divider height and icon visibility onto the child
     * views. The label spans are rebuilt after the color change.
     */
    private fun applyStateAttributes(attributes: StateAttributes) {
        binding.tvLabel.setTextColor(ContextCompat.getColor(context, attributes.labelColor))
        updateLabelSpans()

        binding.edtInput.apply {
            setTextColor(ContextCompat.getColor(context, attributes.edtInputColor))
            isEnabled = attributes.edtInputEnable
        }

        binding.imgDivider.apply {
            // Reassigning the params makes the new height take effect
            layoutParams = layoutParams.apply { height = attributes.dividerHeight }
            setBackgroundColor(ContextCompat.getColor(context, attributes.dividerColor))
        }

        binding.tvExplain.setTextColor(ContextCompat.getColor(context, attributes.explainColor))
        binding.imgEndIcon.apply {
            visibility = if (attributes.endIconVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Without a label, the edit box and the end icon get extra padding in its place.
     */
    private fun updatePadding() {
        if (binding.tvLabel.isVisible) {
            return
        } else {
            binding.edtInput.setPadding(0, 8.dpToPx(), 0, 8.dpToPx())
            binding.imgEndIcon.setPadding(12.dpToPx(), 6.dpToPx(), 0, 0)
        }
    }

    /**
     * Length 3 gives a visible close icon. Length 0 with an endIconDrawable shows that drawable,
     * and length 0 without one hides the icon.
     */
    private fun setEndIcon(currentLength: Int) {
        val toShow = when {
            currentLength > 0 -> true
            endIconDrawable != null -> true
            else -> false
        }
        val isShowing = binding.imgEndIcon.isVisible
        if (isShowing != toShow)
        {
            binding.imgEndIcon.apply {
                visibility = if (toShow) View.VISIBLE else View.GONE
            }
        }
        binding.imgEndIcon.apply {
            setImageDrawable(
                if (currentLength > 0) {
                    closeIcon
                } else {
                    endIconDrawable
                }
            )
        }
    }

    /**
     * An empty or null label hides the label view. updateLabelSpans then skips, because the label
     * text is blank.
     */
    private fun setTextLabel(label: String?) {
        binding.tvLabel.apply {
            visibility = if (label.isNullOrEmpty()) View.GONE else View.VISIBLE
            labelText = label
            text = label
        }
        updateLabelSpans()
    }

    // Appends the special text, in its own color, to the label
    private fun updateLabelSpans() {
        binding.tvLabel.apply {
            // This return exits updateLabelSpans itself, not just the apply block.
            val baseText = labelText
            if (baseText.isNullOrBlank()) {
                return
            }
            specialText?.takeUnless { it.trim().isEmpty() }?.let {
                val specialSpannable = SpannableBuilder.create(it).apply {
                    specialColor?.let {
                        setTextColor(specialColor!!)
                    }
                }
                // The view's all-caps is turned off because capitalisation is applied through the
                // spans, to both the label and the suffix.
                setAllCaps(false)
                text = SpannableStringUtil.fromSpannableEx(context, SpannableBuilder.create(baseText).setAllCaps(true).build())
                    .addSpannable(specialSpannable.setAllCaps(true).build()).build()
            }
        }
    }

    /**
     * Child views are enabled or disabled through setEnabledRecursive, not just this layout.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        val state = if (enabled) TextFieldState.ACTIVE else TextFieldState.DISABLE
        setState(state)
        setEnabledRecursive(this, enabled)
    }

    /**
     * Skips the root, whose super.setEnabled has already run. Calling isEnabled on the root would
     * recurse back into setEnabled.
     */
    private fun setEnabledRecursive(view: View, enabled: Boolean) {
        if (view != this) {
            view.isEnabled = enabled
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                setEnabledRecursive(child, enabled)
            }
        }
    }

    /**
     * With no next view, a single-line field keeps its IME options and a multi-line field gets
     * IME_ACTION_NONE.
     */
    private fun updateImeOptions(nextFocusId: Int) {
        when (nextFocusId) {
            View.NO_ID -> {
                if (maxLines == 1) {
                    return
                }
                binding.edtInput.imeOptions = EditorInfo.IME_ACTION_NONE
            }
            else -> {
                binding.edtInput.imeOptions = EditorInfo.IME_ACTION_NEXT
                try {
                    nextFocusedView = rootView.findViewById(nextFocusedViewId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateImeOptions(nextFocusedViewId)
    }

    fun setState(toState: TextFieldState) {
        // A disabled widget turns any other request into DISABLE and hides the keyboard after 200
        // ms.
        if (!isEnabled && toState != TextFieldState.DISABLE) {
            Handler(Looper.getMainLooper()).postDelayed({
                binding.edtInput.toggleKeyboard(context, false)
            }, 200)
            setState(TextFieldState.DISABLE)
            return
        }
        if (state == toState) {
            return
        }
        state = toState
        // ACTIVE falls through to else and uses the attributes exactly as StateAttributes.createDefault()
        // returns them.
        val styleAttribute = StateAttributes.createDefault()
        val showEndIconByText = showEndIconWhenEmptyText && binding.edtInput.length() == 0
        when (toState) {
            TextFieldState.DISABLE -> {
                styleAttribute.applyNormal()
            }
            TextFieldState.TYPING -> {
                styleAttribute.applyFocused()
                // While typing, the end icon shows only when there is text. The check below can
                // still force it on.
                styleAttribute.endIconVisible = binding.edtInput.length() > 0
            }
            TextFieldState.ERROR -> {
                styleAttribute.applyError()
            }
            else -> Unit
        }
        // Password fields and empty fields with showEndIconWhenEmptyText keep the icon visible in
        // every state.
        if (passwordInputTypes.contains(binding.edtInput.inputType) || showEndIconByText)
        {
            styleAttribute.endIconVisible = true
        }
        applyStateAttributes(styleAttribute)
    }

    val text: String?
        get() = binding.edtInput.text?.toString()

    /**
     * Returns this, so calls can be chained.
     */
    fun setInputText(text: String?) = apply {
        binding.edtInput.setText(text)
    }

    fun setExplainText(text: String?) = apply {
        binding.tvExplain.text = text
        updateHelperVisibility()
    }

    fun setSelection(index: Int) {
        binding.edtInput.setSelection(index)
    }

    fun setShowHelperText(show: Boolean) {
        showHelperText = show
        updateHelperVisibility()
    }

    /**
     * A null or blank error clears the helper text and returns to ACTIVE.
     */
    fun setError(error: String?) {
        setExplainText(error)
        setState(if (error.isNullOrBlank()) TextFieldState.ACTIVE else TextFieldState.ERROR)
    }

    /**
     * With a null argument the current list is simply applied again, which is how
     * setEmojiFilter(false) applies a removal.
     */
    fun setFilter(filter: InputFilter? = null) {
        if (filter != null) filters.add(filter)
        binding.edtInput.filters = filters.toTypedArray()
    }

    fun setEmojiFilter(emojiFilterStatus: Boolean) {
        emojiFilter = emojiFilterStatus
        if (emojiFilterStatus) {
            setFilter(emojiInputFilter)
        } else {
            filters.remove(emojiInputFilter)
            setFilter()
        }
    }

    /**
     * Besides the flag, this moves focus into the edit box and shows the keyboard, or clears focus
     * and hides it.
     */
    override fun setFocusable(focusable: Boolean) {
        super.setFocusable(focusable)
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
        binding.edtInput.apply {
            inputType = type
        }
    }

    /**
     * Receives focus, text, editor-action and empty-field end-icon events. When it is null,
     * actions fall back to the defaults.
     */
    var listenerAdapter: TextFieldListenerAdapter? = null

    /**
     * Read only by the next setState call. The current icon is not updated here.
     */
    fun setShowEndIconWhenEmptyText(show: Boolean) {
        showEndIconWhenEmptyText = show
    }
}
