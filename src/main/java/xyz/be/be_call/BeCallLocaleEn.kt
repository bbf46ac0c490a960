/*
 * English texts for call notifications, incoming-call actions and the lock-screen and microphone
 * permission prompts, each override returning a fixed string.
 */
package xyz.be.be_call

object BeCallLocaleEn: BeCallLocale() {
  override fun getIncomingCallMessage(): String {
    // The incoming and outgoing messages name the other side's role: the customer for incoming
    // calls and the driver for outgoing ones.
    return "Customer is calling"
  }

  override fun getMissedCallMessage(): String {
    return "You have a missed call"
  }

  override fun getOutgoingCallMessage(): String {
    return "Driver is calling"
  }

  override fun getSupportName(): String {
    return "customer support"
  }

  override fun getOpenSettingsLabel(): String {
    return "Open settings"
  }

  override fun getCancelLabel(): String {
    return "Cancel"
  }

  override fun getLaterLabel(): String {
    return "Later"
  }

  override fun getFromLabel(): String {
    return "From"
  }

  override fun getDeclineLabel(): String {
    return "Decline"
  }

  override fun getAnswerLabel(): String {
    return "Answer"
  }

  override fun getLockScreenTitle(): String {
    // The title and rationale strings come in pairs, one pair for lock-screen display and one for
    // microphone access.
    return "Lumo would like to be shown on your Lock Screen"
  }

  override fun getLockScreenRationale(): String {
    return "To promptly receive notification of call in app, please allow Lumo to appear on the lock screen on your device!"
  }

  override fun getMicrophoneTitle(): String {
    return "Lumo would like to access your Microphone"
  }

  override fun getMicrophoneRationale(): String {
    return "To make free call in app, please allow Lumo to access microphone on your device."
  }
}
