/*
 * Shows the terms-of-service screen as Compose content inside a fragment, driven by a
 * Koin-provided TNCModel. Once the view exists, it listens to the model's link and close event
 * streams while the view is started, then asks the model to load data. Each link event opens
 * DeliveryWebViewActivity. A close event finishes the host activity, first setting RESULT_OK when
 * the event's flag is true.
 */
package xyz.be.delivery.ui.revampv2.tnc

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.delivery.ui.history.activity.DeliveryWebViewActivity

class TNCScreen : Fragment() {

    private val viewModel: TNCModel by viewModel()

    private val model get() = viewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties the composition to the fragment's view lifecycle, so it is disposed when the view
        // is destroyed, not when the fragment is.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            TNCScreenUI(model = model)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        model.run {

            // The collectors are scoped to the view lifecycle and paused below STARTED, so no
            // activity is started or finished while the view is stopped.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                // Each stream gets its own child coroutine because collect only returns when its
                // flow completes.
                launch {
                    linkClickFlow.collect { openWebPage(it) }
                }
                launch {
                    submitFlow.collect {
                        // Close the host activity, reporting success when the flag is set
                        val activity = requireActivity()
                        if (it) {
                            activity.setResult(Activity.RESULT_OK)
                        }

                        activity.finish()
                    }
                }
            }
        }

        model.getData()
    }

    /**
     * Every link event starts a new activity, and repeated links are not deduplicated.
     */
    private fun openWebPage(link: String) {
        Intent(requireContext(), DeliveryWebViewActivity::class.java).apply {
            putExtra("url", link)
            putExtra("title", "Quy chế dịch vụ")
            startActivity(this)
        }
    }

}
