/*
 * Draws the BeOne entry point in a RecyclerView row through Compose. bind takes the
 * BeOneEntryPointUiState out of the Session payload, logs a visibility event, and renders
 * beOneSection. Deeplinks that the section reports as shown are passed to
 * HomeItemListener.onEntryPointDeepLinkClick.
 */
package xyz.be.customer.newHome.viewHolders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import xyz.be.customer.databinding.ComposeViewBinding
import xyz.be.customer.newHome.interfaces.HomeItemListener
import xyz.be.customer.newHome.model.Session
import xyz.be.customer.newHome.tracking.HomeTracker
import xyz.be.customer.newHome.uimodel.BeOneEntryPointUiState
import xyz.be.customer.newHome.viewHolders.compose.BeOneSection

/**
 * ViewHolder for the BeOne entry point on the home screen.
 * Backed by a ComposeView; the section payload is a [BeOneEntryPointUiState].
 */
class BeOneVH(
    private val binding: ComposeViewBinding,
    private val listener: HomeItemListener,
) : NewHomeVH(binding.root) {

    init {
        // The composition is disposed when the view tree's lifecycle is destroyed, not when the
        // view detaches. A holder that scrolls off and is reused keeps its composition.
        binding.composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
    }

    override fun bind(data: Session) {
        // A session without this payload type returns early and leaves the previous content in
        // place. Tracking fires only for valid state.
        val state = data.payload as? BeOneEntryPointUiState ?: return
        // This runs on every bind, including rebinds after recycling, so the visibility event can
        // be logged more than once.
        HomeTracker.trackingOnBeOneEntryPointVisibleOnHomeScreen()
        binding.composeView.setContent {
            BeOneSection(
                state = state,
                contentPadding = PaddingValues(start = 18.dp, top = 24.dp, end = 18.dp, bottom = 2.dp)
            ) { deeplink -> listener.onEntryPointDeepLinkClick(deeplink) }
        }
    }

    override fun bindPayloads(data: Session, payloads: MutableList<Any>) {
        // Payload updates are ignored.
    }

    override fun getKey(): String = ""

    companion object {
        fun create(parent: ViewGroup, listener: HomeItemListener): BeOneVH {
            // attachToParent is false because the RecyclerView adds the row itself.
            val binding = ComposeViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return BeOneVH(binding, listener)
        }
    }
}
