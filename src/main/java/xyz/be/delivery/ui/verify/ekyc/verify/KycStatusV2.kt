/*
 * Maps integer KYC status codes to named states, using NOT_EXISTED as the fallback.
 */
package xyz.be.delivery.ui.verify.ekyc.verify

/**
 * -1: Not existed
 * 1: Not verified
 * 2: Verified
 * 3: Blocked
 * 4: Pending
 */
enum class KycStatusV2(val value: Int) {
    NOT_EXISTED(-1),
    REJECTED(1), VERIFIED(2), BLOCKED(3), IN_PROGRESS(4);

    companion object {
        /**
         * For example, fromValue(2) gives VERIFIED, while fromValue(null) or fromValue(7) gives
         * NOT_EXISTED.
         */
        fun fromValue(value: Int?): KycStatusV2 {
            return values().firstOrNull {
                value?.let { i -> it.value == i } == true
            } ?: NOT_EXISTED
        }
    }

}
