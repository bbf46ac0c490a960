/*
 * Looks up payment text first by key name, then by payment method number; a miss at either step
 * yields null.
 */
package xyz.be.model.payment

data class PaymentStaticKey(
    private val keyValue: HashMap<String, PaymentStaticMethodDict> = HashMap(),
) {
    fun getStringByKey(key: KeyStatic, paymentMethod: Int): String? {
        return keyValue[key.asString()]?.getStringByMethod(paymentMethod);
    }
}
