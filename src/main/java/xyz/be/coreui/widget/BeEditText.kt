/*
 * EditText that switches between two text appearances based on content: styleHint while the
 * trimmed text is empty, and styleActive once it holds characters. Style ids come from the
 * BeEditText XML attributes. Any change through onTextChanged, the style setters or setInputType
 * runs applyStyle, which remembers the last id in appliedStyle to skip redundant setTextAppearance
 * calls. Each appearance change is handed to TextHelper and moves the cursor to the end, and
 * password input types are kept from the platform and emulated with a masking transformation.
 */
package xyz.be.coreui.widget

import android.content.Context
import android.content.res.TypedArray
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatEditText
import xyz.be.coreui.core_ui.R
import xyz.be.coreui.extension.toggleKeyboard

class BeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Setting either style id re-evaluates the current appearance at once.
     */
    @StyleRes
    var styleHint: Int = R.style.TextView_B2
        set(value) {
            field = value
            applyStyle(false)
        }

    @StyleRes
    var styleActive: Int = R.style.TextView_H6M
        set(value) {
            field = value
            applyStyle(false)
        }

    /**
     * When false, applyStyle does nothing and the appearance stays as set elsewhere.
     */
    private var useStyle: Boolean = true
        set(value) {
            field = value
            applyStyle(false)
        }

    /**
     * Last style id passed to setTextAppearance; init sets it to -1 so the first applyStyle always
     * applies a style.
     */
    private var appliedStyle: Int
    private var inputTypeOverride: Int? = null
    private val textHelper = TextHelper(this)

    init {
        appliedStyle = -1
        makeFocusable()
        textHelper.readAttributes(attrs)
        // Read after TextHelper's attributes; the TypedArray is recycled once read.
        context.obtainStyledAttributes(attrs, R.styleable.BeEditText).apply {
            readAttributes(this)
        }.recycle()
    }

    private fun applyStyle(isForce: Boolean) {
        if (useStyle.not()) return
        // Elvis binds tighter than >, so this is (trimmed length or 0) > 0; text of only spaces
        // keeps the hint style.
        val notEmpty = text?.trim()?.length ?: 0 > 0
        val newStyle = when (notEmpty) {
            true -> styleActive
            false -> styleHint
        }
        // isForce reapplies an unchanged id, as setInputType requests.
        if (newStyle != appliedStyle || isForce) {
            appliedStyle = newStyle
            setTextAppearance(newStyle)
        }
    }

    private fun makeFocusable() {
        setFocusableInTouchMode(true)
    }

    private fun readAttributes(typeArray: TypedArray) {
        useStyle = typeArray.getBoolean(R.styleable.BeEditText_use_style, true)
        styleHint = typeArray.getResourceId(
            R.styleable.BeEditText_style_hint, R.style.TextView_B2
        )
        styleActive = typeArray.getResourceId(
            R.styleable.BeEditText_style_active, R.style.TextView_H6M
        )
        applyStyle(false)
    }

    private fun isPasswordInputType(inputType: Int): Boolean {
        // Masking drops flag bits, so TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD plus
        // TYPE_TEXT_FLAG_MULTI_LINE still counts as a password.
        val variation = inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)
        return (variation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)).or(
            variation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
        ).or(
            variation == (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
        )
    }

    fun focusAndShowKeyboard() {
        requestFocus()
        // The keyboard is toggled on the main thread 200 ms after requestFocus.
        Handler(Looper.getMainLooper()).postDelayed({
            toggleKeyboard(context, true)
        }, 200)
    }

    override fun getInputType(): Int {
        // Returns a stored password type, which never reached super.
        return inputTypeOverride ?: super.getInputType()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        applyStyle(false)
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
    }

    override fun setInputType(type: Int) {
        // For password types this only records the type and sets the masking transformation;
        // super.setInputType and the forced restyle are skipped.
        if (isPasswordInputType(type)) {
            inputTypeOverride = type
            transformationMethod = PasswordTransformationMethod.getInstance()
            return
        }
        // Cleared after super, whose getInputType() still reports the stored password type, so
        // the platform takes the field out of password mode and removes the masking.
        super.setInputType(type)
        inputTypeOverride = null
        applyStyle(true)
    }

    override fun setTextAppearance(resId: Int) {
        super.setTextAppearance(resId)
        textHelper.applyStyles()
        // Every appearance change also places the cursor at the end of the text.
        setSelection(length())
    }

    override fun setTextAppearance(context: Context, resId: Int) {
        super.setTextAppearance(context, resId)
        textHelper.applyStyles()
        setSelection(length())
    }
}
