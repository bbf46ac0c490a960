/*
 * A horizontal image carousel: a RecyclerView that snaps one item at a time, fed with
 * CarouselItems through setData. Items are drawn by the CarouselListener's view binding (or the
 * default item_carousel layout), clicks go to the listener, and onReachedEnd is called when the
 * last item of a finite carousel comes into view. It can loop (infinite, the default) and play by
 * itself, moving on every autoPlayDelay ms; auto play pauses and resumes with the lifecycle it is
 * registered with.
 */
package xyz.be.customer.newHome.utils.carousel

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import unnamed.CarouselListener
import xyz.be.customer.newHome.utils.carousel.adapter.FiniteCarouselAdapter
import xyz.be.customer.newHome.utils.carousel.adapter.InfiniteCarouselAdapter
import xyz.be.customer.newHome.utils.carousel.model.CarouselGravity
import xyz.be.customer.newHome.utils.carousel.model.CarouselItem
import xyz.be.customer.newHome.utils.carousel.model.CarouselType

/** A snapping horizontal carousel of images that can loop and play by itself. */
class ImageCarousel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), DefaultLifecycleObserver {

    /** The list that shows the items. */
    private val recyclerView = RecyclerView(context)

    /** Lays the items out in a row. */
    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    /** Snaps one item at a time. */
    private val snapHelper = PagerSnapHelper()

    /** Runs the auto play steps. */
    private val handler = Handler(Looper.getMainLooper())

    /** The adapter of the current data (finite or infinite). */
    private var adapter: FiniteCarouselAdapter? = null

    /** Told of clicks and of the end reached; binds the item views. */
    private var listener: CarouselListener? = null

    /** The items shown. */
    private var data: List<CarouselItem> = emptyList()

    /** Whether the carousel loops. */
    private var infinite = true

    /** Whether auto play is on. */
    private var autoPlayEnabled = false

    /** The auto play step, in ms. */
    private var autoPlayDelay = 3000L

    /** Whether auto play is moving now. */
    private var playing = false

    /** Position of the shown item within the data (0 when there is none). */
    var currentPosition: Int = 0
        private set

    /** Whether auto play is on. */
    val autoPlay: Boolean
        get() = autoPlayEnabled

    /** One auto play step: on to the next item (the first after the last), then the next step. */
    private val autoPlayTask = object : Runnable {
        override fun run() {
            if (!playing) return
            val next = (snappedPosition() + 1).let { if (it >= (adapter?.itemCount ?: 0)) 0 else it }
            recyclerView.smoothScrollToPosition(next)
            handler.postDelayed(this, autoPlayDelay)
        }
    }

    init {
        recyclerView.layoutManager = layoutManager
        recyclerView.overScrollMode = OVER_SCROLL_NEVER
        snapHelper.attachToRecyclerView(recyclerView)
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val position = snappedPosition()
                if (position == RecyclerView.NO_POSITION || data.isEmpty()) return
                currentPosition = adapter?.getRealPosition(position) ?: position
                if (!infinite && currentPosition == data.size - 1) listener?.onReachedEnd()
            }
        })
    }

    /** The adapter position of the snapped item, or NO_POSITION. */
    private fun snappedPosition(): Int =
        snapHelper.findSnapView(layoutManager)?.let { layoutManager.getPosition(it) } ?: RecyclerView.NO_POSITION

    /** Sets the listener, on the current adapter too. */
    fun setCarouselListener(listener: CarouselListener?) {
        this.listener = listener
        adapter?.setListener(listener)
    }

    /** Makes the carousel loop or not; the data is set again. */
    fun setInfiniteCarousel(isInfinite: Boolean) {
        if (infinite == isInfinite) return
        infinite = isInfinite
        if (adapter != null) setData(data)
    }

    /** Shows the items from the first, in a finite or an infinite adapter. */
    fun setData(items: List<CarouselItem>) {
        data = items
        val newAdapter = if (infinite) {
            InfiniteCarouselAdapter(
                recyclerView,
                CarouselType.BLOCK,
                CarouselGravity.CENTER,
                true,
                ImageView.ScaleType.CENTER_CROP,
                null
            )
        } else {
            FiniteCarouselAdapter(
                recyclerView,
                CarouselType.BLOCK,
                CarouselGravity.CENTER,
                true,
                ImageView.ScaleType.CENTER_CROP,
                null
            )
        }
        newAdapter.setListener(listener)
        adapter = newAdapter
        recyclerView.adapter = newAdapter
        newAdapter.replaceItems(items)
        currentPosition = 0
        if (items.isNotEmpty()) {
            // An infinite carousel starts in the middle of its range, at a multiple of the item
            // count, so it can be scrolled both ways from the first item.
            val start = if (infinite) Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2) % items.size else 0
            layoutManager.scrollToPosition(start)
            if (!infinite && items.size == 1) listener?.onReachedEnd()
        }
    }

    /** Sets the carousel's height. */
    fun setCarouselHeight(height: Int) {
        val params = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        params.height = height
        layoutParams = params
    }

    /** Turns auto play on or off (off stops it). */
    fun setAutoPlay(isAutoPlay: Boolean) {
        autoPlayEnabled = isAutoPlay
        if (!isAutoPlay) stop()
    }

    /** Sets the auto play step, in ms. */
    fun setAutoPlayDelay(delayMillis: Int) {
        autoPlayDelay = delayMillis.toLong()
    }

    /** Turns auto play on and starts moving on every autoPlayDelay ms. */
    fun start() {
        autoPlayEnabled = true
        if (playing) return
        playing = true
        handler.postDelayed(autoPlayTask, autoPlayDelay)
    }

    /** Stops auto play moving (it stays on). */
    fun stop() {
        playing = false
        handler.removeCallbacks(autoPlayTask)
    }

    /** Pauses and resumes auto play with this lifecycle. */
    fun registerLifecycle(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /** Auto play stops while paused. */
    override fun onPause(owner: LifecycleOwner) {
        stop()
    }

    /** Auto play starts again if it is on. */
    override fun onResume(owner: LifecycleOwner) {
        if (autoPlayEnabled) start()
    }

    /** Auto play stops and the lifecycle is let go. */
    override fun onDestroy(owner: LifecycleOwner) {
        stop()
        owner.lifecycle.removeObserver(this)
    }
}
