/*
 * Binds a section header in the search list. It picks the popular pick-up, popular destination or
 * recent title from flags on the result, and wires the header's action link to clear all recent
 * items.
 */
package xyz.be.customer.new_search.view_holder

import android.view.View
import android.widget.TextView
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.R
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.newHome.interfaces.OnItemClickListener
import xyz.be.customer.newHome.model.RecommendTitleResult
import xyz.be.customer.new_search.view.DeleteAllRecentItemListener
import xyz.be.customer.utils.Utils

class RecommendVH(
    itemView: View,
    listener: OnItemClickListener<SearchResult>?,
    private var deleteAllRecentItemListener: DeleteAllRecentItemListener?,
    screenName: String
) : SearchVH(itemView, listener, screenName = screenName) {

    private val titleText = itemView.findViewById<TextView>(R.id.tvTitle)
    private val actionLinkText = itemView.findViewById<TextView>(R.id.tvActionLink)

    override fun updateView(data: SearchResult) {
        // Any other result type leaves the recycled header's previous title and listener in place.
        if (data is RecommendTitleResult) {
            if (data.isPopularRecommend) {
                titleText.text =
                    if (data.isPickUp) Utils.getString(R.string.popular_pick_up_location) else Utils.getString(
                        R.string.popular_destination
                    )
            } else {
                titleText.text = Utils.getString(R.string.recent)
            }

            // Set on every bind and in both title branches, replacing the listener from any
            // earlier bind of this holder.
            actionLinkText.setDebouncedClickListener {
                deleteAllRecentItemListener?.onDeleteAllRecentItems()
            }
        }
    }
}
