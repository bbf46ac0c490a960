/*
 * Names the three user actions that an insurance block reports to its click callback.
 */
package xyz.be.core.ui.insurance

enum class InsuranceAction {
    SHOW_POPUP,
    CHECKED,
    LINK
}
