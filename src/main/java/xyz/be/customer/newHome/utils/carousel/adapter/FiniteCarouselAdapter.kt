/*
 * Shows a list of CarouselItem images in a RecyclerView, optionally driven by a CarouselListener
 * that can supply its own view binding, bind each item and receive clicks. onBindViewHolder
 * resolves each adapter position through the open getRealPosition and getItem hooks, which
 * subclasses override to remap positions. In showcase mode, binding also widens narrow items and,
 * after layout, replaces the RecyclerView's first item decoration with a CarouselItemDecoration.
 * Data arrives only through replaceItems.
 */
package xyz.be.customer.newHome.utils.carousel.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import org.imaginativeworld.whynotimagecarousel.utils.CarouselItemDecoration
import unnamed.CarouselListener
import xyz.be.customer.databinding.ItemCarouselBinding
import xyz.be.customer.newHome.utils.carousel.model.CarouselGravity
import xyz.be.customer.newHome.utils.carousel.model.CarouselItem
import xyz.be.customer.newHome.utils.carousel.model.CarouselType
import xyz.be.customer.newHome.utils.carousel.utils.Utils

open class FiniteCarouselAdapter(
    private val recyclerView: RecyclerView,
    private val carouselType: CarouselType,
    private val carouselGravity: CarouselGravity,
    private val autoWidthFixing: Boolean,
    private val imageScaleType: ImageView.ScaleType,
    private val imagePlaceholder: Drawable?,
) : RecyclerView.Adapter<FiniteCarouselAdapter.MyViewHolder>() {
    /**
     * Read when view holders are created, so holders made before setListener keep the default
     * binding.
     */
    private var listener: CarouselListener? = null

    private val items = mutableListOf<CarouselItem>()

    override fun getItemCount(): Int {
        return items.size
    }

    protected fun getItems() = items

    /**
     * Positions past the end yield null, which makes onBindViewHolder skip the bind.
     */
    open fun getItem(position: Int): CarouselItem? {
        return if (position < items.size) {
            items[position]
        } else {
            null
        }
    }

    open fun getRealPosition(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val vbListener = listener
        if (vbListener != null) {
            // A null binding from the listener falls back to the default layout.
            val viewBinding = vbListener.createViewBinding(LayoutInflater.from(parent.context), parent)

            if (viewBinding != null) {
                return MyViewHolder(viewBinding)
            }
        }

        val binding = ItemCarouselBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val realPosition = getRealPosition(position)

        val item = getItem(realPosition) ?: return

        if (autoWidthFixing && carouselType == CarouselType.SHOWCASE) {
            val recyclerViewWidth = recyclerView.width

            // Only fixed widths at most half the RecyclerView's width grow; MATCH_PARENT and
            // WRAP_CONTENT are negative and are skipped. E.g. width 400 in a 1000 px view becomes
            // (1000 / 1.05 + 1).toInt() = 953.
            if ((holder.itemView.layoutParams.width >= 0) && ((holder.itemView.layoutParams.width * 2) <= recyclerViewWidth)) {
                holder.itemView.layoutParams.width = ((recyclerViewWidth / 1.05) + 1).toInt()
            }
        }

        val binding = holder.binding

        // Image loading applies only to the default binding; custom bindings are left to the
        // listener's bindItem.
        if (binding is ItemCarouselBinding) {
            binding.img.scaleType = imageScaleType

            if (imagePlaceholder != null) {
                Utils.setImageWithPlaceholder(binding.img, item, imagePlaceholder)
            } else {
                Utils.setImage(binding.img, item)
            }
        }

        // A tap goes to onItemSelected and a long press to onItemClicked, both with the real
        // position; returning true consumes the long press.
        listener?.run {
            holder.itemView.setOnClickListener {
                onItemSelected(realPosition, item)
            }

            holder.itemView.setOnLongClickListener {
                onItemClicked(realPosition, item)
                return@setOnLongClickListener true
            }
        }

        // Runs after the default image setup, so the listener can override it.
        listener?.bindItem(holder.binding, item)

        if (carouselType == CarouselType.SHOWCASE) {
            // Waits for the holder's layout so itemView.width is known, then removes itself. The
            // decoration at index 0 is swapped each time so only one carousel decoration stays
            // there, with offset 0 for START gravity and the item width otherwise.
            holder.itemView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (recyclerView.itemDecorationCount > 0) {
                        recyclerView.removeItemDecorationAt(0)
                    }

                    if (carouselGravity == CarouselGravity.START) {
                        recyclerView.addItemDecoration(CarouselItemDecoration(0, 0), 0)
                    } else {
                        recyclerView.addItemDecoration(
                            CarouselItemDecoration(holder.itemView.width, 0),
                            0,
                        )
                    }
                    holder.itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    class MyViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Copies the new items into the owned list, redraws everything and returns that internal list
     * rather than a copy.
     */
    fun replaceItems(newDataList: List<CarouselItem>): List<CarouselItem> {
        items.clear()
        items.addAll(newDataList)

        notifyDataSetChanged()

        return items
    }

    fun setListener(listener: CarouselListener?) {
        this.listener = listener
    }
}
