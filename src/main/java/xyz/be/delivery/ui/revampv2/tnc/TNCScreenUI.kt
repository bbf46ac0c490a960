/*
 * The service terms screen: the title, the sections of goods that may not be sent (headlines,
 * size packages and forbidden items), the read-the-terms line whose link opens the full terms, and
 * the button that accepts them. While the texts load only a progress indicator is shown.
 */
package xyz.be.delivery.ui.revampv2.tnc

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.clickable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun TNCScreenUI(model: TNCModel) {
    val state by model.state.collectAsStateWithLifecycle()
    // The delegated state is copied into a local so that the Success branch can smart-cast it and
    // read current.data; the delegate itself cannot be smart-cast.
    when (val current = state) {
        TNCState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }

        is TNCState.Success -> {
            val data = current.data
            Column(Modifier.fillMaxSize()) {
                Text(
                    text = data.screenTitle,
                    style = BeTypography.title.copy(color = BeColorUsage.textPrimary),
                    modifier = Modifier.padding(16.dp)
                )
                // weight(1f) gives the list all the height the title, the read line and the button
                // leave free, so those two stay pinned below it however many items there are.
                LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth()) {
                    // Each TncData is drawn by its own kind, in the order the list holds them.
                    items(data.tncData) { item -> TncItem(item) }
                }
                val read = data.readTncText
                // The whole line is one clickable Text, so a tap anywhere on it opens the terms,
                // not only on the styled link part; with an empty tncUrl the click is disabled.
                Text(
                    text = buildAnnotatedString {
                        // Examples: with fullText "Read the terms here" and hyperlinkText "terms",
                        // start is 9. The line is then drawn as "Read the ", then "terms" in the
                        // link colour, then " here" from index 14.
                        val start = read.fullText.indexOf(read.hyperlinkText)
                        // An empty hyperlinkText would match at index 0 and style nothing, and a
                        // missing one gives -1, so both just print the plain sentence.
                        if (read.hyperlinkText.isEmpty() || start < 0) {
                            append(read.fullText)
                        } else {
                            append(read.fullText.substring(0, start))
                            withStyle(SpanStyle(color = BeColorUsage.textLink)) { append(read.hyperlinkText) }
                            append(read.fullText.substring(start + read.hyperlinkText.length))
                        }
                    },
                    style = BeTypography.body.copy(color = BeColorUsage.textSecondary),
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .clickable(enabled = read.tncUrl.isNotEmpty()) { model.onLinkClick(read.tncUrl) }
                )
                // The button always submits true; this screen has no decline path of its own.
                Button(
                    onClick = { model.submit(true) },
                    modifier = Modifier.fillMaxWidth().padding(16.dp)
                ) {
                    Text(text = stringResource(R.string.da_hieu))
                }
            }
        }
    }
}

/**
 * Headlines get their own padded subtitle style; the two icon kinds share one row layout.
 */
@Composable
private fun TncItem(item: TncData) {
    when (item) {
        is TncData.HeadLine -> Text(
            text = item.text,
            style = BeTypography.subtitle.copy(color = BeColorUsage.textPrimary),
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp)
        )

        is TncData.Package -> TncIconRow(item.icon, item.text)
        is TncData.UnAllowItem -> TncIconRow(item.icon, item.text)
    }
}

@Composable
private fun TncIconRow(icon: String, text: String) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The icon is loaded from the item's url string at a fixed 24dp, so rows keep one height
        // whatever the image size.
        beImage(modifier = Modifier.size(24.dp), url = icon)
        Text(text = text, style = BeTypography.body.copy(color = BeColorUsage.textPrimary))
    }
}
