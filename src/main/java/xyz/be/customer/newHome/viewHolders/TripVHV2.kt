/*
 * Renders the home trip row with Compose. Each bind reads a trip UI state from the session payload
 * and draws the trip section with it, forwarding footer taps, food-ad exposure, item exposure and
 * item removal to the home listener. It returns the same key as TripVH.
 */
package xyz.be.customer.newHome.viewHolders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import xyz.be.customer.databinding.ComposeViewBinding
import xyz.be.customer.newHome.interfaces.HomeItemListener
import xyz.be.customer.newHome.model.Session
import xyz.be.customer.newHome.tracking.HomeTracker
import xyz.be.customer.newHome.viewHolders.compose.TripSection
import xyz.be.customer.newHome.viewHolders.compose.TripUiState

class TripVHV2(
    private val viewBinding: ComposeViewBinding,
    private val listener: HomeItemListener
) : NewHomeVH(viewBinding.composeView) {

    init {
        // Keeps the composition across recycling and disposes it only with the view tree's
        // lifecycle.
        viewBinding.composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
    }

    override fun getKey(): String {
        return mTripKey
    }

    override fun bind(data: Session) {
        val uiState = data.payload as? TripUiState
        // The book-for-other entry point is tracked only when the payload is a TripUiState. For
        // any other payload, the section is still composed, with null.
        uiState?.let {
            HomeTracker.trackingOnBookForOtherEntryPointDisplay()
        }
        viewBinding.composeView.setContent {
            TripSection(
                uiState = uiState,
                onSearchBoxClick = { listener.onSearchBoxClick() },
                onBookForOtherClick = { listener.onBookForOtherClick() },
                onRecentAddressClick = { index -> listener.onRecommendAddressClick(index) },
                onSuggestDropOffItemVisible = { index -> listener.onRecommendAddressViewed(index) }
            )
        }
    }

    /**
     * Payload-only rebinds leave the composed content unchanged.
     */
    override fun bindPayloads(data: Session, payloads: MutableList<Any>) {
    }

    companion object {
        private const val mTripKey = "mkp_trip"

        fun create(parent: ViewGroup, listener: HomeItemListener): TripVHV2 {
            return TripVHV2(
                ComposeViewBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                listener
            )
        }
    }

}
