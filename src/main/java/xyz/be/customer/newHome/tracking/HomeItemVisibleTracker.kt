/*
 * Reports which adapter positions of a LinearLayoutManager RecyclerView have stayed on screen for
 * a set time. Registering attaches a scroll listener and schedules a first check at once. After
 * that, each stop in scrolling schedules a new check, and the start of any scroll cancels the
 * pending one. A check waits on a main-thread coroutine and then reports every visible position.
 * The last position is reported only if enough of it shows. unregisterAll detaches every listener
 * and cancels pending checks.
 */
package xyz.be.customer.newHome.tracking

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeItemVisibleTracker {
    /**
     * Shared by all measurements, because getGlobalVisibleRect overwrites it on each call.
     */
    private val visibleRect = Rect()
    /**
     * Pending check per RecyclerView, keyed by its hashCode.
     */
    private val scheduledChecks = mutableMapOf<Int, Job>()
    /**
     * The empty handler swallows exceptions from checks. Callbacks run on Dispatchers.Main.
     */
    private val scope = CoroutineScope(
        CoroutineExceptionHandler { _, _ -> } + Dispatchers.Main
    )
    private val scrollListeners = mutableMapOf<RecyclerView, RecyclerView.OnScrollListener>()

    private fun isTracked(recyclerView: RecyclerView) = scrollListeners.containsKey(recyclerView)

    private fun RecyclerView.checkVisibility(
        minVisiblePercent: Int,
        onVisibleOnScreen: (position: Int) -> Unit
    ) {
        val layoutManager = this.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val lastVisiblePost = layoutManager.findLastVisibleItemPosition()
            val firsVisiblePos = layoutManager.findFirstVisibleItemPosition()
            // Positions before the last are reported without a percent test, because until
            // excludes the last. For example, first 3 and last 6 reports 3, 4 and 5 here and tests
            // 6 below. The range is empty when first equals last.
            for (pos in firsVisiblePos until lastVisiblePost) {
                onVisibleOnScreen(pos)
            }
            val lastVisibleView = layoutManager.findViewByPosition(lastVisiblePost) ?: return
            // For example, a 400px row in a vertical list with 180px showing gives 45%, which is
            // below the default 50, so it is reported only if it is a large view.
            val isLastVisibleAtMinimumPercent =
                (visiblePercent(lastVisibleView, layoutManager.orientation) >= minVisiblePercent) ||
                    lastVisibleView.isLargeViewVisible()
            if (isLastVisibleAtMinimumPercent) {
                onVisibleOnScreen(lastVisiblePost)
            }
        }
    }

    private fun View.visibleWidthPercent(): Int {
        if (!getGlobalVisibleRect(visibleRect)) return 0
        val visibleWidth = visibleRect.width().coerceAtMost(width)
        // The value is truncated: 199 of 400px gives 49. It is capped at 100 by coerceAtMost.
        return ((visibleWidth / width.toFloat()) * 100).toInt()
    }

    private fun View.visibleHeightPercent(): Int {
        if (!getGlobalVisibleRect(visibleRect)) return 0
        val visibleHeight = visibleRect.height().coerceAtMost(height)
        return ((visibleHeight / height.toFloat()) * 100).toInt()
    }

    private fun visiblePercent(view: View, orientation: Int): Int {
        return if (orientation == LinearLayoutManager.VERTICAL) {
            view.visibleHeightPercent()
        } else {
            view.visibleWidthPercent()
        }
    }

    /**
     * A view taller than the screen may never reach the percent threshold. On a 2000px screen, a
     * 5000px view would need 2500px showing for 50%. So it counts as seen once 500px, a quarter of
     * the screen height, is visible.
     */
    private fun View.isLargeViewVisible(): Boolean {
        val screenHeight = resources.displayMetrics.heightPixels
        return if (height > screenHeight) {
            if (!getGlobalVisibleRect(visibleRect)) {
                return false
            }
            visibleRect.height() >= screenHeight / 4
        } else {
            false
        }
    }

    fun registerScrollListener(
        recyclerView: RecyclerView,
        displayTimeInMillis: Long = 1000,
        minVisiblePercent: Int = 50,
        onVisibleOnScreen: (position: Int) -> Unit
    ) {
        // A second registration of the same RecyclerView is ignored and keeps the first callback
        // and settings.
        if (isTracked(recyclerView)) return

        val key = recyclerView.hashCode()
        val scheduleCheck = {
            scheduleVisibilityCheck(
                key,
                recyclerView,
                displayTimeInMillis,
                minVisiblePercent,
                onVisibleOnScreen
            )
        }
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                super.onScrollStateChanged(rv, newState)
                // Dragging or settling cancels the wait, so an item counts only if it stays still
                // for the whole display time.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scheduleCheck()
                } else {
                    val job = scheduledChecks[key]
                    job?.cancel()
                }
            }
        }
        scheduleCheck() // check for first time view group become visible on srceen
        scrollListeners[recyclerView] = listener
        recyclerView.addOnScrollListener(listener)
    }

    private fun scheduleVisibilityCheck(
        key: Int,
        recyclerView: RecyclerView,
        displayTimeInMillis: Long,
        minVisiblePercent: Int,
        onVisibleOnScreen: (position: Int) -> Unit
    ) {
        // Replaces this RecyclerView's entry, and the check runs only after the delay.
        scheduledChecks[key] =
            scope.launch {
                delay(displayTimeInMillis)
                recyclerView.checkVisibility(minVisiblePercent, onVisibleOnScreen)
            }
    }

    /**
     * After this, the same RecyclerViews can be registered again.
     */
    fun unregisterAll() {
        scrollListeners.forEach { (recyclerView, listener) ->
            recyclerView.removeOnScrollListener(listener)
        }
        scrollListeners.clear()

        scheduledChecks.forEach { (_, job) ->
            job.cancel()
        }
        scheduledChecks.clear()
    }

    companion object
}
