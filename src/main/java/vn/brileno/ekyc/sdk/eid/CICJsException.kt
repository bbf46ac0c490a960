/*
 * Errors sent back to the JavaScript page, each carrying an integer code that CICJsInterface
 * writes, as a string, into the rejection JSON.
 */
package vn.brileno.ekyc.sdk.eid

sealed class CICJsException @JvmOverloads constructor(
    val code: Int,
    message: String? = null
) : Exception(message) {

    /**
     * The bridge's own codes are distinct powers of two, 1 through 32.
     */
    object ErrorCode {
        const val MISSING_PARAMS = 1
        const val ACTIVITY_DESTROYED = 2
        const val CANCELLED = 4
        const val SDK_EXCEPTION = 8
        const val FUNCTION_NOT_EXIST = 16
        const val UNEXPECTED = 32
    }

    class MissingParams(): CICJsException(ErrorCode.MISSING_PARAMS, message = "Missing params")
    class ActivityDestroyed(): CICJsException(ErrorCode.ACTIVITY_DESTROYED, message = "Activity destroyed")
    class Cancelled(): CICJsException(ErrorCode.CANCELLED, message = "Cancelled by user")
    class SdkException(message: String?): CICJsException(ErrorCode.SDK_EXCEPTION, message)
    class FunctionNotExist(): CICJsException(ErrorCode.FUNCTION_NOT_EXIST, message = "Function not exist")
    class Unexpected(message: String?): CICJsException(ErrorCode.UNEXPECTED, message)
    /**
     * ReadException takes any code, so a CICException code such as 600666 reaches the page
     * unchanged beside the small codes above.
     */
    class ReadException(code: Int, message: String?): CICJsException(code, message)

}
