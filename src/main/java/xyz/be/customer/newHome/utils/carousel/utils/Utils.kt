/*
 * Loads a carousel item's image (imageUrl, else url) into an ImageView with Glide, optionally with
 * a placeholder shown while it loads and when it fails.
 */
package xyz.be.customer.newHome.utils.carousel.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import xyz.be.customer.newHome.utils.carousel.model.CarouselItem

object Utils {
    fun setImage(imageView: ImageView, item: CarouselItem) {
        Glide.with(imageView).load(item.imageUrl ?: item.url).into(imageView)
    }

    fun setImageWithPlaceholder(imageView: ImageView, item: CarouselItem, placeholder: Drawable) {
        Glide.with(imageView).load(item.imageUrl ?: item.url)
            .placeholder(placeholder)
            .error(placeholder)
            .into(imageView)
    }
}
