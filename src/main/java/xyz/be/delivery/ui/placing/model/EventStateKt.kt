/*
 * Turns an InvoiceToast value into the text shown to the user, with one string resource for each
 * combination of invoice and repeat changes. The JvmName keeps Java callers seeing the facade
 * class as EventStateKt.
 */
@file:JvmName("EventStateKt")

package xyz.be.delivery.ui.placing.model

import android.content.Context
import xyz.be.customer.R

fun InvoiceToast.toMessage(ctx: Context): String {
    // The when has no else branch, so it stays exhaustive: a new InvoiceToast constant will not
    // compile until it is mapped here.
    return when(this) {
        // NONE returns an empty string instead of a resource.
        InvoiceToast.NONE -> ""
        InvoiceToast.ADD_INVOICE -> ctx.getString(R.string.invoice_toast_add_i)
        InvoiceToast.REMOVE_INVOICE -> ctx.getString(R.string.invoice_toast_remove_i)
        InvoiceToast.ADD_REPEAT -> ctx.getString(R.string.invoice_toast_add_r)
        InvoiceToast.REMOVE_REPEAT -> ctx.getString(R.string.invoice_toast_remove_r)
        InvoiceToast.REMOVE_REPEAT_ADD_INVOICE -> ctx.getString(R.string.invoice_toast_remove_r_add_i)
        InvoiceToast.REMOVE_REPEAT_REMOVE_INVOICE -> ctx.getString(R.string.invoice_toast_remove_r_remove_i)
        InvoiceToast.ADD_REPEAT_REMOVE_INVOICE -> ctx.getString(R.string.invoice_toast_add_r_remove_i)
        InvoiceToast.ADD_REPEAT_ADD_INVOICE -> ctx.getString(R.string.invoice_toast_add_r_add_i)
    }
}
