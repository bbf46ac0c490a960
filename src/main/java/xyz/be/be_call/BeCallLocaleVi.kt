/*
 * Vietnamese texts for the same notifications, call actions and permission prompts as the English
 * locale, each override returning a fixed string.
 */
package xyz.be.be_call

object BeCallLocaleVi: BeCallLocale() {
  override fun getIncomingCallMessage(): String {
    // As in English, the incoming message names the customer and the outgoing one names the
    // driver.
    return "Khách hàng Lumo đang gọi"
  }

  override fun getMissedCallMessage(): String {
    return "Bạn có cuộc gọi nhỡ"
  }

  override fun getOutgoingCallMessage(): String {
    return "Tài xế Lumo đang gọi"
  }

  override fun getSupportName(): String {
    return "tổng đài Lumo"
  }

  override fun getOpenSettingsLabel(): String {
    return "Mở cài đặt"
  }

  override fun getCancelLabel(): String {
    return "Huỷ"
  }

  override fun getLaterLabel(): String {
    return "Để sau"
  }

  override fun getFromLabel(): String {
    return "Từ"
  }

  override fun getDeclineLabel(): String {
    return "Từ chối"
  }

  override fun getAnswerLabel(): String {
    return "Trả lời"
  }

  override fun getLockScreenTitle(): String {
    // The lock-screen and microphone prompts each pair a title with a longer rationale.
    return "Cho phép Lumo hiển thị trên màn hình khoá"
  }

  override fun getLockScreenRationale(): String {
    return "Để có thể dễ dàng xem thông báo cuộc gọi từ Lumo, vui lòng cho phép Lumo hiển thị ở màn hình khoá trên thiết bị của bạn nhé!"
  }

  override fun getMicrophoneTitle(): String {
    return "Cho phép Lumo truy cập Microphone"
  }

  override fun getMicrophoneRationale(): String {
    return "Để có thể thực hiện cuộc gọi miễn phí qua ứng dụng, vui lòng cho phép Lumo truy cập Microphone trên thiết bị của bạn nhé!"
  }
}
