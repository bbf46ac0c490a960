/*
 * A row holder that shows a location guide card for LocationGuideResult items. Card clicks are
 * forwarded with the result's tracking place id, and a guide view is reported each time the row
 * binds.
 */
package xyz.be.customer.new_search.view_holder

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.R
import xyz.be.customer.newHome.interfaces.OnItemClickListener
import xyz.be.customer.newHome.model.LocationGuideResult
import xyz.be.customer.new_search.view.LocationGuideClickListener
import xyz.be.transport.presentation.location_guide.tracking.AirportGuideTracking

class LocationGuideVH(
    itemView: View,
    onItemClickListener: OnItemClickListener<SearchResult>?,
    screenName: String,
) : SearchVH(itemView, onItemClickListener, screenName = screenName) {
    private var guideClickListener: LocationGuideClickListener? = null
    private val guideCardView: CardView = itemView.findViewById(R.id.locationGuideView)
    private val titleView: TextView = itemView.findViewById(R.id.tvTitle)
    private val subTitleView: TextView = itemView.findViewById(R.id.tvSubTitle)

    override fun updateView(data: SearchResult) {
        if(data !is LocationGuideResult) {
            // Other result types leave the row exactly as it was last bound.
            return
        }
        guideCardView.isVisible = true
        titleView.text = data.locationGuideTitle
        subTitleView.text = data.locationGuideSubTitle
        guideCardView.setOnClickListener {
            // The listener is read at click time, so a listener set after binding still receives
            // the click.
            guideClickListener?.onGuideClick(data.placeIdForTracking)
        }
        // This fires on every bind, so a row scrolled back into view is reported again.
        AirportGuideTracking.trackLocationSearchGuideView(data.placeIdForTracking)
    }

    fun setGuideClickListener(guideClickListener: LocationGuideClickListener?) {
        this.guideClickListener = guideClickListener
    }
}
