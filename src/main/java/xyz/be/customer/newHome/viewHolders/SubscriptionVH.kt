/*
 * Renders a subscription section in a Compose view from a SubscriptionUiState payload. Each bind
 * records a visibility event through HomeTracker. A click on the section is sent to the listener
 * as a deep link together with the state's id. create inflates the binding, and content appears
 * only after bind runs.
 */
package xyz.be.customer.newHome.viewHolders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import xyz.be.customer.databinding.ComposeViewBinding
import xyz.be.customer.newHome.interfaces.HomeItemListener
import xyz.be.customer.newHome.model.Session
import xyz.be.customer.newHome.tracking.HomeTracker
import xyz.be.customer.newHome.uimodel.SubscriptionUiState
import xyz.be.customer.newHome.viewHolders.compose.SubscriptionSection

class SubscriptionVH(
    private val binding: ComposeViewBinding,
    private val listener: HomeItemListener,
) : NewHomeVH(binding.root) {

    private val pageName = ""

    init {
        binding.composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
    }

    override fun getKey(): String = pageName

    override fun bindPayloads(data: Session, payloads: MutableList<Any>) {}

    override fun bind(data: Session) {
        // Any payload that is not a SubscriptionUiState becomes null here, and the section is
        // still composed with that null state.
        val payload = data.payload as? SubscriptionUiState

        if (payload != null) {
            // Tracking fires on every bind that has a payload, so rebinding the same holder
            // records the event again.
            HomeTracker.trackingOnSubscriptionSectionVisible(payload.id)
        }

        binding.composeView.setContent {
            SubscriptionSection(
                state = payload,
                onSectionClicked = {
                    if (payload != null) {
                        listener.onDeeplinkClicked(payload.deeplink, payload.id)
                    }
                },
            )
        }
    }

    companion object {
        fun create(parent: ViewGroup, listener: HomeItemListener): SubscriptionVH {
            val binding = ComposeViewBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return SubscriptionVH(binding, listener)
        }
    }
}
