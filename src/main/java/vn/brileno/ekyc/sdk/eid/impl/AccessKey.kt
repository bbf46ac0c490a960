package vn.brileno.ekyc.sdk.eid.impl

/**
 * Base type describing a set of access credentials required to open a session with an eID chip.
 * @property keyIdentifier Numeric identifier of the key.
 * @property keyType Indicates whether the access key is MRZ- or CAN-based.
 */
abstract class AccessKey(
    val keyIdentifier: Int,
    val keyType: ReadMode,
)
