/*
 * Enumerates payment charge failure popup variants, each carrying a fixed integer code.
 */
package xyz.be.delivery.ui.main

enum class PopupPaymentChargeFailType(val code: Int) {
    TYPE_1(1),
    TYPE_2(2),
    TYPE_3(3)
}
