/*
 * Holds one ErrorType for each checked input: name, phone, COD, weight and category.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

data class ErrorField(
    val name: ErrorType,
    val phone: ErrorType,
    val cod: ErrorType,
    val weight: ErrorType,
    val category: ErrorType
)
