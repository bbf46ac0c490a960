/*
 * A compound phone-number field that inflates its own layout into this RelativeLayout and reacts
 * to typing and focus. Each edit goes through handleTextChanged to formatPhoneInput, which
 * switches between hint and text styling and limits the length. When the field loses focus,
 * validatePhoneNumber runs, any message appears in the bottom alert row, and the underline is
 * recolored to match. Gaining focus clears the error state. The companion's helpers take the view
 * as an argument and use its private members.
 */
package xyz.be.delivery.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Locale
import xyz.be.core.util.Utils
import xyz.be.customer.R
import xyz.be.customer.databinding.CommonInputPhoneLayBinding
import xyz.be.delivery.util.expectedPhoneLength
import xyz.be.delivery.util.isValidPhone

class CommonInputPhone @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this widget as the parent attaches the layout's views directly under it. The
     * getters below read from this binding on every access.
     */
    private val binding: CommonInputPhoneLayBinding = CommonInputPhoneLayBinding.inflate(LayoutInflater.from(context), this)

    val edtInputPhoneText: TextInputEditText get() = binding.edtInputPhoneText
    private val layInputPhoneTitle: TextInputLayout get() = binding.layInputPhoneTitle
    private val layInputBottom: RelativeLayout get() = binding.layInputBottom
    private val tvInputPhoneAlert: TextView get() = binding.tvInputPhoneAlert
    private val vLineInputPhone: View get() = binding.vLineInputPhone

    init {
        initView()
    }

    private fun initView() {
        edtInputPhoneText.maxLines = 1
        edtInputPhoneText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                handleTextChanged(this@CommonInputPhone, s)
            }
        })

        edtInputPhoneText.setOnFocusChangeListener { _, hasFocus ->
            onFocusChanged(this, hasFocus)
        }

        // The alert row starts hidden and appears only after a failed check when focus is lost.
        layInputBottom.isVisible = false

        // Uppercasing with a Vietnamese locale applies that language's case rules to the hint
        // text.
        layInputPhoneTitle.hint = this.resources.getString(R.string.txt_pad_phone_number).uppercase(Locale("vi"))
        layInputPhoneTitle.setHintTextAppearance(R.style.TextAppearance_be_Label)
    }

    /**
     * Runs after every edit. Empty or blank text removes all length filters, so the next input is
     * not limited by an earlier cap.
     */
    private fun formatPhoneInput(view: TextView?, s: Editable?) {
        view ?: return

        val phoneNumber = s?.toString() ?: ""

        if (phoneNumber.isBlank()) {
            TextViewCompat.setTextAppearance(view, R.style.TextAppearance_hint_input)
            edtInputPhoneText.filters = arrayOf()
            return
        }

        // Input longer than the maximum is cut to its first 14 characters. Calling setText fires
        // the watcher again, and that second pass gets past this check. For example, a pasted
        // 15-character string returns as 14 characters and then receives styling and a filter.
        if (phoneNumber.count() > MAX_PHONE_NUMBER_LENGTH) {
            edtInputPhoneText.setText(phoneNumber.substring(0, MAX_PHONE_NUMBER_LENGTH))
            edtInputPhoneText.setSelection(edtInputPhoneText.length())
            return
        }

        TextViewCompat.setTextAppearance(view, R.style.TextAppearance_text_input)

        // The cap is recomputed from the current trimmed text on every edit. The LengthFilter then
        // blocks typing beyond it.
        val expectedPhoneLength = Utils.getTrimmedText(s).expectedPhoneLength()

        edtInputPhoneText.filters = arrayOf(InputFilter.LengthFilter(expectedPhoneLength))

    }

    /**
     * Returns the message of the first failing check, or an empty string when all checks pass. The
     * order is: empty, then trimmed length under 10, then format. On success it also hides the
     * alert row.
     */
    private fun validatePhoneNumber(phoneNumber: String?): String {
        val phoneStr = phoneNumber ?: ""
        if (phoneStr.isBlank()) {
            return resources.getString(R.string.pad_invalid_phone_empty)
        }
        if (phoneStr.trim().length < MIN_PHONE_NUMBER_LENGTH) {
            return resources.getString(R.string.pad_invalid_phone_less)
        }
        if (phoneStr.trim().isValidPhone(false).not()) {
            return resources.getString(R.string.txt_pad_phone_number_is_in_wrong_format)
        }
        layInputBottom.isVisible = false
        return ""
    }

    companion object {
        private const val MIN_PHONE_NUMBER_LENGTH = 10
        private const val MAX_PHONE_NUMBER_LENGTH = 14

        private fun handleTextChanged(view: CommonInputPhone, editable: Editable?) {
            view.formatPhoneInput(
                view.edtInputPhoneText,
                editable
            )
        }

        private fun onFocusChanged(view: CommonInputPhone, hasFocus: Boolean) {
            if (hasFocus) {
                view.layInputPhoneTitle.isErrorEnabled = false
                view.layInputBottom.isVisible = false
                view.vLineInputPhone.setBackgroundResource(R.color.pad_tv_blue_bold_col)
            } else {
                // The text is trimmed before validation, so leading and trailing spaces do not
                // count toward the minimum length.
                val phone: String? = Utils.getTrimmedText(view.edtInputPhoneText.text)
                val alertMsg = view.validatePhoneNumber(phoneNumber = phone)
                view.tvInputPhoneAlert.text = alertMsg
                // A non-blank message controls whether the alert row is visible, and that
                // visibility then selects the error or normal styling below.
                view.layInputBottom.isVisible = alertMsg.isNotBlank()
                if (view.layInputBottom.isVisible) {
                    view.layInputPhoneTitle.isErrorEnabled = true
                    // A blank but non-empty error puts the TextInputLayout into its error state
                    // without showing any text of its own, because the real message is in
                    // tvInputPhoneAlert.
                    view.layInputPhoneTitle.error = "  "
                    view.vLineInputPhone.setBackgroundResource(R.color.pad_input_error)
                } else {
                    view.layInputPhoneTitle.isErrorEnabled = false
                    view.vLineInputPhone.setBackgroundResource(R.color.pad_divider_color)
                }
            }
        }
    }
}
