/*
 * Carries the details of a rejected BeNow booking confirmation.
 */
package xyz.be.customer.home.fragments

class BeNowConfirmFailed(val otp: String, val isBackToFareScreen: Boolean, val isShowErrorPopup: Boolean, val code: Int, val title: String, val message: String)
