/*
 * Contract for a carousel's host. The implementer builds each item's view binding, fills it from a
 * CarouselItem, and hears about selection, clicks and reaching the end.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import xyz.be.customer.newHome.utils.carousel.model.CarouselItem

interface CarouselListener {
    fun createViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): ViewBinding

    fun bindItem(
        viewBinding: ViewBinding,
        carouselItem: CarouselItem
    )

    fun onItemSelected(pos: Int, carouselItem: CarouselItem)

    /**
     * The empty default body lets implementers ignore clicks.
     */
    fun onItemClicked(pos: Int, carouselItem: CarouselItem){}
    fun onReachedEnd()
}
