/*
 * Chooses whether a chip is drawn with a filled background or an outline.
 */
package xyz.be.new_core_ui.components.chip

enum class ChipType {
    /** 기본적인 형태 타입으로 배경색이 존재한다. */
    NORMAL,

    /** stroke 형태 */
    STROKE
}
