/*
 * Shows a travel ads banner in a home list row by hosting a Compose section inside an inflated
 * layout. Each bind reads the banner from the session payload and sets the composed content again,
 * forwarding banner exposure, banner-info exposure and ad clicks to the home listener.
 */
package xyz.be.customer.newHome.viewHolders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import xyz.be.customer.databinding.ComposeViewBinding
import xyz.be.customer.newHome.interfaces.HomeItemListener
import xyz.be.customer.newHome.model.Session
import xyz.be.customer.newHome.uimodel.TravelAdsBanner
import xyz.be.customer.newHome.viewHolders.compose.TravelAdsBannerSection

class TravelBannerVH(
    private val viewBinding: ComposeViewBinding,
    private val listener: HomeItemListener
) : NewHomeVH(viewBinding.root) {

    init {
        // Keeps the composition alive while the row is detached and recycled, and disposes it only
        // when the view tree's lifecycle is destroyed.
        viewBinding.composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
    }

    override fun getKey(): String {
        return ""
    }

    override fun bind(data: Session) {
        // A payload of any other type becomes null, and that null is passed to the section as is.
        val banner = data.payload as? TravelAdsBanner
        viewBinding.composeView.setContent {
            TravelAdsBannerSection(
                banner = banner,
                onAdImpression = {
                    listener.onTravelAdsViewed(it)
                },
                onAdExposure = { info ->
                    listener.onTravelAdsDurationTracked(info.mapValues { it.value as Number })
                },
                onAdClicked = {
                    listener.onTravelAdClicked(it)
                }
            )
        }
    }

    override fun bindPayloads(data: Session, payloads: MutableList<Any>) {
        // no-op
    }

    companion object {
        fun create(parent: ViewGroup, listener: HomeItemListener): TravelBannerVH {
            // Inflates without attaching to the parent, because the RecyclerView adds the row
            // itself.
            return TravelBannerVH(
                ComposeViewBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                listener
            )
        }
    }
}
