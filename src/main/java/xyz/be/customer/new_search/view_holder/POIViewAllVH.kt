/*
 * Binds the "view all" row under a list of place results. The label shows how many children lie
 * beyond the configured count, and tapping the row hands the whole result to the view-all
 * listener.
 */
package xyz.be.customer.new_search.view_holder

import android.view.View
import android.widget.TextView
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.newHome.interfaces.OnItemClickListener
import xyz.be.customer.newHome.interfaces.POIViewAllOnItemClickListener
import xyz.be.customer.utils.Utils

class POIViewAllVH(
    itemView: View,
    listener: OnItemClickListener<SearchResult>?,
    private val onViewAllClickListener: POIViewAllOnItemClickListener<SearchResult>?,
    screenName: String
) : SearchVH(itemView, listener, screenName = screenName) {

    private val viewAllText = itemView.findViewById<TextView>(R.id.tvViewAll)

    override fun updateView(data: SearchResult) {
        val childSize = data.searchChildList?.size ?: 0
        // A missing config gives zero, so the full child count is shown; for example, 8 children
        // with poiNumb 5 gives 3.
        val result = childSize - (Data.getConfigs()?.poiNumb ?: 0)

        val stringFormat = Utils.getString(R.string.poi_search_view_all)
        val finalResult = String.format(stringFormat, result)

        viewAllText.text = finalResult

        itemView.setDebouncedClickListener {
            onViewAllClickListener?.onPoiViewAllClick(data)
        }
    }
}
