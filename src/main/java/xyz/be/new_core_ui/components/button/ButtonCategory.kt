/*
 * Selects which of an icon and a text label a button shows, and in what order.
 */
package xyz.be.new_core_ui.components.button

enum class ButtonCategory {
    /**
     * 아이콘+텍스트
     */
    ICON_LABEL,

    /**
     * 텍스트+아이콘
     */
    LABEL_ICON,

    /**
     * 텍스트만
     */
    LABEL,

    /**
     * 아이콘만
     */
    ICON
}
