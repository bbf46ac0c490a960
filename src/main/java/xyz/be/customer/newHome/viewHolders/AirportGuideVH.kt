/*
 * Renders the airport guideline section with Compose inside a RecyclerView row. create inflates
 * the binding without attaching it to the parent. init ties disposal of the composition to the
 * view tree lifecycle. bind reads an AirportGuideUiState from the Session payload, tracks a
 * display event for its place, and sets Compose content. That content forwards load-more and
 * content-visible callbacks to the HomeItemListener.
 */
package xyz.be.customer.newHome.viewHolders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import xyz.be.customer.databinding.ComposeViewBinding
import xyz.be.customer.newHome.interfaces.HomeItemListener
import xyz.be.customer.newHome.model.Session
import xyz.be.customer.newHome.tracking.HomeTracker
import xyz.be.customer.newHome.uimodel.AirportGuideUiState
import xyz.be.customer.newHome.viewHolders.compose.AirportGuidelineContent

class AirportGuideVH(
    private val binding: ComposeViewBinding,
    private val listener: HomeItemListener,
) : NewHomeVH(binding.root) {
    private val key: String = ""

    companion object {
        fun create(parent: ViewGroup, listener: HomeItemListener): AirportGuideVH {
            val binding = ComposeViewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
            return AirportGuideVH(binding, listener)
        }
    }

    init {
        // With this strategy the composition survives the row being detached from the window
        // during recycling. It is released when the owning lifecycle is destroyed.
        binding.composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
    }

    override fun bind(data: Session) {
        // Any other payload type gives null. The tracking call is then skipped, but content is
        // still set with a null state.
        val uiState = data.payload as? AirportGuideUiState
        // The display event fires on every bind, including rebinds of the same row.
        uiState?.let { HomeTracker.trackingOnGuidelineAtHomeDisplay(it.placeIdForTracking) }
        // Each bind replaces the previous content of the ComposeView.
        binding.composeView.setContent {
            AirportGuidelineContent(
                uiState = uiState,
                onItemClicked = { listener.onTransportGuideClick() },
                onCloseIconClick = { listener.onAirportGuideClosed() }
            )
        }
    }

    override fun bindPayloads(data: Session, payloads: MutableList<Any>) {

    }

    override fun getKey() = key
}
