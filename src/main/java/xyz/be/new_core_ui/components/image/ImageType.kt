/*
 * Names the shapes BeImage can size an image to, as width-to-height ratios.
 */
package xyz.be.new_core_ui.components.image

enum class ImageType {
    CIRCLE,
    RATIO_9_16,
    RATIO_1_1,
    RATIO_4_3,
    RATIO_4_1,
    RATIO_16_9,
    RATIO_16_6,
    RATIO_32_9,
    RATION_64_9,
}
