/*
 * Hosts a Compose grid of service icons inside a RecyclerView row. bind hands the session's data
 * list, its icon list type and a String payload, used as the company id, to serviceIconSection.
 * Each tap is mapped back to its position by idData, and trackServiceClick forwards it to the
 * listener and two trackers. Partial payload updates are ignored.
 */
package xyz.be.customer.newHome.viewHolders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import xyz.be.common.tracking.BeAppTracking
import xyz.be.customer.databinding.ComposeViewBinding
import xyz.be.customer.newHome.interfaces.HomeItemListener
import xyz.be.customer.newHome.model.Session
import xyz.be.customer.newHome.model.SessionData
import xyz.be.customer.newHome.tracking.HomeTracker
import xyz.be.customer.newHome.viewHolders.compose.ServiceIconSection
import xyz.be.customer.platform.tracking.trackHomeIconSelect

class ServiceListVH(
    private val binding: ComposeViewBinding,
    private val listener: HomeItemListener
) : NewHomeVH(binding.composeView) {

    private val trackingId = "mkp_grid"

    companion object {
        /**
         * Inflates with the parent only for layout params and does not attach, as RecyclerView
         * requires.
         */
        fun create(parent: ViewGroup, listener: HomeItemListener): ServiceListVH {
            val binding =
                ComposeViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ServiceListVH(binding, listener)
        }
    }

    init {
        // The composition is disposed only when the view tree's lifecycle is destroyed, not when
        // the row is detached while scrolling.
        binding.composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
    }


    /**
     * An index of -1 means the tapped service was not found, and nothing is called. Positions are
     * sent 1-based, so index 0 is reported as 1. isPromoted takes precedence over isOtherService.
     * The second event always uses "list_services_on_home" with the English title.
     */
    private fun trackServiceClick(index: Int, service: SessionData) {
        if (index >= 0) {
            listener.onSessionItemClicked(index, service)
            val listName = when {
                service.isPromoted -> "list_promote_on_home"
                service.isOtherService -> "other_services"
                else -> "list_services_on_home"
            }

            HomeTracker.trackComponentSelect(
                listName,
                service.getTitle().orEmpty(),
                service.serviceId.orEmpty(),
                index + 1,
                service.sourceIcon.orEmpty()
            )
            BeAppTracking.trackHomeIconSelect(
                "list_services_on_home",
                service.getTitle("en").orEmpty(),
                service.serviceId.orEmpty(),
                index + 1
            )
        }
    }

    override fun bind(data: Session) {
        val services = data.data ?: emptyList()
        // A payload that is not a String gives a null company id.
        val companyId = data.payload as? String
        binding.composeView.setContent {
            ServiceIconSection(
                services,
                data.iconServiceListType,
                companyId
            ) { service ->
                val index = services.indexOfFirst { it.idData == service.idData }
                trackServiceClick(index, service)
            }
        }
    }

    /**
     * Payload-only updates leave the composed content unchanged; only a full bind replaces it.
     */
    override fun bindPayloads(data: Session, payloads: MutableList<Any>) = Unit

    override fun getKey(): String = trackingId
}
