/*
 * Holds the text a signup form shows, read by Gson from a JSON response: field labels,
 * descriptions and validation error messages, plus a numeric result code. Every text property is
 * nullable, so a key missing from the JSON leaves it null.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

data class ContentSignupFormResponse(
    @SerializedName(value = "flag", alternate = ["code"]) val code: Int,
    @SerializedName("message") val message: String? = null,
    @SerializedName("error") val error: String? = null,
    @SerializedName("email_description") val emailDescription: String? = null,
    @SerializedName("email_error") val emailError: String? = null,
    @SerializedName("label_email") val labelEmail: String? = null,
    @SerializedName("label_name") val labelName: String? = null,
    @SerializedName("label_referral") val labelReferral: String? = null,
    @SerializedName("name_too_long_error") val nameTooLongError: String? = null,
    @SerializedName("name_too_short_error") val nameTooShortError: String? = null,
    @SerializedName("referral_description") val referralDescription: String? = null,
    @SerializedName("referral_too_long_error") val referralTooLongError: String? = null,
    @SerializedName("referral_too_short_error") val referralTooShortError: String? = null,
    @SerializedName("email_empty_error") val emailEmptyError: String? = null
)
