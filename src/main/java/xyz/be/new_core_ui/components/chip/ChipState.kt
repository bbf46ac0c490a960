/*
 * Display state of a chip, from enabled and selected through disabled, warning and error.
 */
package xyz.be.new_core_ui.components.chip

enum class ChipState {
    /** 활성화 상태 */
    ENABLE,

    /** 선택 된 상태 */
    SELECTED,

    /** 비활성화 상태 */
    DISABLE,

    /** 경고 상태 */
    WARNING,

    /** 오류 상태 */
    ERROR
}
