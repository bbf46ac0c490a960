/*
 * Draws a spacer row whose height and optional background colour come from the session metadata.
 * bind and any payload update go through the same code, and the payload contents are ignored.
 */
package xyz.be.customer.newHome.viewHolders

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import xyz.be.customer.R
import xyz.be.customer.newHome.model.Session

class EmptyHome(itemView: View) : NewHomeVH(itemView) {
    private val frameLayout: FrameLayout = itemView.findViewById(R.id.flView)
    override fun bind(data: Session) {
        bindPayloads(data, mutableListOf())
    }

    override fun bindPayloads(
        data: Session,
        payloads: MutableList<Any>
    ) {
        // If the view has no layout params yet, the height is not set.
        itemView.layoutParams?.height = data.metaData.heightView
        data.metaData.color?.let {
            // Color.parseColor throws on a malformed string. The error is logged and the previous
            // background stays.
            try {
                frameLayout.setBackgroundColor(Color.parseColor(it))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getKey(): String {
        return ""
    }
}
