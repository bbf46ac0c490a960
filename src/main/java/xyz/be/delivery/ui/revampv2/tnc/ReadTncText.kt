/*
 * The read-the-terms line under the service terms: the full sentence, the part of it that is a
 * link, and the address that link opens.
 */
package xyz.be.delivery.ui.revampv2.tnc

data class ReadTncText(
    val fullText: String,
    val hyperlinkText: String,
    val tncUrl: String,
)
