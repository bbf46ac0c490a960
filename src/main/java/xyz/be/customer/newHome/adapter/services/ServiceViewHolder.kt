/*
 * Binds one SessionData to a service tile and wires its click. An invalid session hides the tile.
 * Otherwise the tile shows either a loading view or its icon, title, label and new badge. A click
 * sends two tracking events, then calls the shared HomeItemListener with the position and item,
 * and last runs closeSheetListener. The adapters create and rebind these holders and pass every
 * row the same listener, componentId and closeSheetListener.
 */
package xyz.be.customer.newHome.adapter.services

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import xyz.be.common.tracking.BeAppTracking
import xyz.be.customer.R
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.newHome.interfaces.HomeItemListener
import xyz.be.customer.newHome.model.SessionData
import xyz.be.customer.newHome.model.SessionState
import xyz.be.customer.newHome.tracking.HomeTracker
import xyz.be.customer.newHome.widgets.IconNameView
import xyz.be.customer.platform.tracking.trackHomeIconSelect

/**
 * isHorizontal only sets the tile orientation. A null componentId falls back to
 * "list_services_on_home" in tracking.
 */
class ServiceViewHolder(
    itemView: View,
    private val listener: HomeItemListener? = null,
    private val isHorizontal: Boolean = false,
    private val componentId: String? = null,
    private val closeSheetListener: (() -> Unit)? = null,
) : RecyclerView.ViewHolder(itemView) {
    private val loadingView = itemView.requireViewById<View>(R.id.loading)
    private val iconNameView = itemView.requireViewById<IconNameView>(R.id.iconNameView)

    fun bind(service: SessionData) {
        // An invalid session is set GONE but stays bound. The else branch must reset VISIBLE
        // because a recycled view may still be GONE from an earlier item.
        if (service.isInValidSession()) {
            itemView.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE
            loadingView.visibility =
                if (service.state == SessionState.LOADING) View.VISIBLE else View.GONE
            iconNameView.setOrientation(
                if (isHorizontal) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
                )
            // While loading, the icon is INVISIBLE rather than GONE, so the tile keeps its size
            // under the loading view.
            iconNameView.visibility = if (service.state == SessionState.LOADING)
                View.INVISIBLE else View.VISIBLE
            iconNameView.setName(service.getTitle())

            iconNameView.loadImage(service.image, R.drawable.be_ics_illicon_service_default)
            iconNameView.setImageResource(service.imageLocal)
            iconNameView.isEnabled = service.isEnabled
            iconNameView.setImgNew(R.drawable.background_new_v2)
            iconNameView.setNew(service.isNew)
            iconNameView.setLabel(service.getLabel())

            // The listener is replaced on every bind, so it captures the current service and not
            // one from an earlier binding of this recycled view.
            iconNameView.setDebouncedClickListener {

                // The checks run in order, so an item flagged both promoted for tracking and other
                // service reports "list_promote_on_home".
                val promotionName = when {
                    service.isPromotedForTracking -> "list_promote_on_home"
                    service.isOtherService -> "other_services"
                    else -> "list_services_on_home"
                }

                // The position is read but not used further
                val index = service.index ?: -1
                if (index == -1) {
                    adapterPosition
                    if (service.belongPage.toInt() > 0) {
                        adapterPosition
                    }
                }

                HomeTracker.trackComponentSelect(
                    promotionName,
                    service.getTitle() ?: "",
                    service.serviceId ?: "",
                    service.trackingIndex,
                    service.sourceIcon ?: ""
                )

                // This event uses the English title and a 1-based position, so the first row
                // reports 1. The listener below gets the 0-based adapterPosition.
                BeAppTracking.trackHomeIconSelect(
                    getComponentId() ?: "list_services_on_home",
                    service.getTitle("en") ?: "",
                    service.serviceId ?: "",
                    adapterPosition + 1
                )

                getListener()?.onSessionItemClicked(adapterPosition, service)
                closeSheetListener?.invoke()
            }
            itemView.isEnabled = service.isEnabled
        }
    }

    fun getComponentId(): String? {
        return componentId
    }

    fun getListener(): HomeItemListener? {
        return listener
    }
}
