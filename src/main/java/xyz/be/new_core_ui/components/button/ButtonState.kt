/*
 * Interaction state of a button: normal, loading, or disabled so it cannot be pressed.
 */
package xyz.be.new_core_ui.components.button

enum class ButtonState {
    DEFAULT,

    /**
     * 로딩 중 일 때
     */
    LOADING,

    /**
     * 눌려지지 않도록 한다.
     */
    DISABLE
}
