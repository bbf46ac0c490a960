/*
 * Opens payment screens by route name through getEvent()'s navigateToFragment, always with request
 * code 274 and an argument map whose service is "PAD", and turns their results into callbacks.
 * Callers must pass those screens' activity results to handleActivityResult with an INewPayment
 * listener. Anything but RESULT_OK is dropped, request code 273 shows a success dialog, and 274
 * re-reads the cached "PAD" options and preferred option and forwards them to the listener.
 */
package xyz.be.delivery.util

import android.app.Activity
import android.content.Context
import android.view.Gravity
import androidx.fragment.app.Fragment
import xyz.be.core.data.session.CachedData
import xyz.be.core.ui.dialog.BuilderDialog
import xyz.be.core.ui.dialog.DialogCallback
import xyz.be.core.ui.dialog.DialogConfig
import xyz.be.core.ui.dialog.TextConfig
import xyz.be.core.util.isNotEmptyList
import xyz.be.customer.R
import xyz.be.delivery.getEvent
import xyz.be.model.user.wallet.newpayment.PaymentOption

object FlutterBridge
{

	private fun showRepaySuccess(context: Context)
	{
		val config = DialogConfig(false)
			.setGravity(Gravity.LEFT)
			.setImage(R.drawable.ic_check_with_circle)
			.setMiddleTitle(TextConfig(context.getString(R.string.payment_success)))
			.setContent(TextConfig(context.getString(R.string.msg_payment_success)))
			.setPositiveText(context.getString(R.string.txt_ok))
			.setPositiveCallback(object : DialogCallback
				{
					override fun onClick()
					{
					}

				})

		BuilderDialog(context, config).show()
	}

	fun handleActivityResult(
		context: Context?,
		requestCode: Int,
		resultCode: Int,
		listener: INewPayment
	)
	{
		if(resultCode != Activity.RESULT_OK) return

		when(requestCode)
		{
			273 ->
			{
				// With a null context no dialog is shown and the result is silently consumed.
				context?.let { showRepaySuccess(it) }
			}
			274 ->
			{
				val cachedData = CachedData.getInstance()
				val options = cachedData.getOptions("PAD")
				// onOptionsLoaded fires only when isNotEmptyList passes on the cached value.
				if(options.isNotEmptyList())
				{
					listener.onOptionsLoaded(options ?: emptyList())
				}

				// Looked up independently of the check above, so onOptionSelected can fire even
				// when onOptionsLoaded did not.
				cachedData.findPreferredOption("PAD")
					?.let {
						listener.onOptionSelected(it)
					}
			}
		}
	}

	fun openCakeLink(fragment: Fragment?)
	{
		// A null getEvent() makes this a no-op; request code 274 sends the result to the matching
		// branch of handleActivityResult.
		getEvent()?.navigateToFragment(
			fragment,
			"cake_link",
			274,
			hashMapOf<String, Any>().apply {
				this["service"] = "PAD"
			},
			true
		)
	}

	fun sendBookingPayment(fragment: Fragment?, paymentOption: PaymentOption, amount: Double)
	{
		val paymentData = paymentOption
		val paymentMethod = paymentData.paymentMethod
		val businessId = paymentData.getLongBusinessId()
		val cardId = paymentData.getCardId()
		val tenor = paymentData.tenor

		// selfPayment is read from the cache at call time, and selected_tenor is added only when
		// the option has a tenor, so the receiving screen may not find that key.
		getEvent()?.navigateToFragment(
			fragment,
			"booking_payment",
			274,
			hashMapOf<String, Any>().apply {
				this["service"] = "PAD"
				this["paymentMethod"] = paymentMethod
				this["businessId"] = businessId
				this["selfPayment"] = CachedData.getInstance().hasSelfPayToggle("PAD")
				this["cardId"] = cardId
				this["order_amount"] = amount
				tenor?.let {
					this["selected_tenor"] = hashMapOf<String, Any>().apply {
						this["code"] = it.code
						this["name"] = it.name
						this["amount_payable"] = it.amountPayable
						this["number"] = it.number
					}
				}
			},
			true
		)
	}
}
