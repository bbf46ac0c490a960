/*
 * Shows a seller club intro as a web view with a Compose action button below it, both inflated
 * from one layout. The button either navigates up (discover-benefits mode) or asks IntroViewModel
 * to open registration. The view model answers through its events flow, which this fragment
 * collects to log the click and navigate to club creation. While the view is started, debounced
 * search text from the activity-scoped PadHomeViewModel replaces the web view's content. The
 * webView field is assigned in onCreateView, so back handling, the collectors and onDestroyView
 * need that to have run first.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create.intro

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.navigateSafelyWithDirections
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.home.PadHomeViewModel
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType

class IntroFragment : Fragment() {
    private lateinit var webView: WebView
    private val introViewModel: IntroViewModel by viewModel()
    /**
     * Koin scopes this view model to the host activity, unlike introViewModel, so the search text
     * comes from outside this screen.
     */
    private val padHomeViewModel by activityViewModel<PadHomeViewModel>()


    /**
     * Stateless button area: the label and bottom padding depend only on the two flags, and
     * onClick goes straight to BeButton.
     */
    @Composable
    fun IntroScreen(
        discoverBenefits: Boolean = false,
        fromTab: Boolean = false,
        onClick: () -> Unit = {}
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .padding(bottom = if (fromTab) 61.dp else 0.dp)
        ) {
            BeButton(
                ButtonUiState(
                    widthType = ButtonWidthType.FULL,
                    size = ButtonSize.MEDIUM,
                    label = if (discoverBenefits) stringResource(R.string.got_it_action)
                    else stringResource(R.string.register_club_now)
                ),
                onClick = onClick
            )
        }
    }

    /**
     * Returns false when the press was consumed by stepping back in web history, and true when
     * there is no history and the caller should handle back itself.
     */
    fun onBackPressed(): Boolean {
        return if (canGoBack()) {
            goBack()
            false
        } else {
            true
        }
    }

    private fun canGoBack() = webView.canGoBack()

    private fun goBack() {
        webView.goBack()
    }

    private fun trackRegisterClick() {
        BeAppTracking.trackEvent(
            "select", mapOf(
                "screen_name" to "pad_seller_club_onboarding",
                "component_id" to "btn_join_now_seller_club",
                "display_name" to "Tham gia ngay"
            )
        )
    }

    private fun trackScreenView(cls: Class<*>) {
        // The safe call skips logging when getTracker(0) returns null.
        BeAppTracking.getTracker(0)?.track(
            "screen_view",
            mapOf(
                "screen_name" to "pad_seller_club_onboarding",
                "screen_class" to cls.simpleName
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_webview_with_button, container, false)
        webView = view.findViewById(R.id.webview)

        webView.webViewClient = object : WebViewClient() {
            // Only pages under the gateway host are loaded inside the web view
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // A null request becomes the string "null", so it is overridden too; returning
                // true keeps such URLs out of the web view.
                return !request?.url.toString().startsWith("https://gw.app.example/")
            }
        }

        val composeButton = view.findViewById<ComposeView>(R.id.compose_button)
        // Disposes the composition when the fragment's view lifecycle is destroyed, not when the
        // ComposeView detaches.
        composeButton.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        composeButton.setContent {
            // getBoolean yields false for a missing key, and comparing with true covers null
            // arguments, so both flags default to false.
            val discoverBenefits = arguments?.getBoolean("discoverBenefits") == true
            val fromTab = arguments?.getBoolean("fromTab") == true
            IntroScreen(
                discoverBenefits = discoverBenefits,
                fromTab = fromTab,
                onClick = {
                    if (discoverBenefits) {
                        findNavController().navigateUp()
                    } else {
                        // This only emits an event; tracking and navigation happen in the events
                        // collector in onViewCreated.
                        introViewModel.openRegisterClub()
                    }
                }
            )
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        webView.destroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen logs another screen view.
        trackScreenView(IntroFragment::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are cancelled when the view stops and restarted when it starts, so
            // events and search text are handled only while visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {

                launch {
                    padHomeViewModel.debouncedSearchText.collect {
                        // htmlEncode escapes the text so it shows as literal characters, not
                        // markup, and each new value replaces the whole page.
                        webView.loadDataWithBaseURL(null, TextUtils.htmlEncode(it), "text/html", "UTF-8", null)
                    }
                }

                launch {
                    introViewModel.events.collect { event ->
                        if (event == IntroEvent.OpenRegisterClub) {
                            trackRegisterClick()
                            navigateSafelyWithDirections(
                                IntroFragmentDirections.actionIntroFragmentToSellerClubCreate()
                            )
                        }
                    }
                }

            }
        }
        // Runs once per view creation, right after the collectors are launched.
        introViewModel.markIntroSeen()
    }
}
