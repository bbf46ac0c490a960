/*
 * Renders a full-screen empty state for the form list from a TncUtil value. A Scaffold pins a
 * full-width primary button in its bottom bar, and each tap on it calls the caller's onClick.
 * Above it, a scrolling column shows a 16:9 remote banner, a centred title, and one icon-and-text
 * row per content entry. A null banner or title becomes an empty string and null content becomes
 * an empty list, so the screen still builds when data is missing.
 */
package xyz.be.delivery.ui.revampv2.form.list.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.home.ui.model.TncUtil
import xyz.be.new_core_ui.common.ImageResourceType
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.components.image.BeImage
import xyz.be.new_core_ui.components.image.ImageType
import xyz.be.new_core_ui.components.image.ImageUiState
import xyz.be.new_core_ui.components.image.ImageWidthType
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * The opt-in is needed because testTagsAsResourceId is an experimental Compose UI API.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun DeliFormFullEmpty(
  data: TncUtil,
  onClick: () -> Unit,
) {
  // The button sits in bottomBar rather than in the list, so it stays fixed while the content
  // scrolls.
  Scaffold(
    bottomBar = {
      Box(
        modifier = Modifier
          .semantics { testTagsAsResourceId = true }
          .testTag("btnSubmit")
          .fillMaxWidth()
          .background(color = BeColorV3.instance.themeColor.accent)
          .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp),
        contentAlignment = Alignment.TopStart,
      ) {
        // The button state is always DEFAULT, so it is never shown as disabled or loading here.
        BeButton(
          uiState = ButtonUiState(
            state = ButtonState.DEFAULT,
            label = stringResource(R.string.text_create_form_now),
            category = ButtonCategory.LABEL,
            type = ButtonType.PRIMARY,
            size = ButtonSize.MEDIUM,
            widthType = ButtonWidthType.FULL,
          ),
          onClick = { onClick() },
        )
      }
    },

    ) {
    // The background comes before the paddings, so its colour fills the whole area. The Scaffold
    // padding (it) is applied before the 16dp margin, which keeps the last rows clear of the
    // bottom bar.
    LazyColumn(
      modifier = Modifier
        .background(color = BeColorV3.instance.themeColor.accent)
        .padding(it)
        .padding(16.dp),
    ) {
      // Each item includes its own trailing spacer, so the gaps (24dp after the banner, 16dp after
      // the title) scroll with the content.
      item {
        BeImage(
          uiState = ImageUiState(
            widthType = ImageWidthType.FLEX,
            resourceType = ImageResourceType.REMOTE,
            imageUrl = data.banner ?: "",
            type = ImageType.RATIO_16_9,
          ),
        )
        Spacer(modifier = Modifier.height(height = 24.dp))
      }
      item {
        Text(
          modifier = Modifier.fillMaxWidth(),
          text = data.title ?: "",
          textAlign = TextAlign.Center,
          style = BeTypography.titleStyle,
        )
        Spacer(modifier = Modifier.height(height = 16.dp))
      }
      // The rows have no keys, so the list tracks them by position.
      items(
        items = data.content.orEmpty(),
      ) { uiContent ->
        Row(
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.Start,
        ) {
          // A fixed 20dp width with a 1:1 ratio gives a 20 by 20 dp icon.
          BeImage(
            uiState = ImageUiState(
              widthType = ImageWidthType.FIX,
              width = 20.dp,
              resourceType = ImageResourceType.REMOTE,
              imageUrl = uiContent.image,
              type = ImageType.RATIO_1_1,
            ),
          )
          // weight(1f) gives the text all the row width left after the icon. Long titles therefore
          // wrap instead of pushing the icon out.
          Text(
            modifier = Modifier
              .weight(1f)
              .padding(start = 8.dp),
            text = uiContent.title,
          )
        }
        // The 12dp gap follows every row, including the last one.
        Spacer(modifier = Modifier.height(height = 12.dp))
      }
    }
  }
}
