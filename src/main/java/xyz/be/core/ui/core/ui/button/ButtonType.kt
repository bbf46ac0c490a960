/*
 * Button styles; each has a background, a border, or neither.
 */
package xyz.be.core.ui.core.ui.button

enum class ButtonType { PRIMARY, PRIMARY_DANGER, SECONDARY, SECONDARY_DANGER, TERTIARY_DANGER, TERTIARY,  NUDE_DANGER, NUDE, LINK_DANGER, LINK }
