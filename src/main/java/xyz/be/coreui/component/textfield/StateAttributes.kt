/*
 * Holds the label, input, divider, explain-text and border settings of a text field, starting from
 * a fresh set made by createDefault. The apply methods change this same object in place and return
 * it, so calls chain and build on each other. For example, createDefault().applyFocused() gives a
 * 2dp blue divider and the focused border while keeping the default label colors. Each apply
 * method touches only some fields, so for shared fields the last call wins, and the fields it
 * skips keep their earlier values.
 */
package xyz.be.coreui.component.textfield

import xyz.be.coreui.core_ui.R
import xyz.be.coreui.extension.dpToPx

/**
 * Represents the visual attributes of a text field for different states such as normal, error, and focused.
 *
 * @property labelColor Color of the label.
 * @property edtInputColor Color of the edit text input.
 * @property edtInputEnable Whether the edit text input is enabled or not.
 * @property endIconVisible Visibility of the end icon of the text field.
 * @property dividerHeight Height of the divider.
 * @property dividerColor Color of the divider.
 * @property explainColor Color of the explain text.
 * @property borderColor Drawable resource of the border.
 */
data class StateAttributes(
    var labelColor: Int,
    var edtInputColor: Int,
    var edtInputEnable: Boolean,
    var endIconVisible: Boolean,
    var dividerHeight: Int,
    var dividerColor: Int,
    var explainColor: Int,
    var borderColor: Int
) {
    companion object {
        /**
         * Creates a default [StateAttributes] object with default values.
         *
         * @return Default [StateAttributes] object.
         */
        fun createDefault(): StateAttributes {
            // Returns a new object on every call, so changing one result through the apply methods
            // never alters the defaults another caller gets.
            return StateAttributes(
                labelColor = R.color.navy500,
                edtInputColor = R.color.navy700,
                edtInputEnable = true,
                endIconVisible = false,
                dividerHeight = 1.dpToPx(),
                dividerColor = R.color.navy100,
                explainColor = R.color.navy500,
                borderColor = R.drawable.bg_text_field_normal,
            )
        }
    }

    /**
     * Applies style attributes for the normal state of a text field.
     */
    fun applyNormal(): StateAttributes {
        labelColor = R.color.navy400
        // Reads the label color just set, so both end up navy400.
        edtInputColor = labelColor
        edtInputEnable = false
        return this
    }

    /**
     * Applies style attributes for the error state of a text field.
     */
    fun applyError(): StateAttributes {
        dividerHeight = 2.dpToPx()
        dividerColor = R.color.red500
        // The label and explain text take the same red as the divider.
        labelColor = dividerColor
        explainColor = dividerColor
        borderColor = R.drawable.bg_text_field_error
        return this
    }

    /**
     * Applies style attributes for the focused state of a text field.
     */
    fun applyFocused(): StateAttributes {
        dividerHeight = 2.dpToPx()
        dividerColor = R.color.blue500
        borderColor = R.drawable.bg_text_field_focused
        return this
    }

}
