/*
 * Renders an insurance block and sends user actions to one callback as (action, enabled flag,
 * optional link). Taps on the check icon or the title go through toggleInsurance. When the
 * insurance is enabled, toggleInsurance reports SHOW_POPUP and does not uncheck it. When it is not
 * enabled, it sets the flag, reports CHECKED and redraws the check icon. Link spans in the info
 * text and the detail row report LINK. refreshView syncs the check icon and then the texts, and it
 * runs on inflate and on every insuranceModel assignment.
 */
package xyz.be.core.ui.insurance

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import xyz.be.core.ui.widget.bespannable.buildSpannable
import xyz.be.core.util.ContextResourceBuilderV2
import xyz.be.core.util.Utils
import xyz.be.core.util.doubleOrZero
import xyz.be.core.util.intOrZero
import xyz.be.core.util.setSafeOnClickListener
import xyz.be.customer.R
import xyz.be.customer.databinding.InsuranceBlockLayoutBinding

class InsuranceView : LinearLayoutCompat {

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

    lateinit var mBinding: InsuranceBlockLayoutBinding

    /**
     * Lazy, so the builder is created from the view's context only on first use in
     * updateDescription.
     */
    private val ctxResBuilder: ContextResourceBuilderV2 by lazy {
        ContextResourceBuilderV2(context)
    }

    /**
     * Callback arguments are the action, the enableInsurance value at the moment of the call, and
     * the link for LINK (null otherwise).
     */
    private var onClickInsurance: ((InsuranceAction, Boolean, String?) -> Unit)? = null

    fun setOnClickInsurance(invoke: (InsuranceAction, Boolean, String?) -> Unit) {
        onClickInsurance = invoke
    }

    private fun setupViews() {
        mBinding = InsuranceBlockLayoutBinding.inflate(LayoutInflater.from(context), this, true)

        mBinding.checkIcon.setSafeOnClickListener {
            toggleInsurance()
        }

        mBinding.titleText.setSafeOnClickListener {
            toggleInsurance()
        }

        refreshView()
    }

    private fun toggleInsurance() {
        // The flag is read when the lambda is called. In the else branch that read happens after
        // the assignment.
        val action: (InsuranceAction) -> Unit = { action ->
            onClickInsurance?.invoke(action, enableInsurance, null)
        }
        if (enableInsurance) {
            action(InsuranceAction.SHOW_POPUP)
        } else {
            enableInsurance = true
            action(InsuranceAction.CHECKED)
            refreshSelectedState()
        }
    }

    private fun notifyLinkClicked(link: String) {
        onClickInsurance?.invoke(InsuranceAction.LINK, enableInsurance, link)
    }

    private fun updateDescription() {
        val contextResBuilder = ctxResBuilder
        val secondaryColor = ContextCompat.getColor(context, R.color.blue500)

        mBinding.headerText.text = ""
        mBinding.titleText.text = ""

        val price: Double? = null
        val currency = ""
        val priceString = Utils.formatPrice(contextResBuilder.getContext(), currency, price.doubleOrZero().toInt(), true)
        mBinding.feeText.text = String.format("", "$priceString / ${price.doubleOrZero().toInt()}")

        // Each link span built here routes its click through notifyLinkClicked.
        mBinding.infoText.text = contextResBuilder.getContext()
            .buildSpannable(listOf()) { link ->
                notifyLinkClicked(link)
            }

        // LinkMovementMethod lets the clickable spans in infoText receive taps.
        mBinding.infoText.movementMethod = LinkMovementMethod.getInstance()

        // A tap on the detail row reports LINK through notifyLinkClicked, the same path the spans
        // use.
        mBinding.detailLayout.setSafeOnClickListener {
            insuranceModel
            notifyLinkClicked("")
        }
    }

    /**
     * Syncs the check state first, then rebuilds the texts and listeners.
     */
    private fun refreshView() {
        refreshSelectedState()
        updateDescription()
    }

    var insuranceModel: InsuranceModel?
        get() = null
        set(model) {
            // Every model assignment triggers a full refreshView.
            refreshView()
        }

    var enableInsurance: Boolean = false
        set(value) {
            field = value
            // Assigning the flag re-syncs the check icon.
            refreshSelectedState()
        }

    private fun refreshSelectedState() {
        // The icon's selected state mirrors enableInsurance at the moment this method runs.
        mBinding.checkIcon.isSelected = enableInsurance
    }
}
