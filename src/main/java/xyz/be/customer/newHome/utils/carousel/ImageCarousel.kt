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

class ImageCarousel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), DefaultLifecycleObserver {

    private val recyclerView = RecyclerView(context)
    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    private val snapHelper = PagerSnapHelper()
    private val handler = Handler(Looper.getMainLooper())

    private var adapter: FiniteCarouselAdapter? = null
    private var listener: CarouselListener? = null
    private var data: List<CarouselItem> = emptyList()
    private var infinite = true
    private var autoPlayEnabled = false
    private var autoPlayDelay = 3000L
    private var playing = false

    /** Position of the shown item within the data (0 when there is none). */
    var currentPosition: Int = 0
        private set

    val autoPlay: Boolean
        get() = autoPlayEnabled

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

    private fun snappedPosition(): Int =
        snapHelper.findSnapView(layoutManager)?.let { layoutManager.getPosition(it) } ?: RecyclerView.NO_POSITION

    fun setCarouselListener(listener: CarouselListener?) {
        this.listener = listener
        adapter?.setListener(listener)
    }

    fun setInfiniteCarousel(isInfinite: Boolean) {
        if (infinite == isInfinite) return
        infinite = isInfinite
        if (adapter != null) setData(data)
    }

    fun setData(items: List<CarouselItem>) {
        data = items
        val newAdapter = if (infinite) {
            InfiniteCarouselAdapter(recyclerView, CarouselType.BLOCK, CarouselGravity.CENTER, true, ImageView.ScaleType.CENTER_CROP, null)
        } else {
            FiniteCarouselAdapter(recyclerView, CarouselType.BLOCK, CarouselGravity.CENTER, true, ImageView.ScaleType.CENTER_CROP, null)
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

    fun setCarouselHeight(height: Int) {
        val params = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        params.height = height
        layoutParams = params
    }

    fun setAutoPlay(isAutoPlay: Boolean) {
        autoPlayEnabled = isAutoPlay
        if (!isAutoPlay) stop()
    }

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

    fun stop() {
        playing = false
        handler.removeCallbacks(autoPlayTask)
    }

    fun registerLifecycle(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        stop()
    }

    override fun onResume(owner: LifecycleOwner) {
        if (autoPlayEnabled) start()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        stop()
        owner.lifecycle.removeObserver(this)
    }
}
