/*
 * Hosts the schedule section as Compose content inside a RecyclerView item. create inflates the
 * binding, and the constructor sets when the composition is disposed. Each bind then sets new
 * content from the session payload.
 */
package xyz.be.customer.newHome.viewHolders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import xyz.be.customer.databinding.ComposeViewBinding
import xyz.be.customer.newHome.interfaces.HomeItemListener
import xyz.be.customer.newHome.model.Session
import xyz.be.customer.newHome.viewHolders.compose.ScheduleSection
import xyz.be.customer.newHome.viewHolders.compose.ScheduleUiState

/**
 * ViewHolder for the Schedule section in the new home screen.
 */
class ScheduleVHV2(
    private val viewBinding: ComposeViewBinding,
    private val listener: HomeItemListener,
) : NewHomeVH(viewBinding.composeView) {

    override fun getKey(): String = "mkp_schedule"

    init {
        // Tying disposal to the view tree's lifecycle owner keeps the composition alive while
        // RecyclerView detaches and reattaches the view during scrolling. The composition is
        // released when that lifecycle is destroyed.
        viewBinding.composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
    }

    override fun bind(data: Session) {
        // A payload that is not a ScheduleUiState becomes null and is passed to ScheduleSection as
        // null.
        val uiState = data.payload as? ScheduleUiState
        // Each bind replaces the whole content, and the see-all click goes straight to the
        // listener.
        viewBinding.composeView.setContent {
            ScheduleSection(
                scheduleUiState = uiState,
                onItemClick = { listener.onScheduleClick() },
            )
        }
    }

    /**
     * Partial updates leave the current content in place.
     */
    override fun bindPayloads(data: Session, payloads: MutableList<Any>) {
    }

    companion object {
        fun create(
            parent: ViewGroup,
            listener: HomeItemListener,
        ): ScheduleVHV2 {
            // attachToRoot is false because RecyclerView attaches the item view itself. The parent
            // is passed so that the layout params are resolved against it.
            val binding = ComposeViewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ScheduleVHV2(binding, listener)
        }
    }
}
