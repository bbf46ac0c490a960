/*
 * The three states a button can show: active, disabled or loading.
 */
package xyz.be.customer.v3.models.enums

enum class ButtonState {
    ACTIVE, DISABLED, LOADING
}
