/*
 * Room type converters that store wallet payment objects as single text columns. EWalletData,
 * StripeCardData and AddPaymentMethod lists go through Moshi adapters from one shared instance.
 * Tenor is hand-written to a four-key JSONObject and read back from the same keys, so each from/to
 * pair must keep the same format.
 */
package xyz.be.model.user.wallet.newpayment

import androidx.room.TypeConverter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.json.JSONObject
import xyz.be.model.user.wallet.StripeCardData
import xyz.be.model.user.wallet.Tenor
import xyz.be.utils.extension.getStringOrNull

class PaymentOptionConverter {

    private val moshi = Moshi.Builder().build()
    /**
     * This is a generic List type token, because a raw List class cannot tell Moshi the element
     * type.
     */
    private val dataType = Types.newParameterizedType(
        List::class.java,
        AddPaymentMethod::class.java
    )

    @TypeConverter
    fun fromEWalletData(value: EWalletData?) =
        moshi.adapter(EWalletData::class.java).toJson(value)

    @TypeConverter
    fun toEWalletData(json: String?) =
        json?.let { moshi.adapter(EWalletData::class.java).fromJson(json) }

    @TypeConverter
    fun fromDataList(value: List<AddPaymentMethod>?) =
        moshi.adapter<List<AddPaymentMethod>>(dataType).toJson(value)

    @TypeConverter
    fun toDataList(json: String?) =
        json?.let { moshi.adapter<List<AddPaymentMethod>>(dataType).fromJson(json) }

    @TypeConverter
    fun fromCardData(value: StripeCardData?) =
        moshi.adapter(StripeCardData::class.java).toJson(value)

    @TypeConverter
    fun toCardData(json: String?) =
        json?.let { moshi.adapter(StripeCardData::class.java).fromJson(json) }

    /**
     * A null Tenor is stored as an empty string, not SQL NULL, and toSelectedTenor turns that
     * empty string back into null.
     */
    @TypeConverter
    fun fromSelectedTenor(selectedTenor: Tenor?): String = selectedTenor?.let {
        JSONObject().apply {
            put(
                "code", it.code
            )
            put(
                "name", it.name
            )
            put(
                "amount_payable", it.amountPayable
            )
            put(
                "number", it.number
            )
        }.toString()
    } ?: ""

    @TypeConverter
    fun toSelectedTenor(json: String): Tenor? {
        var selectedTenor: Tenor? = null
        if (json.isNotEmpty()) {
            // Non-empty text that is not valid JSON makes the JSONObject constructor throw
            // JSONException.
            val jsonObject = JSONObject(json)
            // Arguments go in name, code, number, amount_payable order, which differs from the
            // write order. Null string results become empty strings, and optInt gives 0 for a
            // missing number.
            selectedTenor = Tenor(
                jsonObject.getStringOrNull("name") ?: "",
                jsonObject.getStringOrNull("code") ?: "",
                jsonObject.optInt("number"),
                jsonObject.getStringOrNull("amount_payable") ?: "",
            )
        }
        return selectedTenor
    }

}
