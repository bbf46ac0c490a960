/*
 * Wraps a phone entry row (calling-code label and flag, text field, clear button and error line)
 * inside the beInputViewV2 base and reports user actions to a beInputPhoneListener. Focus changes
 * and each keystroke set the view state and the clear button's visibility. Typed text goes into
 * textSubject and reaches the listener only after 100 ms without further input, on the main
 * thread. Detaching disposes that stream and drops the listener, and init does not run again, so a
 * reattached instance no longer forwards text.
 */
package xyz.be.customer.v3.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.bumptech.glide.Glide

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import xyz.be.customer.databinding.WidgetBeInputPhoneBinding
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.v3.models.enums.InputViewState
import xyz.be.customer.v3.utils.setSoftInputVisible

class beInputPhone @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : beInputViewV2(context, attrs, defStyleAttr) {

    var listenerInput: beInputPhoneListener? = null

    /**
     * Nullable so onDetachedFromWindow can drop it after disposing; its only subscription is the
     * debounced text stream added in init.
     */
    private var disposables: CompositeDisposable? = CompositeDisposable()
    private val textSubject: PublishSubject<String> = PublishSubject.create()

    /**
     * Inflated without a parent; init attaches the root with addView, so the layout becomes a
     * child of this view.
     */
    private val binding = WidgetBeInputPhoneBinding.inflate(LayoutInflater.from(context), null, false)

    private val edtPhone by lazy { binding.edtPhone }
    private val imgCallingCodeFlag by lazy { binding.imgCallingCodeFlag }
    private val imgClear by lazy { binding.imgClear }
    private val ivError by lazy { binding.ivError }
    private val llRegionPhoneNumb by lazy { binding.llRegionPhoneNumb }
    private val rllInputPhone by lazy { binding.rllInputPhone }
    private val tvCallingCode by lazy { binding.tvCallingCode }
    private val tvError by lazy { binding.tvError }

    /**
     * Yields an empty string when the label has no text.
     */
    val countryCode: String get() = tvCallingCode.text?.toString().orEmpty()
    val phoneNumber: String get() = edtPhone.text.toString().trim()

    init {
        this.addView(binding.root)
        // resetViews runs before addListeners, so setting the initial INACTIVE state triggers no
        // callbacks.
        resetViews()
        addListeners()

        // Forward typed phone numbers to the listener after a short pause
        disposables?.add(
            textSubject
                .debounce(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { text -> listenerInput?.onPhoneChanged(text) }
        )
    }


    private fun addListeners() {
        // Gaining focus sets FOCUSED and shows the keyboard; losing it sets INACTIVE, hides the
        // keyboard and always hides the clear button.
        edtPhone.setOnFocusChangeListener { _, hasFocus ->
            setViewState(if (hasFocus) InputViewState.FOCUSED else InputViewState.INACTIVE)
            edtPhone.setSoftInputVisible(context, hasFocus)

            if (hasFocus && !phoneNumber.isEmpty()) {
                if (imgClear.visibility != View.VISIBLE) imgClear.visibility = View.VISIBLE
            } else {
                imgClear.visibility = View.INVISIBLE
            }
            if (hasFocus) listenerInput?.onPhoneFocused()
        }

        imgClear.setOnClickListener {
            // Clearing fires onTextChanged, which hides the clear button and emits an empty
            // string, so the listener later receives onPhoneChanged("").
            edtPhone.setText("")
            edtPhone.setSoftInputVisible(context, true)
        }

        edtPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Any edit forces FOCUSED, including a programmatic setText. Because setViewState
                // hides the error views, typing also clears a shown error.
                setViewState(InputViewState.FOCUSED)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                imgClear.visibility = if (s.isNullOrEmpty() || !edtPhone.hasFocus()) View.INVISIBLE else View.VISIBLE
                // Each keystroke emits, and debounce keeps only the latest value. For example,
                // three digits typed 50 ms apart give a single onPhoneChanged 100 ms after the
                // third.
                textSubject.onNext(edtPhone.text.toString().trim())
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        llRegionPhoneNumb.setDebouncedClickListener { listenerInput?.onRegionClicked() }
        rllInputPhone.setOnClickListener { listenerInput?.onInputRowClicked() }
    }

    private fun resetViews() {
        imgClear.visibility = View.GONE
        tvError.visibility = View.GONE
        ivError.visibility = View.GONE
        this.setViewState(InputViewState.INACTIVE)
    }

    /**
     * Every call first hides both error views, so only ERROR leaves them visible.
     */
    override fun setViewState(state: InputViewState) {
        super.setViewState(state)
        tvError.visibility = View.GONE
        ivError.visibility = View.GONE

        when (state) {
            InputViewState.ERROR -> {
                tvError.visibility = View.VISIBLE
                ivError.visibility = View.VISIBLE
            }
            else -> { }
        }
    }

    /**
     * Hides the error views and empties the message without changing the base view state.
     */
    fun clearError() {
        tvError.text = ""
        tvError.visibility = View.GONE
        ivError.visibility = View.GONE
    }

    override fun onDetachedFromWindow() {
        // Disposing stops the debounced stream, so text still waiting in debounce is never
        // delivered.
        disposables?.dispose()
        disposables = null
        listenerInput = null
        super.onDetachedFromWindow()
    }

    fun setCallingCodeIcon(url: String) {
        Glide.with(context)
            .load(url)
            .circleCrop()
            .into(imgCallingCodeFlag)
    }

    fun setCallingCodeText(text: String) {
        tvCallingCode.text = text
    }

    override fun setDrawable(drawable: Drawable) {
        rllInputPhone.background = drawable
    }

    fun setErrorMessage(text: String) {
        // The text is set before the ERROR state, so the message is already in place when the
        // error views become visible.
        tvError.text = text
        if (text.isNotEmpty()) ivError.visibility = View.VISIBLE
        setViewState(InputViewState.ERROR)
    }

    fun setText(text: String) {
        edtPhone.setText(text)
        // Moves the cursor past the last character; setText also runs the watcher, so the listener
        // gets the new value after the debounce.
        edtPhone.setSelection(text.length)
    }

    /**
     * Callbacks fire on the main thread; onPhoneChanged carries the trimmed text.
     */
    interface beInputPhoneListener {
        fun onRegionClicked()
        fun onInputRowClicked()
        fun onPhoneFocused()
        fun onPhoneChanged(text: String)
    }
}
