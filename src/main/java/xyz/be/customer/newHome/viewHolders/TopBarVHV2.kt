/*
 * Renders the home top bar in Compose from a TopBarUiState payload. No listener is passed in, so
 * this holder only displays state. create inflates the binding, and bind replaces the composed
 * content on every call.
 */
package xyz.be.customer.newHome.viewHolders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import xyz.be.customer.databinding.ComposeViewBinding
import xyz.be.customer.newHome.model.Session
import xyz.be.customer.newHome.viewHolders.compose.TopBarUiState
import xyz.be.customer.newHome.viewHolders.compose.TopBarSection

class TopBarVHV2(
    private val binding: ComposeViewBinding
) : NewHomeVH(binding.composeView) {

    private val pageName = ""

    init {
        binding.composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
    }

    override fun getKey(): String = pageName

    override fun bindPayloads(data: Session, payloads: MutableList<Any>) {}

    override fun bind(data: Session) {
        // A payload of any other type is passed on to topBarSection as null.
        val payload = data.payload as? TopBarUiState
        binding.composeView.setContent {
            TopBarSection(state = payload)
        }
    }

    companion object {
        fun create(parent: ViewGroup): TopBarVHV2 {
            val binding = ComposeViewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return TopBarVHV2(binding)
        }
    }
}
