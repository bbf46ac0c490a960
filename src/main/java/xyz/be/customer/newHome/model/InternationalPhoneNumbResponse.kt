/*
 * Gson model for the reply on international phone numbers: a status code, optional messages,
 * whether such numbers are allowed, a maximum length with its error text, and a list of countries.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

/**
 * code is read from the JSON key flag or from code; every other field stays null when its key is
 * absent.
 */
data class InternationalPhoneNumbResponse(
        @SerializedName(value = "flag", alternate = ["code"]) val code: Int,
        @SerializedName("message") val message: String? = null,
        @SerializedName("error") val error: String? = null,
        @SerializedName("allow_international_phone") val allowInternationalPhone: Boolean? = null,
        @SerializedName("phone_too_long_err_msg") val phoneTooLongErrMsg: String? = null,
        @SerializedName("max_phone_length") val maxPhoneLength: Int? = null,
        @SerializedName("countries") val countries: List<Country>? = null,
)
