/*
 * Single-method click callback that dialog buttons and dismissal call with a view.
 */
package xyz.be.customer.widgets

import android.view.View

fun interface DialogCallback {
    fun onClick(view: View)
}
