/*
 * Two start modes, order creation or refresh, with no attached data.
 */
package xyz.be.delivery.ui.manage.model

enum class ManageInitMode {
    CREATE_ORDER,
    REFRESH,
}
