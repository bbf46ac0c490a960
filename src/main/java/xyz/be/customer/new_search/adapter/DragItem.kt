/*
 * Plain row data for DragAdapter, defaulting to no icon and an empty address.
 */
package xyz.be.customer.new_search.adapter

import android.graphics.Bitmap

data class DragItem(
    val iconRes: Int = 0,
    val iconBitmap: Bitmap? = null,
    val address: String = ""
)
