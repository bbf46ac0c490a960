/*
 * The payment methods a ride can be paid with, each carrying the backend's payment-method id
 * (1 cash, 13 card, 18 corporate, ...). fromOrdinal maps an id back to its method, falling back
 * to CASH for an unknown id; isValid tells whether an id names one of these methods.
 */
package xyz.be.core.data.enums

enum class PaymentOption(val paymentOptionOrdinal: Int) {
    CASH(1),
    PAY_BY_CARD(13),
    CORPORATE(18),
    PAY_BY_SMART_PAY(19),
    PAY_BY_MOMO(21),
    PAY_BY_TRUE_MONEY(22),
    MPGS(23),
    VNPAY(24),
    ZALO_PAY(26),
    VCB(31),
    VNPAY_QR(40);

    fun getOrdinal(): Int = paymentOptionOrdinal

    companion object {
        @JvmStatic
        fun fromOrdinal(ordinal: Int): PaymentOption =
            entries.firstOrNull { it.paymentOptionOrdinal == ordinal } ?: CASH

        @JvmStatic
        fun isValid(ordinal: Int): Boolean = entries.any { it.paymentOptionOrdinal == ordinal }
    }
}
