/*
 * Renders a full-screen confirmation after recipient details are submitted, driven only by one
 * RecipientData and a close callback. The Scaffold's bottom bar holds a one-pixel divider and a
 * single full-width primary button whose only action is onClose. The content area stacks a tinted
 * success icon, the title, the description and a bordered card that summarises the sender and the
 * delivery recipient in two Cell rows. Every nullable field of data is read with an empty-string
 * fallback, so missing values show as blank text instead of failing. The composable holds no state
 * and recomposes purely from its two parameters.
 */
package xyz.be.delivery.ui.revampv2.form.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.core.data.remote.response.deliform.RecipientData
import xyz.be.core.ui.core.ui.cell.Cell
import xyz.be.core.ui.core.ui.dash.DashLine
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
 * The screen never dismisses itself: tapping the button only invokes onClose, so the caller must
 * do any navigation or dismissal inside that lambda.
 */
@Composable
fun RecipientSubmitSuccess(
    data : RecipientData,
    onClose : () -> Unit
) {
         // The content lambda's padding parameter covers the bottom bar's height and is applied
         // first in the content Column. Because it comes before background and fillMaxSize, the
         // themed background stops at the bar and the card cannot be drawn underneath the button.
         Scaffold(
             bottomBar = {
                 Spacer(
                     modifier = Modifier
                         .height(1.dp)
                         .fillMaxWidth()
                         .background(BeColorV3.instance.neutral.neutral50)
                 )
                 Column(
                     modifier = Modifier
                         .padding(horizontal = 16.dp, vertical = 12.dp),
                     verticalArrangement = Arrangement.Top,
                     horizontalAlignment = Alignment.Start
                 ) {
                     // The surface background sits behind the button. fillMaxWidth lets a
                     // FULL-width button stretch across the bar minus the parent Column's 16dp on
                     // each side; on a 360dp screen that leaves 328dp.
                     Row(
                         modifier = Modifier
                             .background(BeColorV3.instance.standard.white)
                             .wrapContentHeight()
                             .fillMaxWidth(),
                         horizontalArrangement = Arrangement.Start,
                         verticalAlignment = Alignment.Top
                     ) {
                         // The label comes from a string resource, so it follows the app's locale.
                         // The click lambda forwards to onClose without any other work.
                         BeButton(
                             uiState = ButtonUiState(
                                 type = ButtonType.PRIMARY,
                                 widthType = ButtonWidthType.FULL,
                                 state = ButtonState.DEFAULT,
                                 size = ButtonSize.MEDIUM,
                                 label = stringResource(R.string.da_hieu)
                             ),
                             onClick = {
                                 onClose()
                             }
                         )
                     }
                 }
             },
             content = {
                 Column(
                     modifier = Modifier
                         .padding(it)
                         .background(BeColorV3.instance.themeColor.accent)
                         .fillMaxSize(),
                     verticalArrangement = Arrangement.Top,
                     horizontalAlignment = Alignment.CenterHorizontally
                 ) {
                     // A tint filter recolours the check-circle drawable with the theme's success
                     // icon colour, so the drawable's own colours are not what appears on screen.
                     val imgTint = ColorFilter.tint(BeColorV3.instance.iconColor.success)
                     // With 29dp of top padding and a 66dp by 66dp box, the icon's bottom edge
                     // sits 95dp below the top of the content area, before the 16dp spacer.
                     beImage(
                         modifier = Modifier
                             .padding(top = 29.dp)
                             .width(66.dp)
                             .height(66.dp),
                         resId = R.drawable.be_ics_picon_user_interface_checkcircle,
                         tint = imgTint
                     )
                     // Fixed spacers (16dp here, 12dp below) set the vertical rhythm, because the
                     // Column uses Arrangement.Top and adds no gaps of its own.
                     Spacer(modifier = Modifier.height(16.dp))
                     // A null title renders as an empty Text. No textAlign is set, so the parent
                     // Column centres the Text node itself, but a title that wraps onto several
                     // lines is start-aligned inside it.
                     Text(
                         text = data.title ?: "",
                         modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                         style = BeTypography.title
                     )
                     Spacer(modifier = Modifier.height(12.dp))
                     // Unlike the title, the description is centred line by line, so wrapped
                     // description lines stay symmetric under the icon. A null desc renders as an
                     // empty string.
                     Text(
                         text = data.desc ?: "",
                         modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                         style = BeTypograpphyV3.body.semiboldSmall,
                         textAlign = TextAlign.Center,
                     )
                     // Modifier order makes the first padding an outer margin and the second an
                     // inner inset, with the rounded 8dp border drawn between them. The border
                     // adds no layout space, so card content starts 16 + 12 = 28dp from the screen
                     // edge.
                     Column(
                         modifier = Modifier
                             .padding(16.dp)
                             .border(
                                 1.dp,
                                 BeColorV3.instance.neutral.neutral100,
                                 shape = RoundedCornerShape(8.dp)
                             )
                             .padding(12.dp),
                         verticalArrangement = Arrangement.Top,
                         horizontalAlignment = Alignment.Start
                     ) {
                         // This is the sender row. The start slot stacks the pickup icon above a
                         // short dashed line, and the content slot shows senderName on one line,
                         // ellipsised. The subtitle slot is empty and the start padding is 36dp.
                         // The step value 1 differs from the null passed to the
                         // recipient Cell below.
                         Cell(
                             modifier = Modifier,
                             step = 1,
                             image = {
                                 Column(
                                     verticalArrangement = Arrangement.Bottom,
                                     horizontalAlignment = Alignment.CenterHorizontally,
                                     modifier = Modifier
                                 ) {
                                     // The pickup icon is 24 by 24, the same size as the delivery
                                     // icon in the next row, so both icons line up in one column.
                                     beImage(
                                         resId = R.drawable.be_ics_illicon_colored_pad_pickup,
                                         width = 24,
                                         height = 24
                                     )
                                     if (true) {
                                         // This 1dp wide, 17dp tall dash sits under the pickup
                                         // icon and runs down toward the recipient row's 11dp
                                         // dash, so the two rows read as one connected route.
                                         DashLine(
                                             modifier = Modifier
                                                 .width(1.dp)
                                                 .height(17.dp),
                                             color = BeColorV3.instance.neutral.neutral100
                                         )
                                     }
                                 }
                             },
                             title = {
                                 Text(
                                     modifier = Modifier.testTag("btnAddressName"),
                                     text = data.senderName ?: "",
                                     style = BeTypograpphyV3.label.semiboldSmall
                                         .copy(color = BeColorV3.instance.textColor.primary),
                                     maxLines = 1,
                                     overflow = TextOverflow.Ellipsis
                                 )
                             },
                             subtitle = { },
                             stepPadding = PaddingValues(
                                 start = 36.dp,
                                 bottom = 0.dp,
                                 top = 0.dp
                             ),
                             verticalAlignment = Alignment.Top
                         )

                         // This is the delivery recipient row. Name and phone share one line in
                         // the content slot, the address fills the subtitle, and the start slot
                         // holds a dash above the delivery icon. Its start padding is also 36dp,
                         // so the text lines up with the sender name.
                         Cell(
                             modifier = Modifier,
                             step = null,
                             image = {
                                 Column(
                                     verticalArrangement = Arrangement.Bottom,
                                     horizontalAlignment = Alignment.CenterHorizontally,
                                     modifier = Modifier
                                 ) {
                                     if (true) {
                                         // The start Column uses Arrangement.Bottom, so this 11dp
                                         // dash sits directly above the delivery icon and meets
                                         // the sender row's dash.
                                         DashLine(
                                             modifier = Modifier
                                                 .width(1.dp)
                                                 .height(11.dp),
                                             color = BeColorV3.instance.neutral.neutral100
                                         )
                                     }
                                     val id =
                                         if (false) R.drawable.be_ics_illicon_colored_pad_pickup else {
                                             R.drawable.be_ics_illicon_colored_pad_delivery
                                         }
                                     // The delivery icon is drawn at 24 by 24 below the dash,
                                     // matching the pickup icon above.
                                     beImage(
                                         resId = id,
                                         width = 24,
                                         height = 24
                                     )
                                     if (false) {
                                         DashLine(
                                             modifier = Modifier
                                                 .width(1.dp)
                                                 .height(28.dp),
                                             color = BeColorV3.instance.neutral.neutral100
                                         )
                                     }
                                 }
                             },
                             title = {
                                 Row(
                                     modifier = Modifier
                                         .weight(1f, false)
                                         .padding(top = 8.dp),
                                     horizontalArrangement = Arrangement.Start,
                                     verticalAlignment = Alignment.Top
                                 ) {
                                     // Name and phone both use weight(1f, false). Each is capped
                                     // at half the row's width but may shrink below it, and space
                                     // one leaves unused is not handed to the other. In a 300dp
                                     // row, a 200dp name is cut to 150dp with an ellipsis even
                                     // when the phone needs only 80dp.
                                     Text(
                                         text = data.delivery?.name ?: "",
                                         modifier = Modifier
                                             .padding(end = 4.dp)
                                             .weight(1f, false),
                                         style = BeTypograpphyV3.label.semiboldSmall,
                                         maxLines = 1,
                                         overflow = TextOverflow.Ellipsis
                                     )
                                     // The bar is part of the string literal, so a null phoneNo
                                     // still shows a lone "|" after the name. The 4dp end padding
                                     // counts inside this Text's half-width cap.
                                     Text(
                                         text = "|${data.delivery?.phoneNo ?: ""}",
                                         modifier = Modifier
                                             .padding(end = 4.dp)
                                             .weight(1f, false),
                                         style = BeTypograpphyV3.label.semiboldSmall,
                                         maxLines = 1,
                                         overflow = TextOverflow.Ellipsis
                                     )
                                 }
                             },
                             subtitle = {
                                 Text(
                                     text = data.delivery?.address ?: "",
                                     modifier = Modifier
                                         .padding(end = 4.dp)
                                         .weight(1f, false),
                                     style = BeTypograpphyV3.body.regularSmall
                                         .copy(color = BeColorV3.instance.textColor.secondary),
                                     maxLines = 1,
                                     overflow = TextOverflow.Ellipsis
                                 )
                             },
                             stepPadding = PaddingValues(
                                 start = 36.dp,
                                 top = 0.dp
                             ),
                             verticalAlignment = Alignment.Top
                         )
                     }
                 }
             }
         )
}
