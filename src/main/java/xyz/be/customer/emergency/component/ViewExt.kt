/*
 * View and Context helpers for starting a tel: intent, hiding the soft keyboard, and attaching a
 * debounced click handler.
 */
package xyz.be.customer.emergency.component

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager

fun Context.callPhone(phoneNo: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("tel:${phoneNo}"))
    startActivity(intent)
}

fun View.hideKeyboard() {
    (this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(this.windowToken, 0)
}

fun View.setDebouncedClickListener(onSafeClick: (View) -> Unit) {
    // Uses the listener's default 900 ms interval and replaces any click listener already set on
    // the view.
    this.setOnClickListener(
        DebouncedClickListener { v ->
            onSafeClick(v)
        }
    )
}
