/*
 * Two-state value, Opened or Closed, that keyboardAsState in KeyboardUtils produces.
 */
package xyz.be.new_core_ui.common

enum class Keyboard {
    Opened, Closed
}
