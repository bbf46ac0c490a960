/*
 * Declares two constants, STRING_VALUE and TEXT_FIELD_VALUE, with no behaviour attached.
 */
package xyz.be.new_core_ui.common

enum class TextFieldValueType {
    STRING_VALUE,
    TEXT_FIELD_VALUE
}
