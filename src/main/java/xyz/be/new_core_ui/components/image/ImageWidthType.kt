/*
 * Chooses whether BeImage uses the state's width or fills its parent's width.
 */
package xyz.be.new_core_ui.components.image

enum class ImageWidthType {
    FIX,
    FLEX,
}
