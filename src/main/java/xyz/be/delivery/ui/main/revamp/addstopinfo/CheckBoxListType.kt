/*
 * Names the two display kinds a checkbox list can take.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

enum class CheckBoxListType {
    HIGHLIGHT, CHECK
}
