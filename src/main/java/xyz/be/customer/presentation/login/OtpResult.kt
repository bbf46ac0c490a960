/*
 * Bundles the phone, country code, provider and parsed config from a successful OTP request.
 */
package xyz.be.customer.presentation.login

import xyz.be.customer.datastructure.OTPConfig

class OtpResult(val phoneNumber: String, val countryCode: String, val provider: String, val config: OTPConfig)
