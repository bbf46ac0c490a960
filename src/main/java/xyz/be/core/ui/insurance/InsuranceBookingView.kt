/*
 * Shows one of three insurance panels for a booking (unselected, selected or not available) and
 * passes taps back to the caller with the current status. The state lives in selectedInsurance,
 * forceHidden and warningsMessage. Both constructors inflate the binding in setupViews, so
 * mBinding exists before any setter runs. setupViews then renders once: the default is
 * NOT_AVAILABLE with an empty warning, so the whole view starts GONE. Only the selectedInsurance
 * and forceHidden setters re-render through updateViews.
 */
package xyz.be.core.ui.insurance

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import xyz.be.core.util.setSafeOnClickListener
import xyz.be.customer.databinding.InsuranceBookingViewBinding

class InsuranceBookingView: LinearLayoutCompat {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupViews()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        setupViews()
    }

    lateinit var mBinding: InsuranceBookingViewBinding

    private var onClickInsurance: ((InsuranceBookingStatus) -> Unit)? = null

    fun setOnClickInsurance(invoke: (InsuranceBookingStatus) -> Unit) {
        onClickInsurance = invoke
    }

    private fun setupViews() {
        mBinding = InsuranceBookingViewBinding.inflate(LayoutInflater.from(context), this, true)

        mBinding.container.setSafeOnClickListener {
            // A tap on the whole block is ignored while UN_SELECTED. In that state only the
            // buy-now button reports taps.
            if (selectedInsurance != InsuranceBookingStatus.UN_SELECTED) {
                onClickInsurance?.invoke(selectedInsurance)
            }
        }

        // The buy-now button reports the current status, whatever it is.
        mBinding.buyNowText.setSafeOnClickListener {
            onClickInsurance?.invoke(selectedInsurance)
        }

        updateViews()
    }

    private fun updateViews() {
        val state = selectedInsurance
        // Example: SELECTED with forceHidden hides the view. NOT_AVAILABLE with an empty warning
        // also hides it. NOT_AVAILABLE with a warning stays VISIBLE and shows the disabled panel
        // and the warning text.
        visibility = if ((forceHidden && state == InsuranceBookingStatus.SELECTED) ||
            (state == InsuranceBookingStatus.NOT_AVAILABLE && warningsMessage.isEmpty())) {
            GONE
        } else {
            VISIBLE
        }

        // Exactly one of the three panels is VISIBLE for any status.
        mBinding.disabledLayout.visibility = if (state == InsuranceBookingStatus.NOT_AVAILABLE) {
            VISIBLE
        } else {
            GONE
        }

        mBinding.selectedLayout.visibility = if (state == InsuranceBookingStatus.SELECTED) {
            VISIBLE
        } else {
            GONE
        }

        mBinding.unselectedLayout.visibility = if (state == InsuranceBookingStatus.UN_SELECTED) {
            VISIBLE
        } else {
            GONE
        }

        // The warning text is applied even when the view is GONE, so it is already in place once
        // the view becomes visible.
        mBinding.warningText.text = warningsMessage
    }

    var selectedInsurance: InsuranceBookingStatus = InsuranceBookingStatus.NOT_AVAILABLE
        set(value) {
            field = value
            updateViews()
        }

    var forceHidden: Boolean = false
        set(value) {
            field = value
            updateViews()
        }

    /**
     * Setting this does not re-render. Assign it before setting selectedInsurance or forceHidden
     * so that the text and the NOT_AVAILABLE visibility rule use the new value.
     */
    var warningsMessage: String = ""
}
