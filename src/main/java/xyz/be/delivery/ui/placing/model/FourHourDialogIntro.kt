/*
 * The bottom sheet that introduces batch (four-hour) delivery on the tracking screen: the intro's
 * title in the sheet's header, its picture, headline and description below.
 */
package xyz.be.delivery.ui.placing.model

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import xyz.be.delivery.ui.main.revamp.booking.model.TwoHourIntro
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetUiState

/** Builds the sheet for [intro]; [onDismiss] runs when the sheet goes away. */
fun getFourHourDialogIntro(context: Context, intro: TwoHourIntro, onDismiss: () -> Unit): BeBottomSheet =
    BeBottomSheet.newInstance()
        .setUiState(BottomSheetUiState(title = intro.title))
        .setDismissCallback(onDismiss)
        .setContent {
            Column(Modifier.fillMaxWidth().padding(16.dp)) {
                if (intro.url.isNotEmpty()) {
                    AsyncImage(
                        model = intro.url,
                        contentDescription = intro.headline,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                Text(intro.headline, style = MaterialTheme.typography.titleMedium)
                Text(
                    intro.description,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.padding(top = 8.dp)
                )
            }
        }
