/*
 * Shows a full-screen notice built from a RecipientErrors value: an image, a title and a body text
 * stacked in the centre, with a bottom bar holding a divider and one full-width primary button.
 * Nothing is kept as state; the screen only reads the fields of onClick1 and hands the button tap
 * to onClose.
 */
package xyz.be.delivery.ui.revampv2.form.list.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import xyz.be.core.data.remote.response.deliform.RecipientErrors
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.R
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * onClick1 only supplies display data (image, title, content); the button, which calls onClose, is
 * the only action this composable offers.
 */
@Composable
fun RecipientSubmitAfterExpired(onClick1: RecipientErrors, onClose: () -> Unit) {
  // Scaffold measures the bottom bar and passes its height in paddings; the body applies
  // padding(paddings) before its background, so the theme colour stops above the bar instead of
  // drawing under it.
  Scaffold(
    bottomBar = {
      Spacer(
        modifier = Modifier
          .height(1.dp)
          .fillMaxWidth()
          .background(BeColorV3.neutral.neutral25)
      )
      Column(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        // The row takes the standard background colour and wraps its height to the button, so the
        // bar is as tall as the button plus the column's 12dp vertical padding.
        Row(
          modifier = Modifier
            .background(BeColorV3.standard.white)
            .wrapContentHeight()
            .fillMaxWidth(),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.Top
        ) {
          // The tap only calls onClose and passes nothing back, so it cannot tell the caller which
          // error was shown.
          BeButton(
            ButtonUiState(
              type = ButtonType.PRIMARY,
              widthType = ButtonWidthType.FULL,
              state = ButtonState.DEFAULT,
              size = ButtonSize.MEDIUM,
              label = stringResource(R.string.da_hieu)
            ), onClick = {
              onClose.invoke()
            })
        }
      }
    }
  ) { paddings ->
    Column(
      modifier = Modifier
        .padding(paddings)
        .background(BeColorV3.themeColor.accent)
        .padding(horizontal = 16.dp)
        .fillMaxSize(),
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // Fixed at 96×96dp; beImage receives both the local drawable and onClick1.image, which may
      // be null.
      beImage(
        modifier = Modifier
          .width(96.dp)
          .height(96.dp),
        drawable = R.drawable.be_ics_picon_user_payor24,
        imageUrl = onClick1.image
      )

      Spacer(modifier = Modifier.height(24.dp))
      // A null title becomes empty text, but the 24dp and 12dp spacers stay, so the gap is still
      // reserved.
      Text(
        text = onClick1.title ?: "",
        style = BeTypography.titleStyle
      )
      Spacer(modifier = Modifier.height(12.dp))
      // Unlike the title, the body sets TextAlign.Center, so lines that wrap stay centred under
      // the image.
      Text(
        text = onClick1.content ?: "",
        style = BeTypograpphyV3.body.regularSmall,
        textAlign = TextAlign.Center
      )
    }
  }
}
