/*
 * Interaction states; DISABLE overrides colours and PRESS mutes content.
 */
package xyz.be.core.ui.core.ui.button

enum class ButtonState { DEFAULT, PRESS, LOADING, DISABLE}
