/*
 * Renders a list of shortcut items taken from a home Session inside a Compose view held by this
 * view holder. Item clicks, scroll events and the explore action are all forwarded to the
 * HomeItemListener. create inflates the binding and builds the holder. Each call to bind reads the
 * payload and sets the Compose content again.
 */
package xyz.be.customer.newHome.viewHolders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import xyz.be.customer.databinding.ComposeViewBinding
import xyz.be.customer.newHome.interfaces.HomeItemListener
import xyz.be.customer.newHome.model.Session
import xyz.be.customer.newHome.viewHolders.compose.ServiceShortcutSection
import xyz.be.customer.newHome.viewHolders.compose.ServiceShortcut

class ServiceShortcutListVH(
    private val binding: ComposeViewBinding,
    private val listener: HomeItemListener
) : NewHomeVH(binding.root) {

    private val pageName = "mkp_recommended_plan"

    /**
     * Ties disposal of the composition to the destruction of the view tree's lifecycle owner, not
     * to the view detaching from the window.
     */
    init {
        binding.composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
    }

    override fun getKey(): String = pageName

    override fun bindPayloads(data: Session, payloads: MutableList<Any>) {}

    @Suppress("UNCHECKED_CAST")
    override fun bind(data: Session) {
        // Only the List type is checked at runtime, because generics are erased. A payload of any
        // other type clears the content and ends bind early.
        val items = data.payload as? List<ServiceShortcut>
        // An empty list also clears the content and returns early, so nothing from a previous
        // binding stays visible.
        if (items.isNullOrEmpty()) {
            binding.composeView.setContent {}
            return
        }

        binding.composeView.setContent {
            ServiceShortcutSection(
                list = items,
                onShortcutClicked = { index ->
                    listener.onRecommendedPlanClick(index)
                },
                onShortcutVisible = { index -> listener.onRecommendedPlanViewed(index) },
                onDiscoveryShortcutClick = {
                    listener.onScheduleClick()
                }
            )
        }
    }

    companion object {
        fun create(parent: ViewGroup, listener: HomeItemListener): ServiceShortcutListVH {
            val binding = ComposeViewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ServiceShortcutListVH(binding, listener)
        }
    }
}
