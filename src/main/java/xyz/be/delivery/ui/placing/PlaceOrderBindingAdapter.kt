/*
 * Data-binding adapters for the order placing screen that turn order and trip values into view
 * content. They cover hex or fallback backgrounds, remote or resource images, a location toggle
 * icon, insurance text with string-resource fallbacks, engagement-status messages and fee
 * visibility. Null or empty inputs fall back to defaults or leave a view as it is rather than
 * failing.
 */
package xyz.be.delivery.ui.placing

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton
import xyz.be.customer.R
import xyz.be.delivery.ui.placing.model.BackgroundInTripImage.Image
import xyz.be.delivery.util.HexValidator
import xyz.be.model.remote.response.OrderHistoryObjectV2
import xyz.be.model.type.EngagementStatus

/**
 * A missing insurance object or a missing field becomes an empty string, so callers only need to
 * test for emptiness.
 */
private val OrderHistoryObjectV2.insuranceTitle: String
    get() = this.insurance?.title.orEmpty()

private val OrderHistoryObjectV2.insuranceText: String
    get() = this.insurance?.text.orEmpty()

@StringRes
private fun findDriverAcceptedRes(isPerfectRide: Boolean) =
    if (isPerfectRide) R.string.msg_pad_find_driver_accepted_perfect_ride
    else R.string.msg_pad_find_driver_accepted


@BindingAdapter("bgFlashDealHexColor")
fun LinearLayoutCompat.setHexBackgroundColor(color: String) {
    // Validating first keeps Color.parseColor from throwing on a malformed value; any string that
    // fails the check gets the fixed resource colour instead.
    val colorInt = if (HexValidator.isValid(color)) {
        Color.parseColor(color)
    } else {
        ContextCompat.getColor(context, R.color.color_f5fafe)
    }

    setBackgroundColor(colorInt)
}

@BindingAdapter("imageUrl")
fun AppCompatImageView.setBackgroundInTripImage(
    idRes: Image,
) {
    // A non-empty URL is loaded asynchronously by Glide, bound to this view; otherwise the bundled
    // backup drawable is applied.
    if (idRes.url.isNotEmpty()) {
        Glide.with(this)
            .load(idRes.url)
            .into(this)
    } else {
        setImageResourceOrHide(idRes.backUpRes)
    }
}

@BindingAdapter("imageRes")
fun AppCompatImageView.setImageResourceOrHide(@DrawableRes idRes: Int?) {
    // A null id or a non-positive id (0 is never a valid resource) leaves the current drawable
    // untouched.
    idRes?.takeIf { it > 0 }?.let {
        setImageDrawable(AppCompatResources.getDrawable(context, it))
    }
}

@BindingAdapter(value = ["toggleImageRes"])
fun FloatingActionButton.setLocationToggleIcon(toggle: Boolean) {
    // True shows the place-order location icon and false shows the GPS icon.
    val idIcon = if (toggle) R.drawable.ic_place_order_loc else R.drawable.ic_gps_core
    this.setImageDrawable(ContextCompat.getDrawable(context, idIcon))
}

@BindingAdapter(value = ["insuranceInfo"])
fun TextView.setInsuranceText(order: OrderHistoryObjectV2?) {
    // A null order gives null here, and isNullOrEmpty rejects that too. So a missing order and an
    // empty insurance text both show the default detail string.
    this.text = order?.insuranceText.takeIf { !it.isNullOrEmpty() }
        ?: context.getString(R.string.text_insurance_content_detail)
}

@BindingAdapter(value = ["insuranceTitle"])
fun TextView.setInsuranceTitle(order: OrderHistoryObjectV2?) {
    this.text = order?.insuranceTitle.takeIf { !it.isNullOrEmpty() }
        ?: context.getString(R.string.text_insurance_title_detail)
}

@BindingAdapter(value = ["engagementStatus", "isPerfectRide"])
fun AppCompatTextView.setEngagementStatusText(statusValue: Int?, isPerfectRide: Boolean?) {
    val status = EngagementStatus.getStatusByValue(statusValue)
    // Maps each status to its message. For example, ACCEPTED with isPerfectRide null is treated as
    // false and gets the plain accepted text.
    val res: Int? = when (status) {
        EngagementStatus.REQUESTED -> R.string.finding_driver
        EngagementStatus.ACCEPTED -> findDriverAcceptedRes(isPerfectRide == true)
        EngagementStatus.ARRIVED -> R.string.msg_pad_find_driver_arrived
        EngagementStatus.STARTED -> R.string.msg_pad_find_driver_start
        else -> null
    }

    // Any status outside the four listed leaves res null, so the text is set to null and cleared.
    this.text = res?.let { context.getString(it) }
}

@BindingAdapter(value = ["feeVisibility"])
fun View.setFeeVisibility(order: OrderHistoryObjectV2?) {
    val status = EngagementStatus.getStatusByValue(order?.status)
    // A missing order, insurance object or fee counts as 0.0, which keeps the view hidden.
    val fee = order?.insurance?.fee ?: 0.0

    // The view shows only when the status is STARTED and the fee is positive. For example, a fee
    // of 1.5 with status ARRIVED gives GONE, which also frees the view's layout space.
    visibility = if (fee > 0 && status == EngagementStatus.STARTED) View.VISIBLE else View.GONE
}
