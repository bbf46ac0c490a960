/*
 * Defines the closed set of failures a card read can report, each subclass fixing its own numeric
 * code and a Vietnamese message that repeats that code in parentheses. Because the class is
 * sealed, a when over CICException can cover every case without an else branch. The code field is
 * what CICJsInterface forwards to the page.
 */
package vn.brileno.ekyc.sdk.eid

sealed class CICException @JvmOverloads constructor(
    val code: Int,
    message: String? = null,
    cause: Throwable? = null
) : Exception(message, cause) {

    class UnexpectedException(
        message: String? = null,
        cause: Throwable? = null
    ) : CICException(
        code = 600503,
        message = message ?: "Có lỗi xảy ra trong quá trình đọc. Vui lòng thử lại (600503).",
        cause
    )

    class NfcNotAvailableException()
        : CICException(
        code = 600032,
        message = "Thiết bị không hỗ trợ NFC (600032)."
    )

    /**
     * The message ends with sw printed in decimal after the code, e.g. sw 27010 gives a message
     * ending "(600666)-27010.".
     */
    class ReadingDataFailedException(
        val sw: Short,
        cause: Throwable? = null
    ) : CICException(
        code = 600666,
        message = "Có lỗi xảy ra trong quá trình đọc. Vui lòng thử lại (600666)-$sw.",
        cause
    )

    class EstablishMessageChannelFailedException()
        : CICException(
        code = 600333,
        message = "Có lỗi xảy ra trong quá trình đọc. Vui lòng thử lại (600333)."
    )

    /**
     * canKey is appended with no separator, and passing a message replaces the whole default text,
     * key included.
     */
    class IllegalCanException(
        val canKey: String,
        message: String? = null,
    ) : CICException(
        code = 600317,
        message = message ?: "Thông tin người dùng không đúng với thẻ CCCD được đọc (600317).$canKey"
    )

    class IllegalMRZException(
        val mrzKey: String
    ) : CICException(
        code = 600316,
        message = "Thông tin người dùng không đúng với thẻ CCCD được đọc (600316).$mrzKey"
    )

    class InvalidCardType()
        : CICException(
        code = 600396,
        message = "Thẻ không phải là thẻ CCCD gắn chip hoặc thẻ không hợp lệ (600396)."
    )

}
