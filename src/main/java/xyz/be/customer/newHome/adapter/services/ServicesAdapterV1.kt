/*
 * Lists home services with a ListAdapter and picks a promoted or normal tile layout for each item.
 * ServiceViewHolder then handles binding and clicks. Items are diffed by ServiceDiffCallback, so
 * rows update through submitList.
 */
package xyz.be.customer.newHome.adapter.services

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import xyz.be.customer.R
import xyz.be.customer.newHome.interfaces.HomeItemListener
import xyz.be.customer.newHome.model.SessionData

class ServicesAdapterV1(
    private val listener: HomeItemListener? = null,
    private val componentId: String? = null,
    private val isHorizontal: Boolean = false,
    private val closeSheetListener: (() -> Unit)? = null
) :
    ListAdapter<SessionData, ServiceViewHolder>(ServiceDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder {
        // getItemViewType returns 1 for promoted items. Only those holders receive isHorizontal,
        // so normal tiles always use vertical orientation.
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_grid_promote_service_new, parent, false)
            ServiceViewHolder(view, listener, isHorizontal, componentId,
                closeSheetListener = closeSheetListener)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_grid_normal_service, parent, false
            )
            ServiceViewHolder(view, listener, componentId = componentId,
                closeSheetListener = closeSheetListener)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).isPromoted) {
            1
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
        // Only normal tiles get side and bottom padding, with none on top, and a full-width,
        // wrap-height layout. Promoted tiles keep their inflated layout's params.
        if (getItemViewType(position) == 0) {
            val padding =
                holder.itemView.context.resources.getDimensionPixelSize(R.dimen.dp_2)
            holder.itemView.setPadding(padding, 0, padding, padding)
            holder.itemView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val service = getItem(position)
        holder.bind(service)
    }

    /**
     * Rounds to nearest by adding 0.5 before truncating: dp 4 at density 2.75 gives 11.5, so 11.
     */
    private fun dpToPx(context: Context, dp: Int): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

}
