/*
 * Sets an image view's drawable from the iconResource binding attribute; an id of 0 leaves the
 * current image unchanged.
 */
package xyz.be.customer.emergency.common

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.BindingAdapter

@BindingAdapter("iconResource")
fun AppCompatImageView.setIconResource(@DrawableRes resId: Int) {
    if (resId == 0) return
    setImageResource(resId)
}
