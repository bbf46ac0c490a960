/*
 * Joins the request id and the string form of the input type, with ":::" between them, into one
 * key.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

public fun formatDiffKey(requestId: String, inputType: InputType): String {
    return "$requestId:::$inputType"
}
