/*
 * Closed set of verification outcomes as singleton objects, each with a fixed rawValue: NotChecked
 * 0, Good 1, Alert 2, Error 4. Being sealed, a when over it can be exhaustive.
 */
package vn.brileno.ekyc.sdk.eid

sealed interface VerificationStatus {
    val rawValue: Int

    /// Good result
    object Good : VerificationStatus {
        override val rawValue: Int = 1
    }

    /// Alert warning result
    object Alert : VerificationStatus {
        override val rawValue: Int = 2
    }

    /// Failed
    object Error : VerificationStatus {
        override val rawValue: Int = 4
    }

    /// Default value - Not checked
    object NotChecked : VerificationStatus {
        override val rawValue: Int = 0
    }
}
