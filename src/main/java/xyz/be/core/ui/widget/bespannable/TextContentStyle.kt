/*
 * Style names, each matched against the server's style string by value.
 */
package xyz.be.core.ui.widget.bespannable

enum class TextContentStyle(val value: String) {
    BOLD("bold"),
    NORMAL("normal"),
    LINK("link")
}
