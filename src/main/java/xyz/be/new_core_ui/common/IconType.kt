/*
 * Declares two constants, LOCAL and REMOTE, with no properties or behaviour of their own.
 */
package xyz.be.new_core_ui.common

enum class IconType {
    LOCAL,
    REMOTE
}
