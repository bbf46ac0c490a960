/*
 * Builds PadPaymentInfo by looking up the cached "PAD" option that matches the payment method,
 * card and business. The option's image and display name are used when they are non-empty.
 * Otherwise static app strings keyed by the method are used instead. The icon resource depends
 * only on the method.
 */
package xyz.be.delivery.ui.revampv2

import xyz.be.core.data.session.CachedData
import xyz.be.core.ui.payment.resolvePaymentIcon
import xyz.be.core.util.CoreAppData
import xyz.be.model.payment.KeyStatic

class PaymentMethodUseCase {
    fun buildPadPaymentInfo(
        paymentMethod: Int,
        cardId: String?,
        businessId: String?
    ): PadPaymentInfo {
        val cached = CachedData.getInstance()
        val option = cached.findMatchingOption(
            "PAD",
            paymentMethod,
            cardId,
            businessId.orEmpty()
        ) ?: throw NullPointerException("paymentOption should be not null")

        val fallbackIcon = CoreAppData.getString(KeyStatic.PAYMENT_ICON, paymentMethod).orEmpty()
        val fallbackName = CoreAppData.getString(KeyStatic.PAYMENT_NAME, paymentMethod).orEmpty()

        // A null image and an empty image both fall back to the static icon string.
        val iconUrl = option.image?.takeIf { it.isNotEmpty() } ?: fallbackIcon
        val iconRes = resolvePaymentIcon(paymentMethod)

        return PadPaymentInfo(
            name = option.displayName.ifEmpty { fallbackName },
            iconRes = iconRes,
            iconUrl = iconUrl
        )
    }
}
