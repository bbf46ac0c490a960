/*
 * Makes the carousel loop by reporting Integer.MAX_VALUE positions whenever items exist and
 * folding each position back onto the list with modulo, e.g. 3 items at position 7 map to 1.
 */
package xyz.be.customer.newHome.utils.carousel.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import xyz.be.customer.newHome.utils.carousel.model.CarouselGravity
import xyz.be.customer.newHome.utils.carousel.model.CarouselItem
import xyz.be.customer.newHome.utils.carousel.model.CarouselType

class InfiniteCarouselAdapter(
    recyclerView: RecyclerView,
    carouselType: CarouselType,
    carouselGravity: CarouselGravity,
    autoWidthFixing: Boolean,
    imageScaleType: ImageView.ScaleType,
    imagePlaceholder: Drawable?,
) : FiniteCarouselAdapter(
    recyclerView,
    carouselType,
    carouselGravity,
    autoWidthFixing,
    imageScaleType,
    imagePlaceholder,
) {
    override fun getItemCount(): Int {
        return if (getItems().isEmpty()) {
            0
        } else {
            Integer.MAX_VALUE
        }
    }

    override fun getItem(position: Int): CarouselItem? {
        // An empty list gives itemCount 0, so this returns null before the modulo could divide by
        // zero.
        return if (position < itemCount) {
            getItems()[position % getItems().size]
        } else {
            null
        }
    }

    override fun getRealPosition(position: Int): Int {
        // Guards the modulo below against division by zero when no items are loaded.
        if (getItems().size == 0) {
            return -1
        }

        return position % getItems().size
    }
}
