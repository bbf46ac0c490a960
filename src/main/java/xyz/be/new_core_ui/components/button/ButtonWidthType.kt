/*
 * Chooses whether a button's width follows its content or stretches to the space it is given.
 */
package xyz.be.new_core_ui.components.button

enum class ButtonWidthType {
    /** 컨텐츠의 크기에 따라 너비를 결정합니다. (너비 72~340dp)*/
    FIXED,

    /** 최소 너비가 72dp 입니다. 외부에서 지정 된 최대 사이즈까지 늘어납니다. */
    FULL
}
