/*
 * Payment texts (icons, names) per locale, each locale holding a PaymentStaticKey dictionary and a
 * load state. Stored as JSON by Gson, so only the dictionaries and states are kept; callbacks
 * waiting for a locale that is not loaded yet live only in memory and are answered on the main
 * thread once that locale is marked COMPLETED.
 */
package xyz.be.model.payment

import android.os.Handler
import android.os.Looper

class PaymentStaticModel(
    private val dicts: HashMap<String, PaymentStaticKey> = HashMap(),
    private val states: HashMap<String, State> = HashMap(),
) {
    @Transient
    private var waiting: MutableList<Request>? = null

    private class Request(
        val locale: String,
        val key: KeyStatic,
        val paymentMethod: Int,
        val callback: (String?) -> Unit,
    )

    fun addDict(locale: String, dict: PaymentStaticKey) {
        dicts[locale] = dict
    }

    fun setState(locale: String, state: State) {
        val ready = synchronized(this) {
            states[locale] = state
            if (state != State.COMPLETED) return
            val list = waiting ?: return
            list.filter { it.locale == locale }.also { list.removeAll(it) }
        }
        if (ready.isEmpty()) return
        Handler(Looper.getMainLooper()).post {
            ready.forEach { it.callback(getStringByKeyV2(it.locale, it.key, it.paymentMethod)) }
        }
    }

    /**
     * Answers at once when the locale is loaded or waitForLoad is false (null when there is no
     * text); otherwise the callback waits until setState marks the locale COMPLETED.
     */
    fun getStringByKey(
        locale: String,
        key: KeyStatic,
        paymentMethod: Int,
        callback: (String?) -> Unit,
        waitForLoad: Boolean,
    ) {
        if (states[locale] == State.COMPLETED || !waitForLoad) {
            callback(getStringByKeyV2(locale, key, paymentMethod))
            return
        }
        synchronized(this) {
            if (states[locale] != State.COMPLETED) {
                (waiting ?: mutableListOf<Request>().also { waiting = it })
                    .add(Request(locale, key, paymentMethod, callback))
                return
            }
        }
        callback(getStringByKeyV2(locale, key, paymentMethod))
    }

    fun getStringByKeyV2(locale: String, key: KeyStatic, paymentMethod: Int): String? {
        return dicts[locale]?.getStringByKey(key, paymentMethod)
    }
}
