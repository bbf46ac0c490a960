/*
 * Adds spacing around home list items based on their view type. A TRIP item gets a small top gap,
 * a NATIVE_BANNER item gets normal left and right insets, and every other item gets no offset. The
 * two sizes are read once from application resources when the decoration is created.
 */
package xyz.be.customer.newHome.utils

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import xyz.be.customer.MyApplication
import xyz.be.customer.R
import xyz.be.customer.newHome.model.Type

class HomeItemDecoration : RecyclerView.ItemDecoration() {
    private val spacingSmall = MyApplication.getInstance()
        .resources.getDimension(R.dimen.view_spacing_small)
        .toInt()

    private val spacingNormal = MyApplication.getInstance()
        .resources.getDimension(R.dimen.view_spacing_normal)
        .toInt()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter ?: return

        // The range check skips a view with no adapter position, such as one being removed, and
        // leaves outRect unchanged for it.
        if (position in 0 until adapter.itemCount) {
            // The adapter's view type ints must be values that Type.createType maps back to Type,
            // or these branches will not match.
            val type = Type.createType(adapter.getItemViewType(position))
            var left = 0
            var top = 0
            var right = 0
            when (type) {
                Type.TRIP -> top = spacingSmall

                Type.NATIVE_BANNER -> {
                    left = spacingNormal
                    right = spacingNormal
                }

                else -> {}
            }
            outRect.left = left
            outRect.top = top
            outRect.right = right
            // The bottom offset is always zero, so all vertical spacing comes from a TRIP item's
            // top.
            outRect.bottom = 0
        }
    }
}
