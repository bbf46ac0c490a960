/*
 * Moves an indicator view along a bar in step with a RecyclerView's horizontal scroll, so its
 * offset within the bar matches the share of the content scrolled.
 */
package xyz.be.customer.newHome.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewScrollListener(
    private val indicatorBar: View,
    private val indicatorActive: View,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val scrollMax =
            recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent()

        // With no scrollable range, the indicator goes back to 0, and the division below is never
        // reached.
        if (scrollMax == 0) {
            indicatorActive.animate().x(0f).setDuration(0).start()
            return
        }
        val percentage = recyclerView.computeHorizontalScrollOffset() / scrollMax.toFloat()

        // For example, a bar 100 wide with an indicator 20 wide, scrolled 50 of 200, gives 0.25
        // and moves the indicator to 20.
        val mx = (indicatorBar.width - indicatorActive.width) * percentage
        indicatorActive.animate().x(mx).setDuration(0).start()
    }
}
