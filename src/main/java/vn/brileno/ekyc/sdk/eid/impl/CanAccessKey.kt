package vn.brileno.ekyc.sdk.eid.impl

/**
 * Holds the document id from which the Card Access Number (CAN) for the PACE flow is taken.
 */
class CanAccessKey(
    keyIdentifier: Int,
    val docId: String,
) : AccessKey(keyIdentifier, ReadMode.CAN)
