/*
 * Builds the pop-ups and formatted text used around the delivery booking screen: warning dialogs
 * on MainFragment, a payment-charge-failure dialog, a route-optimisation bottom sheet and a terms
 * paragraph with two tappable links. The amount in the failure dialog comes from
 * formatDeliveryCharge, which chooses between promo, coin-spend and plain totals and can produce a
 * range for scheduled bookings. PaymentView places that amount next to the payment method. Every
 * dialog follows the same steps: create it with newInstance, set a UiState, attach click callbacks
 * through chained setters, then show it on a fragment manager under a fixed tag. Each handler
 * closes its dialog with dismissAllowingStateLoss.
 */
package xyz.be.delivery.ui.main

import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import xyz.be.core.ui.core.ui.input.BeRichTextUtil
import xyz.be.core.ui.payment.getPaymentShortName
import xyz.be.core.ui.payment.resolvePaymentIcon
import xyz.be.core.util.SpannableStringBuilderUtility
import xyz.be.core.util.Utils
import xyz.be.core.util.orZero
import xyz.be.customer.R
import xyz.be.delivery.getEvent
import xyz.be.delivery.ui.history.activity.DeliveryWebViewActivity
import xyz.be.delivery.ui.main.PopupPaymentChargeFailType.TYPE_1
import xyz.be.delivery.ui.main.PopupPaymentChargeFailType.TYPE_2
import xyz.be.delivery.ui.main.PopupPaymentChargeFailType.TYPE_3
import xyz.be.delivery.ui.main.revamp.booking.model.OptimizeData
import xyz.be.delivery.ui.main.revamp.booking.ui.optimize.OptimizeRouteBottomSheetUI
import xyz.be.model.DeliveryPriceInformation
import xyz.be.model.user.wallet.newpayment.PaymentOption
import xyz.be.new_core_ui.common.ImageResourceType
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetType
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetUiState
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogContentType
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.new_core_ui.components.image.BeImage
import xyz.be.new_core_ui.components.image.ImageType
import xyz.be.new_core_ui.components.image.ImageUiState
import xyz.be.new_core_ui.components.image.ImageWidthType
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Two equal-weight columns split by a thin divider: the payer's method with its icon on the left
 * and the amount due on the right. It is only reached from the TYPE_3 branch of
 * showPaymentChargeFail.
 */
@Composable
private fun PaymentView(
    paymentModel: PaymentOption?,
    deliveryInfo: DeliveryPriceInformation,
    isBookingSchedule: Boolean,
    isSpendCoinEnabled: Boolean = false,
    isManual: Boolean = false,
) {
    val context = LocalContext.current
    // A null paymentModel or an empty displayName falls back to the short name derived from
    // paymentMethod, which is itself null when paymentModel is null.
    val name = paymentModel?.displayName?.takeIf { it.isNotEmpty() }
        ?: context.getPaymentShortName(paymentModel?.paymentMethod).toString()
    // Missing or empty image URLs collapse to "", so the image below uses the local icon unless a
    // real URL is present.
    val image = paymentModel?.image?.takeIf { it.isNotEmpty() }.orEmpty()
    val icon = resolvePaymentIcon(paymentModel?.paymentMethod)

    Row(
        modifier = Modifier.background(BeColorUsage.backgroundSurface),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.tr_qua),
                style = BeTypography.caption.copy(color = BeColorUsage.textSecondary),
            )

            Row(verticalAlignment = Alignment.CenterVertically) {
                // The image only displays the method, so its click handler does nothing.
                BeImage(
                    ImageUiState(
                        type = ImageType.RATIO_1_1,
                        widthType = ImageWidthType.FIX,
                        width = 30.dp,
                        resourceType = if (image.isNotEmpty()) ImageResourceType.REMOTE else ImageResourceType.LOCAL,
                        imageUrl = image,
                        imageResId = icon,
                    ),
                    onClick = {})
                Spacer(Modifier.width(4.dp))
                Text(
                    text = name,
                    style = BeTypography.bodyStrong.copy(color = BeColorUsage.textPrimary),
                )
            }
        }

        // A 1dp wide, 24dp tall spacer drawn as the vertical divider between the two columns.
        Spacer(Modifier.background(BeColorScheme.divider).width(1.dp).height(24.dp))

        Column(
            modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Text(
                    text = stringResource(R.string.t_ng_ti_n_c_n_tr),
                    style = BeTypography.caption.copy(color = BeColorUsage.textSecondary),
                )
            }
            // deliveryChargesForOffer is fixed at 0.0 here, so formatDeliveryCharge never takes
            // its early offer return from this view.
            Text(
                text = deliveryInfo.formatDeliveryCharge(
                    isBookingSchedule = isBookingSchedule,
                    deliveryChargesForOffer = 0.0,
                    isSpendCoinEnabled = isSpendCoinEnabled,
                    isManual = isManual,
                ),
                style = BeTypography.bodyStrong.copy(color = BeColorUsage.textPrimary),
            )
        }
    }
}

/**
 * Decides which price string a booking shows. Priority: a positive offer charge wins outright; a
 * scheduled booking whose prices can differ shows a "from - to" range; otherwise a single amount
 * is chosen by promo and coin flags. Example: scheduled, no usable discount, totalPrice 30000 and
 * scheduleTotalPrice 35000 gives formatVnd(30000) + " - " + formatVnd(35000).
 */
fun DeliveryPriceInformation.formatDeliveryCharge(
    isBookingSchedule: Boolean,
    deliveryChargesForOffer: Double,
    isSpendCoinEnabled: Boolean,
    isManual: Boolean,
): String {
    // Zero or negative offer charges fall through to the normal price logic.
    if (deliveryChargesForOffer > 0) return Utils.formatVnd(deliveryChargesForOffer)


    // canUse == true treats a null canUse as not usable, so the discount also needs
    // isDiscountValid().
    val isFreeDeliveryCharge =
        isDiscountValid && canUse == true

    //gia mac dinh
    val price = when {
        ///gia duoc su dung ma km
        isFreeDeliveryCharge && isSpendCoinEnabled -> finalPromoDeliveryCharges
        // Discount usable without coin spending: the promo charge is shown.
        isFreeDeliveryCharge -> promoDeliveryCharges
        // Coin spending without a discount uses finalDeliveryCharges, with orZero supplying the
        // value when it is absent.
        isSpendCoinEnabled -> finalDeliveryCharges.orZero()
        else -> totalPrice
    }

    // A range is shown for scheduled bookings unless the discount applies and the promo and
    // scheduled promo charges are equal. Example: free, promo 20000, schedule promo 20000 gives a
    // single amount, while schedule promo 25000 gives a range. The coin-spend amounts are not
    // consulted on the range path.
    val scheduleFinal =
        isBookingSchedule && (promoDeliveryCharges != schedulePromoDeliveryCharges || isFreeDeliveryCharge.not())
    if (scheduleFinal) {
        return if (isFreeDeliveryCharge) {
            // Discounted scheduled booking: the range runs between the two promo charges.
            formatPriceRange(promoDeliveryCharges, schedulePromoDeliveryCharges)
        } else {
            // Without a usable discount, the range runs between the regular total and the
            // scheduled total.
            formatPriceRange(totalPrice, scheduleTotalPrice)
        }
    } else {
        // Non-scheduled bookings, or scheduled ones with equal promo charges, show the single
        // price chosen above.
        return Utils.formatVnd(price)
    }
}

/**
 * Exact Double equality decides whether one amount or a "from - to" string is returned, so 30000.0
 * and 30000.0 give a single formatted value.
 */
private fun formatPriceRange(from: Double, to: Double): String {
    return if (from == to) {
        Utils.formatVnd(from)
    } else {
        "${Utils.formatVnd(from)} - ${Utils.formatVnd(to)}"
    }
}

/**
 * Builds the booking terms sentence as styled text. The base string is bolded first, then each
 * label is made clickable and coloured. Every utility call returns a builder that replaces
 * mSpannable, so each step works on the result of the one before. Both labels must occur inside
 * the base string for their styling to land.
 */
fun Context.getTerm(): SpannableStringBuilder {

    val mUtility = SpannableStringBuilderUtility()

    val txtTerm = getString(R.string.txt_pad_booking_term_condition)
    val tvTerm = getString(R.string.text_terms)
    val prohibitedItemsLabel = getString(R.string.prohibited_items)

    // The colour is resolved to an int once and shared by both links.
    val colorRes = ContextCompat.getColor(this, R.color.blue500)

    var mSpannable = mUtility.styleSubstring(txtTerm, 1, "acme")

    // ── Link 1: Terms of service ──────────────────────────────────────────
    val onClickTerm = {
        val intent = Intent(this, DeliveryWebViewActivity::class.java).apply {
            // Opens the terms page in DeliveryWebViewActivity. The "url" and "title" extras carry
            // the page address and the same label text that was tapped.
            putExtra("url", "https://acme.example/ho-tro/quy-che-dich-vu/#v-pills-6")
            putExtra("title", tvTerm)
        }
        startActivity(intent)
    }
    // The link is attached before the colour is applied, and both look up the label text in the
    // current builder.
    mSpannable = mUtility.linkSubstring(mSpannable, onClickTerm, tvTerm)
    mSpannable = mUtility.colorSubstring(mSpannable, colorRes, tvTerm)

    // ── Link 2: Prohibited goods ──────────────────────────────────────────
    val onClickProhibited = {
        val intent = Intent(this, DeliveryWebViewActivity::class.java).apply {
            // Same pattern as the terms link, but it opens the prohibited-goods page titled with
            // its own label.
            putExtra("url", "https://acme.example/khach-hang-ca-nhan/dich-vu-giao-hang/danh-sach-hang-hoa-cam-tu-choi-van-chuyen/")
            putExtra("title", prohibitedItemsLabel)
        }
        startActivity(intent)
    }
    // The second link is applied to the builder that already holds the terms link, so both links
    // stay in the final text.
    mSpannable = mUtility.linkSubstring(mSpannable, onClickProhibited, prohibitedItemsLabel)
    mSpannable = mUtility.colorSubstring(mSpannable, colorRes, prohibitedItemsLabel)

    // The returned text carries click spans, so the view showing it must be able to handle link
    // clicks for the taps to work.
    return mSpannable
}

/**
 * Shows a two-button horizontal sheet with the route summary built by OptimzeRouteBottomSheetUI.
 * block receives true on the primary button and false on the secondary. It is shown on the
 * fragment's child manager, so it is tied to that fragment.
 */
fun openOptimizeBottomSheet(
    fragment: MainFragment,
    data: OptimizeData,
    block: (Boolean) -> Unit,
) {
    val bottomSheet = BeBottomSheet.newInstance()
    bottomSheet.setUiState(
        BottomSheetUiState(
            type = BottomSheetType.TWO_ACTION_HORIZONTAL,
            title = fragment.getString(R.string.text_optimize_route_title),
            primaryButtonLabel = fragment.getString(R.string.text_optimize_route_btn),
            secondaryButtonLabel = fragment.getString(R.string.text_optimize_route_later_btn),
        )
    ).setContent {
        // 16dp padding around the route content inside the sheet.
        Box(modifier = Modifier.padding(16.dp)) {
            OptimizeRouteBottomSheetUI(data)
        }

    }.setPrimaryButtonClickCallback {
        // The primary button dismisses before calling block(true), while the secondary calls
        // block(false) before dismissing.
        it.dismissAllowingStateLoss()
        block(true)
    }.setSecondaryButtonClickCallback {
        block(false)
        it.dismissAllowingStateLoss()
    }.show(fragment.childFragmentManager, "openOptimizeBottomSheet")
}

/**
 * A one-button warning with no secondary or close button, so the primary action, which runs
 * onRemoveSMS, is the only button.
 */
fun MainFragment.showNotAllowD2D(title: String, message: String, onRemoveSMS: () -> Unit) {
    val dialog = BeDialog.create()

    dialog.setUiState(
        DialogUiState(
            category = DialogCategory.TEXT_ICON,
            type = DialogType.TITLE_ACTION,
            contentType = DialogContentType.SUB_TITLE,
            title = title,
            subtitle = message,
            primaryButtonLabel = getString(R.string.btn_not_allow_d2d),
            iconRes = R.drawable.be_ics_picon_user_interface_c_warning24,
            enableClose = false,
        )
    ).setOnPrimaryButtonClick {
        // The callback runs before the dialog is dismissed.
        onRemoveSMS.invoke()
        it.dismissAllowingStateLoss()
    }.show(childFragmentManager, "BeDialogNotAllowSMS")
}

/**
 * A warning whose primary button, labelled with the back string, runs onOK. The visible secondary
 * button only closes the dialog without calling back.
 */
fun MainFragment.showNotAllowHPLSchedule(title: String, message: String, onOK: () -> Unit) {
    val dialog = BeDialog.create()

    dialog.setUiState(
        DialogUiState(
            category = DialogCategory.TEXT_ICON,
            type = DialogType.TITLE_ACTION,
            contentType = DialogContentType.SUB_TITLE,
            title = title,
            subtitle = message,
            primaryButtonLabel = getString(R.string.back),
            iconRes = R.drawable.be_ics_picon_user_interface_c_warning24,
            enableClose = false,
        )
    ).setOnPrimaryButtonClick {
        onOK.invoke()
        it.dismissAllowingStateLoss()
    }.setOnSecondaryButtonClick {
        it.dismissAllowingStateLoss()
    }.show(childFragmentManager, "BeDialogNotAllowScheduleHPL")
}

/**
 * A vertical two-action warning whose primary button runs onRemoveSMS and then dismisses.
 */
fun MainFragment.showNotAllowSMSCorp(title: String, message: String, onRemoveSMS: () -> Unit) {
    val dialog = BeDialog.create()

    dialog.setUiState(
        DialogUiState(
            category = DialogCategory.TEXT_ICON,
            type = DialogType.TITLE_2_ACTION_VERTICAL,
            contentType = DialogContentType.SUB_TITLE,
            title = title,
            subtitle = message,
            primaryButtonLabel = getString(R.string.btn_not_allow_sms_corp1),
            secondaryButtonLabel = getString(R.string.btn_not_allow_sms_corp2),
            iconRes = R.drawable.be_ics_picon_user_interface_c_warning24,
            enableClose = false,
        )
    ).setOnPrimaryButtonClick {
        onRemoveSMS.invoke()
        it.dismissAllowingStateLoss()
    }.setOnSecondaryButtonClick {
        it.dismissAllowingStateLoss()
    }.show(childFragmentManager, "BeDialogNotAllowSMS")
}

/**
 * Shows the charge-failure dialog. type selects the title, the default message and the button
 * meanings. For TYPE_1 and TYPE_2 the primary button retries and the secondary changes payment.
 * For TYPE_3 the primary changes payment and the secondary runs ok. A non-null message replaces
 * the default text. A non-null close only turns on the close button.
 */
fun Context.showPaymentChargeFail(
    fragmentManager: FragmentManager,
    payment: PaymentOption?,
    priceInfo: DeliveryPriceInformation,
    isBookingSchedule: Boolean,
    type: PopupPaymentChargeFailType,
    changePayment: () -> Unit,
    retry: () -> Unit,
    ok: (() -> Unit)?,
    close: (() -> Unit)?,
    message: String?,
    isSpendCoinEnabled: Boolean,
    isManual: Boolean,

    ) {
    // Each when covers every PopupPaymentChargeFailType value without an else branch, so a new
    // type must be handled in all four mappings.
    val defaultMessage = when (type) {
        TYPE_1 -> getString(R.string.payment_charge_fail_msg_1)
        TYPE_2 -> getString(R.string.payment_charge_fail_msg_2)
        TYPE_3 -> getString(R.string.payment_charge_fail_msg_3)
    }

    val title = when (type) {
        TYPE_1 -> getString(R.string.payment_charge_fail_title_1)
        TYPE_2 -> getString(R.string.payment_charge_fail_title_2)
        TYPE_3 -> getString(R.string.payment_charge_fail_title_3)
    }

    val leftLabel = when (type) {
        TYPE_1, TYPE_2 -> getString(R.string.payment_charge_fail_btn)
        TYPE_3 -> getString(R.string.da_hieu)
    }


    val rightLabel = when (type) {
        TYPE_1, TYPE_2 -> getString(R.string.payment_retry)
        TYPE_3 -> getString(R.string.payment_charge_fail_btn)
    }

    // rightLabel becomes the primary button text and leftLabel the secondary, matching the click
    // handlers below.
    val dialog = BeDialog.create()

    dialog.setUiState(
        DialogUiState(
            category = DialogCategory.TEXT,
            type = DialogType.TITLE_2_ACTION_VERTICAL,
            contentType = DialogContentType.CUSTOM,
            title = title,
            subtitle = message ?: defaultMessage,
            primaryButtonLabel = rightLabel,
            secondaryButtonLabel = leftLabel,
            enableClose = close != null,
        )
    ).setContent {
        // The custom content shows the message again. TYPE_3 also gets the payment method and
        // amount between two divider rows.
        Column(horizontalAlignment = Alignment.Start) {
            Text(
                text = message ?: defaultMessage,
                style = BeTypography.body.copy(color = BeColorUsage.textSecondary),
            )

            // Each divider is a 4dp gap followed by a 1dp line, placed above and below
            // PaymentView.
            if (type == TYPE_3) {
                Spacer(Modifier.height(4.dp).fillMaxWidth())
                Spacer(Modifier.height(1.dp).fillMaxWidth().background(BeColorScheme.divider))
                PaymentView(
                    payment,
                    priceInfo,
                    isBookingSchedule,
                    isSpendCoinEnabled = isSpendCoinEnabled,
                    isManual = isManual,
                )
                Spacer(Modifier.height(4.dp).fillMaxWidth())
                Spacer(Modifier.height(1.dp).fillMaxWidth().background(BeColorScheme.divider))
            }
        }
    }.setOnPrimaryButtonClick {
        // The dialog is dismissed before the chosen action runs.
        it.dismissAllowingStateLoss()
        when (type) {
            TYPE_1, TYPE_2 -> retry.invoke()
            TYPE_3 -> changePayment.invoke()
        }


    }.setOnSecondaryButtonClick {
        // The secondary button also dismisses first, then runs changePayment or ok according to
        // type.
        it.dismissAllowingStateLoss()
        when (type) {
            TYPE_1, TYPE_2 -> changePayment.invoke()
            // With ok null, TYPE_3's secondary button only closes the dialog.
            TYPE_3 -> ok?.invoke()
        }

    }.show(fragmentManager, "BeDialog")
}

/**
 * A debt warning whose message is parsed as rich text and shown as custom content. The primary
 * button opens the repayment engagement, and the secondary closes the dialog.
 */
fun MainFragment.showUserDebt(title: String, message: String) {
    val dialog = BeDialog.create()

    dialog.setUiState(
        DialogUiState(
            category = DialogCategory.TEXT_ICON,
            type = DialogType.TITLE_2_ACTION_VERTICAL,
            contentType = DialogContentType.CUSTOM,
            title = title,
            primaryButtonLabel = getString(R.string.go_to_payment_btn),
            secondaryButtonLabel = getString(R.string.pay_later_btn),
            iconRes = R.drawable.be_ics_picon_userinterface_warning24,
            enableClose = false,
        )
    ).setContent {
        Text(BeRichTextUtil.parseRichText(message))
    }.setOnPrimaryButtonClick {
        // The safe call skips opening the engagement when getEvent() returns null, but the dialog
        // is still dismissed afterwards.
        getEvent()?.navigateToFragment(
            this, "payment_repay", 273, hashMapOf<String, Any>(), false
        )
        it.dismissAllowingStateLoss()
    }.setOnSecondaryButtonClick {
        it.dismissAllowingStateLoss()
    }.show(childFragmentManager, "BeDialogDebt")
}
