/*
 * List rows: headline text, or text-and-icon entries for packages and disallowed items.
 */
package xyz.be.delivery.ui.revampv2.tnc

sealed class TncData {
    data class HeadLine(val text: String) : TncData()
    data class Package(val text: String, val icon: String) : TncData()
    data class UnAllowItem(val text: String, val icon: String) : TncData()
}
