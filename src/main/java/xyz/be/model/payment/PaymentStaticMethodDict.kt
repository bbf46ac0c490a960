/*
 * Maps payment method numbers to strings, returning null for methods without an entry.
 */
package xyz.be.model.payment

data class PaymentStaticMethodDict(
    private val data: HashMap<Int, String> = HashMap(),
) {
    fun getStringByMethod(paymentMethod: Int): String? {
        return data[paymentMethod]
    }
}
