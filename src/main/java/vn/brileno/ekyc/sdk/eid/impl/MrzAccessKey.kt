package vn.brileno.ekyc.sdk.eid.impl

/**
 * Holds the parameters used to derive the Basic Access Control (BAC) key.
 * Values come from the MRZ of the document.
 */
class MrzAccessKey(
    keyIdentifier: Int,
    val cardId9: String,
    val dob: String,
    val expiry: String,
) : AccessKey(keyIdentifier, ReadMode.MRZ)
