/*
 * Selects which chip parts are shown among a leading icon, a label and an action icon; ONLY_ICON
 * drops the label.
 */
package xyz.be.new_core_ui.components.chip

enum class ChipCategory {
    /** 아이콘, 라벨, 액션 아이콘 표시 (Icon, Label, Action icon) */
    FULL,

    /** 아이콘, 라벨 표시 (Icon, Label) */
    ICON_LABEL,

    /** 라벨 액션 아이콘 표시 (Label, Action icon) */
    LABEL_ACTION,

    /** 라벨만 표시 (Label) */
    LABEL,

    /** 아이콘만 표시 (Only Icon) */
    ONLY_ICON
}
