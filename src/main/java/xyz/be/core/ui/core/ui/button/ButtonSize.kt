/*
 * Three button sizes, mapped to 40, 32 and 24 dp heights.
 */
package xyz.be.core.ui.core.ui.button

enum class ButtonSize { L, M, S}
