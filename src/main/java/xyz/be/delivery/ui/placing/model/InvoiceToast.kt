/*
 * Lists which invoice and repeat toast to show; NONE maps to no text.
 */
package xyz.be.delivery.ui.placing.model

enum class InvoiceToast {
    ADD_INVOICE,
    ADD_REPEAT,
    REMOVE_INVOICE,
    REMOVE_REPEAT,
    REMOVE_REPEAT_ADD_INVOICE,
    NONE,
    REMOVE_REPEAT_REMOVE_INVOICE,
    ADD_REPEAT_REMOVE_INVOICE,
    ADD_REPEAT_ADD_INVOICE
}
