/*
 * Texts the call feature shows in notifications and permission prompts, one set per language
 * (BeCallLocaleEn, BeCallLocaleVi); BeCall.locale picks the set from the delegate's environment.
 */
package xyz.be.be_call

abstract class BeCallLocale {
  abstract fun getIncomingCallMessage(): String
  abstract fun getMissedCallMessage(): String
  abstract fun getOutgoingCallMessage(): String
  abstract fun getSupportName(): String
  abstract fun getOpenSettingsLabel(): String
  abstract fun getCancelLabel(): String
  abstract fun getLaterLabel(): String
  abstract fun getFromLabel(): String
  abstract fun getDeclineLabel(): String
  abstract fun getAnswerLabel(): String
  abstract fun getLockScreenTitle(): String
  abstract fun getLockScreenRationale(): String
  abstract fun getMicrophoneTitle(): String
  abstract fun getMicrophoneRationale(): String
}
