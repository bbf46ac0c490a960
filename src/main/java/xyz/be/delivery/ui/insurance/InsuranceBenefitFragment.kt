/*
 * Shows insurance packages as Compose tabs, lists the selected package's benefits, and offers a
 * link to its terms when one exists. Package data comes from an activity-scoped view model, which
 * the screen reads as state. Tapping a tab reports the package name, and tapping the terms link
 * hands the URL back to the view model. URLs arriving on tncEventsFlow are collected for the
 * view's lifetime. openLink then sends PDFs to the in-app web view through an embedded viewer, and
 * sends everything else out as a deep link through the core callback.
 */
package xyz.be.delivery.ui.insurance

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import java.net.URLEncoder
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import xyz.be.core.di.ICoreCallback
import xyz.be.customer.R
import xyz.be.customer.WebViewActivity
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

class InsuranceBenefitFragment : Fragment() {
    /**
     * activityViewModels ties this instance to the host activity, so the package list and events
     * outlive this fragment's view as long as the activity lives.
     */
    private val viewModel by activityViewModels<InsuranceViewModel>()
    /**
     * Resolved lazily by Koin on first use, which only happens in openLink for non-PDF links.
     */
    private val coreCallback: ICoreCallback by inject()

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun InsuranceBenefitScreen(model: InsuranceViewModel, selectedId: Int?) {
        val packageList by model.processedPackages.collectAsState()
        // remember has no keys, so the start index is computed once from whatever list is current.
        // For ids [3, 7, 9] and selectedId 7 it is 1. An unknown id, a null id or an empty list
        // gives -1, which is clamped to 0.
        var selectedIndex by remember {
            mutableStateOf(
                packageList.indexOfFirst { it.packageId == selectedId }.let { if (it < 0) 0 else it }
            )
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TabRow(
                selectedTabIndex = selectedIndex,
            ) {
                // Each tab click moves the selection and reports the package name for tracking.
                // The selected tab's label switches to the headline style.
                packageList.forEachIndexed { index, pip ->
                    Tab(
                        selected = selectedIndex == index,
                        onClick = {
                            selectedIndex = index
                            model.trackOptionInfo(pip.packageName)
                        },
                        text = {
                            Text(
                                text = pip.packageName,
                                style = if (selectedIndex == index) BeTypography.headline else BeTypography.body,
                            )
                        },
                        selectedContentColor = BeColorUsage.accent,
                        unselectedContentColor = BeColorUsage.textSecondary,
                    )
                }
            }
            // getOrNull leaves the area below the tabs empty when the list is empty or the
            // remembered index no longer fits a newer list.
            packageList.getOrNull(selectedIndex)?.let {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = stringResource(id = R.string.text_main_benefit),
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(BeColorScheme.background)
                            .padding(start = 16.dp, end = 16.dp, top = 21.dp, bottom = 8.dp),
                        color = BeColorUsage.textPrimary,
                        style = BeTypography.headline,
                    )
                    // Each benefit is one row whose key and value columns share the width equally
                    // through weight(1f).
                    it.benefits.forEach { benefit ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 12.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            Text(
                                text = benefit.key,
                                modifier = Modifier.weight(1f),
                                color = BeColorUsage.textPrimary,
                                style = BeTypography.body,
                            )
                            Column(
                                modifier = Modifier.weight(1f),
                                horizontalAlignment = Alignment.End,
                            ) {
                                Text(
                                    text = benefit.value,
                                    color = BeColorUsage.textPrimary,
                                    textAlign = TextAlign.End,
                                    overflow = TextOverflow.Ellipsis,
                                    style = BeTypography.title,
                                )
                                // The secondary caption appears only for a non-empty subvalue, so
                                // rows without one stay one line tall on the right.
                                if (benefit.subvalue.isNotEmpty()) {
                                    Text(
                                        text = benefit.subvalue,
                                        color = BeColorUsage.textSecondary,
                                        textAlign = TextAlign.End,
                                        overflow = TextOverflow.Ellipsis,
                                        style = BeTypography.caption,
                                    )
                                }
                            }
                        }
                    }
                    // The detail link is drawn only when tncUrl is neither null nor empty. Its
                    // click passes the URL to the view model, and links that come back on
                    // tncEventsFlow are opened in onViewCreated.
                    if (it.tncUrl.isNullOrEmpty().not()) {
                        Text(
                            text = stringResource(id = R.string.text_view_insurance_benefit_detail),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp)
                                .clickable { model.openTnc(it.tncUrl) },
                            textAlign = TextAlign.Center,
                            style = BeTypography.title.copy(color = BeColorUsage.accent)
                        )
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, not
            // when the view is detached, which matches fragment view recreation.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // With no arguments this is null. With arguments that lack the key, getInt returns 0.
            // Either way, an id that matches no package falls back to the first tab.
            val id = arguments?.getInt("selectedId")
            setContent {
                MaterialTheme {
                    Surface(Modifier.fillMaxSize()) {
                        InsuranceBenefitScreen(viewModel, selectedId = id)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The collection runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed. requireActivity is called per event while the view is alive.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.tncEventsFlow.collect {
                openLink(it, requireActivity())
            }
        }
    }

    /**
     * Opens WebViewActivity with the URL, a fixed certificate title and the in-app link flag, then
     * plays a right-to-left slide.
     */
    private fun openWebView(url: String, activity: Activity) {
        Intent(activity, WebViewActivity::class.java).apply {
            putExtra("key_web_url", url)
            val titleIns = getString(R.string.trip_insurance_certificate)
            putExtra("key_title", titleIns)
            putExtra("skip_check_the_link_valid_if_its_from_in_app", true)
        }.let {
            activity.startActivity(it)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    // PDFs are shown through an embedded document viewer; other links go through the app's web deep link.
    private fun openLink(link: String, activity: Activity) {
        // Any link containing ".pdf" anywhere, including in its query, takes this path.
        if (link.contains(".pdf")) {
            var cleanUrl = link
            if (link.contains("/viewerng").not()) {
                cleanUrl = "https://drive.google.com/viewerng/viewer?embedded=true&url=${URLEncoder.encode(link, Charsets.UTF_8.name())}"
            }
            openWebView(cleanUrl, activity)
        } else {
            // Encoding keeps the link's own "?", "&" and "=" from being read as parameters of the
            // outer deep link.
            val url = URLEncoder.encode(link, Charsets.UTF_8.name())
            val deepLink = buildAppLink(url, "")
            coreCallback.openDeepLink(activity, deepLink)
        }
    }

    /**
     * Both values are inserted as given, so an empty title leaves the link ending in "&title=".
     */
    private fun buildAppLink(url: String, title: String) = "xyz.be.customer://web?url=$url&title=$title"
}
