/*
 * Four plain page states with no data attached.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

enum class PageStatus {
    ON_GOING,
    DEFAULT,
    ERROR,
    LOADING
}
