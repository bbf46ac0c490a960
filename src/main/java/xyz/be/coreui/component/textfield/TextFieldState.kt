/*
 * Names the four visual states of a text field, each tied to a fixed integer code from 0 to 3.
 */
package xyz.be.coreui.component.textfield

/**
 * -- active:        default
 * -- disable:       when disable this view
 * -- typing:        when typing
 * -- error:         when something is wrong occur
 * */
enum class TextFieldState(val value: Int) {
    ACTIVE(0), DISABLE(1), TYPING(2), ERROR(3);

    companion object
}
