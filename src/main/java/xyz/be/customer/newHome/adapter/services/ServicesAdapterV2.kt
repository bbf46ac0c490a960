/*
 * Lists home services with one normal tile layout for all items, diffing with ServiceDiffCallback
 * and binding through ServiceViewHolder. Holders get no isHorizontal and no close-sheet callback,
 * so tiles stay vertical and a click closes no sheet.
 */
package xyz.be.customer.newHome.adapter.services

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import xyz.be.customer.R
import xyz.be.customer.newHome.interfaces.HomeItemListener
import xyz.be.customer.newHome.model.SessionData

class ServicesAdapterV2(
    private val listener: HomeItemListener? = null,
    private val componentId: String? = null,
) :
    ListAdapter<SessionData, ServiceViewHolder>(ServiceDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_grid_normal_service, parent, false
        )
        return ServiceViewHolder(view, listener, componentId = componentId)
    }


    /**
     * Every row gets the same left, right and bottom padding and none on top, computed anew on
     * each bind.
     */
    override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
        holder.itemView.setPadding(
            holder.itemView.context.resources.getDimensionPixelSize(R.dimen.dp_2),
            0,
            holder.itemView.context.resources.getDimensionPixelSize(R.dimen.dp_2),
            holder.itemView.context.resources.getDimensionPixelSize(R.dimen.dp_2)
        )
        val service = getItem(position)
        holder.bind(service)
    }

    /**
     * Rounds like ServicesAdapterV1: the value times density, plus 0.5, truncated.
     */
    private fun dpToPx(context: Context, dp: Int): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

}
