/*
 * Implements a labelled text input widget that inflates its own binding layout, reads its settings
 * from XML attributes, then runs resetViews, initViews and initListeners in that order, so
 * defaults are hidden before attribute-driven views are shown and listeners are wired last. User
 * edits go from the edit field's TextWatcher into a PublishSubject, which is debounced and
 * delivered on the main thread to the TextFieldListenerAdapter. Focus and text changes toggle the
 * clear, right and warning icons and animate the floating label. The programmaticText flag marks
 * text written by setText, so that change is neither reported nor treated as a user edit.
 */
package xyz.be.customer.v3.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import xyz.be.coreui.utils.spannableStringUtil.SpannableStringUtil
import xyz.be.customer.R
import xyz.be.customer.databinding.WidgetBeTextFieldBinding
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.utils.EmojiFilter
import xyz.be.customer.v3.models.enums.InputViewState
import xyz.be.customer.v3.utils.dpToPx
import xyz.be.customer.v3.utils.setSoftInputVisible
import xyz.be.customer.v3.widgets.adapters.TextFieldListenerAdapter

class beTextField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : beInputView(context, attrs, defStyleAttr) {
    private var adapter: TextFieldListenerAdapter? = null
    private var allCaps: Boolean = false
    private var animating: Boolean = false
    /**
     * Label animation length in milliseconds, used for both expand and collapse.
     */
    private val animationDuration: Long = 167
    private var disableFocusTouch: Boolean = false
    /**
     * Holds the debounced text subscription. It is set to null after disposal in
     * onDetachedFromWindow.
     */
    private var disposables: CompositeDisposable? = CompositeDisposable()
    private val binding: WidgetBeTextFieldBinding = WidgetBeTextFieldBinding.inflate(LayoutInflater.from(context), null, false)
    /**
     * Quiet period in milliseconds: onChangeText fires only after typing pauses this long, and it
     * receives only the last trimmed value.
     */
    private val debounceMillis: Long = 369
    private var emojiFilter: Boolean = false
    private var errorText: String? = null
    var rightIconClickListener: OnClickListener? = null
    /**
     * Filters accumulate. setFilter appends to this list, so every filter ever added stays applied
     * to the edit field.
     */
    private val filters = mutableListOf<InputFilter>()
    private var nextFocusView: View? = null
    /**
     * -1 means no next-focus target. Otherwise onAttachedToWindow resolves it into nextFocusView.
     */
    private var nextFocusViewId = -1
    /**
     * Defaults to true, but initViews overwrites it so that it stays true only when a non-empty
     * label was given.
     */
    private var hasLabel = true
    private var hint: String? = null
    /**
     * -1 means the layout's helper colour is kept.
     */
    private var helperColor = -1
    private var helperText: String? = null
    private var label: String? = null
    /**
     * Null until the first animateLabel call, so the first expand or collapse is never skipped as
     * a repeat.
     */
    private var labelState: LabelState? = null
    private var leftIcon: Drawable? = null
    /**
     * Int.MAX_VALUE means no limit. The remaining-length counter is shown only when maxLength is
     * smaller than this.
     */
    private var maxLength = Int.MAX_VALUE
    private var maxLines = 1
    private var prefix: String? = null
    private var requiredMark: Boolean = false
    private var rightIcon: Drawable? = null
    private var showRemindLength = false
    private val textChanges: PublishSubject<String> = PublishSubject.create()
    /**
     * Set just before setText writes to the field and cleared at the end of onTextChanged, so
     * exactly one change is treated as programmatic.
     */
    private var programmaticText: Boolean = false
    /**
     * Floating label scale of 5/6, about 0.833, so a label 120 px wide shrinks to 100 px.
     */
    private val labelScale = 5f / 6
    /**
     * 0 equals InputType.TYPE_NULL, which initViews treats as not set.
     */
    private var inputType: Int = 0
    private var keepRightIconVisible: Boolean = false

    private val edtInput: beEditText
        get() = binding.edtInput

    private val flIconRight: FrameLayout
        get() = binding.flIconRight

    private val imgClear: ImageView
        get() = binding.imgClear

    private val imgIcon: ImageView
        get() = binding.imgIcon

    private val imgRightIcon: ImageView
        get() = binding.imgRightIcon

    private val imgWarning: ImageView
        get() = binding.imgWarning

    private val rllInput: RelativeLayout
        get() = binding.rllInput

    private val tvError: beTextView
        get() = binding.tvError

    private val tvHelper: beTextView
        get() = binding.tvHelper

    private val tvLabel: beTextView
        get() = binding.tvLabel

    private val tvPrefix: beTextView
        get() = binding.tvPrefix

    private val tvRemindLength: beTextView
        get() = binding.tvRemindLength

    val listenerAdapter: TextFieldListenerAdapter?
        get() = adapter

    /**
     * The value is trimmed, so a field holding only spaces counts as empty for the label and icon
     * logic.
     */
    val text: String
        get() = edtInput.text.toString().trim()


    init {
        // The binding was inflated without a parent, so its root must be added here before any
        // child view is shown.
        addView(binding.root)

        // Attributes are read by position from R.styleable.beTextField, and the array is recycled
        // once all values are copied.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.beTextField)
            label = typedArray.getString(10)
            hint = typedArray.getString(7)
            helperText = typedArray.getString(6)
            errorText = typedArray.getString(4)
            maxLines = typedArray.getInt(13, 1)
            maxLength = typedArray.getInt(12, Int.MAX_VALUE)
            leftIcon = typedArray.getDrawable(1)
            rightIcon = typedArray.getDrawable(2)
            showRemindLength = typedArray.getBoolean(18, false)
            hasLabel = typedArray.getBoolean(17, true)
            nextFocusViewId = typedArray.getResourceId(14, -1)
            allCaps = typedArray.getBoolean(16, false)
            requiredMark = typedArray.getBoolean(11, false)
            helperColor = typedArray.getColor(5, -1)
            prefix = typedArray.getString(15)
            inputType = typedArray.getInt(0, InputType.TYPE_NULL)
            emojiFilter = typedArray.getBoolean(3, false)
            disableFocusTouch = typedArray.getBoolean(9, false)
            keepRightIconVisible = typedArray.getBoolean(8, false)
            typedArray.recycle()
        }

        // Created once for the widget's lifetime. Errors are only printed, and they end the
        // subscription.
        disposables?.add(textChanges.debounce(debounceMillis, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The adapter is read at emission time, so an adapter set after init still
                // receives changes.
                listenerAdapter?.onChangeText(it)
            }, {
                it.printStackTrace()
            }))

        resetViews()

        initViews()

        initListeners()
    }

    private fun initListeners() {
        imgClear.setOnClickListener {
            // Clearing triggers onTextChanged, which hides the clear icon and, when an adapter is
            // set, queues the empty string.
            edtInput.setText("")
        }

        imgRightIcon.setDebouncedClickListener {
            rightIconClickListener?.onClick(it)
        }

        rllInput.setOnClickListener {
            edtInput.requestFocus()
            edtInput.setSoftInputVisible(context, true)
        }

        edtInput.setOnFocusChangeListener { view, hasFocus ->
            if (tvError.visibility != VISIBLE) {
                setViewState(if (hasFocus) InputViewState.FOCUSED else InputViewState.INACTIVE)
            }

            // The label moves only while the field is empty: it floats on focus and drops back on
            // blur. With text present it stays floated.
            if (hasLabel && text.isEmpty()) {
                animateLabel(hasFocus)
            }

            // With focus and text, the clear icon replaces the right icon. With focus and no text,
            // the right icon shows only if keepRightIconVisible is set. Without focus, the clear
            // icon hides and the right icon shows when there is text or keepRightIconVisible is
            // set.
            if (hasFocus) {
                if (text.isNotEmpty()) {
                    imgClear.visibility = VISIBLE
                    imgRightIcon.visibility = GONE
                } else {
                    imgRightIcon.takeIf {
                        rightIcon != null && keepRightIconVisible
                    }?.let { it.visibility = VISIBLE } ?: run { imgRightIcon.visibility = GONE }
                }
                // Moves the caret to the length of the trimmed text.
                edtInput.setSelection(text.length)
            } else {
                imgClear.visibility = GONE
                imgRightIcon.takeIf {
                    rightIcon != null && (text.isNotEmpty() || keepRightIconVisible)
                }?.let { it.visibility = VISIBLE } ?: run { imgRightIcon.visibility = GONE }
            }

            adapter?.onFocusChange(view, hasFocus)
        }

        edtInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Any user edit sets FOCUSED, which also clears an ERROR state.
                if (!programmaticText) {
                    setViewState(InputViewState.FOCUSED)
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Here the right icon stays visible only if the field became empty and
                // keepRightIconVisible is set. Any text hides it.
                imgRightIcon.takeIf {
                    rightIcon != null && s?.isEmpty() == true && keepRightIconVisible
                }?.let { it.visibility = VISIBLE } ?: run { imgRightIcon.visibility = GONE }

                // The clear icon appears for non-empty user text and also hides the warning. Empty
                // or programmatic text hides the clear icon.
                if (s?.isNotEmpty() == true && !programmaticText) {
                    if (imgClear.visibility != VISIBLE) {
                        imgClear.visibility = VISIBLE
                        imgWarning.visibility = GONE
                    }
                } else
                    imgClear.visibility = GONE

                // The counter uses the untrimmed length. For example, "ab " with maxLength 10
                // shows "3/10".
                if (showRemindLength && maxLength < Int.MAX_VALUE)
                    setRemindLength(edtInput.text.length)

                // Values are queued only when an adapter is set and the change came from the user.
                listenerAdapter?.let {
                    if (!programmaticText)
                        textChanges.onNext(edtInput.text.toString().trim())
                }

                // Reset after every change, so only the single setText write is skipped.
                programmaticText = false
            }

            override fun afterTextChanged(s: Editable?) {}

        })


        // On IME_ACTION_NEXT with a resolved next view, focus moves there and the action is
        // consumed. Otherwise the adapter's onPerformClick result decides, and with no adapter
        // false lets the system handle the action.
        edtInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                nextFocusView?.let {
                    it.requestFocus()
                    return@setOnEditorActionListener true
                }
            }
            listenerAdapter?.let {
                it.onPerformClick()
            } ?: false
        }
    }

    private fun initViews() {
        // With requiredMark set, the label is passed to SpannableStringUtil with "*" and the
        // carmine colour before it is assigned to tvLabel.
        if (hasLabel && !label.isNullOrEmpty()) {
            tvLabel.visibility = VISIBLE
            val stringLabel = SpannableString(label)
            if (requiredMark) {
                SpannableStringUtil.fromSpannableString(stringLabel, context)
                    .setChildren("*")
                    .setTextColor(ContextCompat.getColor(context, R.color.carmine))
                    .execute()
            }
            tvLabel.text = stringLabel
        }
        // From here on, hasLabel is false when there is no label text. The hint then applies and
        // focus changes skip the label animation.
        hasLabel = !label.isNullOrEmpty()

        prefix?.let {
            tvPrefix.text = it
            tvPrefix.visibility = VISIBLE
        }

        edtInput.maxLines = maxLines

        // An explicit inputType wins. A single-line field without one gets TYPE_CLASS_TEXT, and a
        // multi-line field keeps the layout's type.
        if (inputType != 0) {
            this.setInputType(inputType)
        } else if (maxLines == 1) {
            this.setInputType(InputType.TYPE_CLASS_TEXT)
        }

        // A LengthFilter is always added. With the Int.MAX_VALUE default it does not limit
        // anything.
        filters.add(InputFilter.LengthFilter(maxLength))
        if (allCaps)
            filters.add(InputFilter.AllCaps())
        if (emojiFilter)
            filters.add(EmojiFilter.emojiInputFilter())
        edtInput.filters = filters.toTypedArray()

        // The hint is used only when the field has no label.
        if (!hint.isNullOrEmpty() && !hasLabel)
            edtInput.hint = hint

        helperText?.let {
            tvHelper.visibility = VISIBLE
            tvHelper.text = it
        }

        // Applies a colour only when the attribute was given.
        if (helperColor != -1)
            tvHelper.setTextColor(helperColor)

        errorText?.let {
            tvError.text = it
        }

        leftIcon?.let {
            imgIcon.visibility = VISIBLE
            imgIcon.setImageDrawable(it)
        }

        rightIcon?.let {
            imgRightIcon.setImageDrawable(it)
        }

        // At start the right icon is visible whenever a drawable exists, regardless of
        // keepRightIconVisible.
        imgRightIcon?.takeIf { rightIcon != null }?.let { it.visibility = VISIBLE } ?: run { imgRightIcon.visibility = GONE }

        if (showRemindLength && maxLength < Int.MAX_VALUE)
            setRemindLength(edtInput.text.length)

        setViewState(InputViewState.INACTIVE)

        // When set, touch no longer focuses the edit field, so taps reach click listeners instead.
        if (disableFocusTouch) {
            edtInput.isFocusableInTouchMode = false
        }
    }

    /**
     * Sets the hidden baseline. Helper and error become INVISIBLE and keep their space, while the
     * others become GONE.
     */
    private fun resetViews() {
        tvLabel.visibility = GONE
        tvHelper.visibility = INVISIBLE
        flIconRight.visibility = VISIBLE
        imgClear.visibility = GONE
        imgWarning.visibility = GONE
        tvError.visibility = INVISIBLE
        tvRemindLength.visibility = GONE
        imgIcon.visibility = GONE
        imgRightIcon.visibility = GONE
        tvPrefix.visibility = GONE
    }

    /**
     * For example, 7 characters with maxLength 50 show "7/50".
     */
    private fun setRemindLength(lengthText: Int) {
        tvRemindLength.text = StringBuffer().append(lengthText).append("/").append(maxLength)
        tvRemindLength.visibility = VISIBLE
    }

    private fun animateLabel(isExpand: Boolean) {
        // Calls are ignored while an animation runs or when the label is already in the target
        // state. labelState is updated before the animation starts.
        if (animating) return
        val newState = if (isExpand) LabelState.EXPAND else LabelState.COLLAPSE
        if (labelState == newState) return
        if (!isExpand && tvPrefix.visibility == VISIBLE) return
        labelState = newState
        animating = true
        // The 20 dp shift uses translationYBy, which is relative. Expand and collapse must
        // therefore alternate, and labelState enforces that.
        val translationY = 20.dpToPx(context)
        if (isExpand) {
            // translationX moves the label left by half the width lost to scaling about its
            // centre, keeping the left edge in place: 120 px at 5/6 gives -10 px.
            tvLabel.animate()
                .scaleX(labelScale)
                .scaleY(labelScale)
                .setDuration(animationDuration)
                .translationX(-tvLabel.width * (1 - labelScale) / 2)
                .translationYBy(-translationY)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        animating = false
                    }
                })
        } else {
            // The label is not collapsed while a prefix is visible.
            if (tvPrefix.visibility == VISIBLE)
                return
            tvLabel.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(animationDuration)
                .translationX(0f)
                .translationYBy(translationY)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        animating = false
                    }
                })
        }
    }

    /**
     * Applies the enabled flag to the view and to every descendant, depth first.
     */
    private fun setViewEnabledRecursive(view: View?, enabled: Boolean) {
        view?.isEnabled = enabled
        (view as? ViewGroup)?.let {
            for (i in 0 until it.childCount) {
                val child = it.getChildAt(i)
                setViewEnabledRecursive(child, enabled)
            }
        }
    }

    fun setRightIcon(drawable: Drawable?, isShow: Boolean) {
        rightIcon = drawable

        rightIcon?.let {
            imgRightIcon.setImageDrawable(it)
            updateRightIconVisibility(isShow)
        } ?: run { imgRightIcon.visibility = GONE }
    }

    fun updateRightIconVisibility(isShow: Boolean) {
        // this.hasFocus() is also true when the edit field inside has focus, so the right icon
        // never shows while the user is typing.
        if (isShow && !this.hasFocus()) {
            imgRightIcon.visibility = VISIBLE
            imgClear.visibility = GONE
            imgWarning.visibility = GONE
        } else
            imgRightIcon.visibility = GONE
    }

    /**
     * Every state first resets to a neutral label colour, hidden warning and error, and a helper
     * that shows only if it has text. Only ERROR adds more.
     */
    override fun setViewState(state: InputViewState) {
        super.setViewState(state)
        tvLabel.setTextColor(ContextCompat.getColor(context, R.color.old_navy_solid_4))
        imgWarning.visibility = GONE
        tvError.visibility = INVISIBLE
        tvHelper.visibility = if (helperText.isNullOrEmpty()) INVISIBLE else VISIBLE
        when (state) {
            InputViewState.ERROR -> {
                tvLabel.setTextColor(ContextCompat.getColor(context, R.color.carmine))
                rllInput.background = ContextCompat.getDrawable(context, R.drawable.bg_carmine_stroke_bottom)

                // The clear icon is hidden in error state only when the widget is unfocused.
                if (!hasFocus()) {
                    imgClear.visibility = GONE
                }

                // The error line replaces the helper only when there is error text. Otherwise the
                // helper keeps its normal visibility.
                if (!errorText.isNullOrEmpty()) {
                    tvError.visibility = VISIBLE
                    tvHelper.visibility = INVISIBLE
                }
            }
            else -> Unit
        }
    }

    fun setListenerAdapter(listener: TextFieldListenerAdapter?) {
        this.adapter = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The target is looked up from rootView once the widget is attached, and the IME action
        // becomes Next.
        if (nextFocusViewId != -1) {
            edtInput.imeOptions = EditorInfo.IME_ACTION_NEXT
            try {
                nextFocusView = rootView.findViewById(nextFocusViewId)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        if (tvHelper.visibility == VISIBLE) {
            // A visible helper floats the label after 200 ms.
            Handler().postDelayed({ animateLabel(true) }, 200)
        }
    }

    override fun onDetachedFromWindow() {
        // After this the debounced pipeline and the adapter are gone, and no more changes are
        // reported.
        disposables?.dispose()
        disposables = null
        adapter = null
        super.onDetachedFromWindow()
    }

    fun setContentTextColor(@ColorInt color: Int) {
        edtInput.setTextColor(color)
    }

    override fun setDrawable(drawable: Drawable) {
        rllInput.background = drawable
    }

    /**
     * The text is stored so that setViewState shows the error line for ERROR.
     */
    fun setError(text: String) {
        errorText = text
        tvError.text = text
        setViewState(InputViewState.ERROR)
    }

    /**
     * Appends to the list and reapplies all filters. Duplicates are not removed.
     */
    fun setFilter(filter: InputFilter) {
        filters.add(filter)
        edtInput.filters = filters.toTypedArray()
    }

    /**
     * Also opens the keyboard on gaining focus and closes it when focus is cleared.
     */
    override fun setFocusable(focusable: Boolean) {
        super.setFocusable(focusable)
        if (focusable) {
            edtInput.requestFocus()
            edtInput.setSoftInputVisible(context, true)
        } else {
            edtInput.clearFocus()
            edtInput.setSoftInputVisible(context, false)
        }
    }

    fun setInputType(inputType: Int) {
        // Changing the input type replaces the edit field's input type. When emojiFilter is on,
        // the emoji filter is appended again on every call.
        edtInput.inputType = inputType

        if (emojiFilter)
            setFilter(EmojiFilter.emojiInputFilter())
    }

    /**
     * The same listener goes on the input row and the edit field, which replaces the row's
     * focus-and-keyboard handler from initListeners.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
        rllInput.setOnClickListener(listener)
        edtInput.setOnClickListener(listener)
    }

    fun setPrefix(s: String?) {
        s?.let {
            tvPrefix.text = it
            tvPrefix.visibility = VISIBLE
        }
    }

    fun setText(text: String) {
        // Marks the next change as programmatic, so it is not reported to the adapter and does not
        // force FOCUSED.
        programmaticText = true
        edtInput.setText(text)
        if (text.isNotEmpty()) {
            // Non-empty text floats the label after 200 ms. Empty text does not collapse it.
            Handler().postDelayed({animateLabel(true)}, 200)
        }
    }

    fun setTextHelper(text: String) {
        tvHelper.text = text
    }

    fun setTextHelper(sb: SpannableString) {
        tvHelper.text = sb
        // LinkMovementMethod makes clickable spans in the helper text respond to taps.
        tvHelper.movementMethod = LinkMovementMethod.getInstance()
    }

    fun setTextHelperColor(textColor: Int) {
        tvHelper.setTextColor(textColor)
    }

    /**
     * Hiding the widget or setting it GONE also closes the keyboard.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        visibility.takeIf {
            it != VISIBLE
        }?.run {
            edtInput.setSoftInputVisible(context, false)
        }
    }

    /**
     * Enables or disables the widget and every child view together.
     */
    fun setbeEnabled(enable: Boolean) {
        setViewEnabledRecursive(this, enable)
    }

    /**
     * Floating label positions. EXPAND is the smaller, raised label and COLLAPSE is the full-size
     * resting label.
     */
    enum class LabelState {
        EXPAND,
        COLLAPSE
    }
}
