/*
 * Renders a home-screen entry card from a BeOneEntryPointUiState, and only when that state is
 * non-null and SUCCESS. BeOneSection adds the outer background and padding, then hands off to
 * BeOneSectionContent. BeOneSectionContent wraps a bordered Card around a Box that carries the
 * shimmer animation and a debounced click, which forwards the state's deeplink to the caller.
 * Inside the Box, BeOneRowContent lays out an async icon, a weighted text and BeOneEndContent.
 * BeOneEndContent shows either the balance with a chevron or a subscribe badge. The shimmer
 * modifier keeps the measured layout size in state and uses it to set the range of its infinite
 * sweep.
 */
package xyz.be.customer.newHome.viewHolders.compose

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import coil.compose.SubcomposeAsyncImage

import xyz.be.customer.newHome.uimodel.BeOneEntryPointUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.ultis.clickableDebounce

/**
 * Picks the trailing part of the row from showBalance: the balance text plus a chevron icon when
 * true, otherwise a white rounded badge holding the subscribe label.
 */
@Composable
private fun BeOneEndContent(showBalance : Boolean, balance : String) {
    if(showBalance) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            // The balance may wrap to two lines before it is cut with an ellipsis; the end and
            // bottom padding set it apart from the chevron and nudge it up against the icon.
            Text(modifier = Modifier.padding(end = 6.dp, bottom = 2.dp),
                text = balance,
                style = BeTypography.balanceStyle,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                color = BeColorScheme.contentColor,
                )
            Icon(
                painter = painterResource(id = xyz.be.customer.R.drawable.be_ics_picon_arrows_chevron_right24),
                contentDescription = null,
                tint = BeColorScheme.contentColor
            )
        }
    } else {
        val subscribeText = stringResource(id = xyz.be.customer.R.string.be_one_subscribe)
        // Measures the subscribe label as one line in pixels with the bold subscribeStyle, then converts it
        // to dp. For example, 150px at density 2 gives 75dp, so the Text is given 79dp once the
        // 4dp below is added.
        val intrinsicSize = with(LocalDensity.current) { rememberTextMeasurer()
            .measure(AnnotatedString(subscribeText), style = BeTypography.subscribeStyle.copy(fontWeight = FontWeight.Bold), maxLines = 1).size.width.toDp() }
        Box(modifier = Modifier.background(colorResource(id = xyz.be.customer.R.color.white), RoundedCornerShape(6.dp)).padding(start = 6.dp, top = 5.dp, end = 6.dp, bottom = 6.dp),
            contentAlignment = Alignment.TopStart) {
            Text(
                text = subscribeText,
                textAlign = TextAlign.Center,
                style = BeTypography.subscribeStyle.copy(fontWeight = FontWeight.Bold),
                modifier = Modifier.width(intrinsicSize + 4.dp))
        }
    }
}

@Composable
private fun BeOneRowContent(state : BeOneEntryPointUiState){
    Row(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // Loads state.icon into a fixed 26x28dp slot, so the row keeps its height while loading. A
        // 20dp spinner shows until the image arrives, and the default action drawable shows if
        // loading fails.
        SubcomposeAsyncImage(
            model = state.icon, contentDescription = null,
            modifier = Modifier
                .width(26.dp)
                .height(28.dp),
            loading = {
                CircularProgressIndicator(
                    modifier = Modifier.width(20.dp).height(20.dp)
                )
            },
            error = { Image(painter = painterResource(id = xyz.be.customer.R.drawable.ic_be_action_default_icon), contentDescription = null) },
        )
        // weight(1f) gives the text all the width left after the icon and end content have taken
        // their natural sizes. Long content therefore wraps to two lines and then ellipsizes
        // rather than pushing the balance off the row.
        Text(modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
            text = state.content,
            maxLines = 2,
            style = BeTypography.contentStyle,
            overflow = TextOverflow.Ellipsis,
            color = BeColorScheme.contentColor,
        )
        BeOneEndContent(state.isShowBalance, state.balance)
    }
}

/**
 * Thin wrapper over a Material3 Card with 16dp corners and a 1dp border in the given color; the
 * content lambda runs in the Card's ColumnScope.
 */
@Composable
private fun BeOneSectionBorder(modifier : Modifier = Modifier, color: Color, content: @Composable ColumnScope.() -> Unit){
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        border = BorderStroke(width = 1.dp, color = color),
        content = content
    )
}

@Composable
private fun BeOneSectionContent(state : BeOneEntryPointUiState, onSectionClicked: (String) -> Unit){
    BeOneSectionBorder(modifier = Modifier.wrapContentSize(),
        color = colorResource(id = xyz.be.customer.R.color.be_one_section_background_color),
    ) {
        // The 2dp padding comes before the shimmer, so the background and highlight stay inside
        // the 1dp border. The click is chained after the shimmer, so it covers the same padded
        // area.
        Box(
            modifier = Modifier
                .padding(2.dp)
                .fillMaxWidth()
                .wrapContentHeight()
                .shimmerEffect(
                    color = colorResource(id = xyz.be.customer.R.color.be_one_section_background_color),
                    highlightColor = colorResource(id = xyz.be.customer.R.color.background),
                    highlightAlpha = 0.4f,
                    shape = RoundedCornerShape(16.dp)
                )
                .clickableDebounce(onClick = {
                    // The deeplink is passed through unchanged; the caller decides how to open it.
                    onSectionClicked.invoke(state.deeplink)
                }),
            contentAlignment = Alignment.TopStart
        ) {
            BeOneRowContent(state)
        }
    }
}

@Composable
fun BeOneSection(state: BeOneEntryPointUiState?, contentPadding: PaddingValues = PaddingValues(0.dp), backgroundColor : Color = BeColorScheme.contentColor, onSectionClicked: (String) -> Unit) {
    // A null state composes nothing and takes no space.
    if(state != null){
        when(state.state) {
            // DISABLE, LOADING and ERROR all render nothing, so no placeholder is shown; only
            // SUCCESS produces visible content.
            BeOneEntryPointUiState.UiState.DISABLE -> {}
            BeOneEntryPointUiState.UiState.LOADING -> {}
            BeOneEntryPointUiState.UiState.ERROR -> {}
            BeOneEntryPointUiState.UiState.SUCCESS -> {
                // The background comes before the padding, so the contentPadding area is filled
                // with backgroundColor too.
                Box(modifier = Modifier
                    .background(backgroundColor)
                    .padding(contentPadding),
                    contentAlignment = Alignment.TopStart){
                    BeOneSectionContent(state = state, onSectionClicked)
                }
            }
        }
    }
}

// Paints the background and sweeps a highlight gradient across it in an endless loop.
private fun Modifier.shimmerEffect(color: Color, highlightColor: Color, highlightAlpha : Float, shape: Shape) = composed {
    // The size starts at zero and is set by onGloballyPositioned after the first layout, so the
    // first sweep runs from 0 to 0. Once the size is known, the animation's bounds follow it.
    var size by remember { mutableStateOf(IntSize.Zero) }
    val transition = rememberInfiniteTransition()
    // With a width of 300px, the offset moves linearly from -600 to 600 over 2200ms. It then
    // restarts from -600, which is the default repeat mode of infiniteRepeatable.
    val startOffsetX by transition.animateFloat(
        initialValue = -2 * size.width.toFloat(),
        targetValue = 2 * size.width.toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 2200, easing = LinearEasing)
        ))
     // The shaped background is painted first, then the content, then the gradient. The clip sits
     // last in the chain, so it applies to the children drawn through drawContent.
     this
        .background(color, shape)
        .onGloballyPositioned { size = it.size }
        .drawWithContent {
            // Drawing the content first puts the highlight on top of the row's icon and text.
            drawContent()
            // The gradient runs from startOffsetX to startOffsetX plus the width horizontally, and
            // from the top to the bottom. This makes the band diagonal, and it slides across the
            // box as startOffsetX changes.
            drawRect(
                brush = Brush.linearGradient(
                    colorStops = *arrayOf(
                        .48f to Color.Transparent,
                        .5f to highlightColor.copy(highlightAlpha),
                        .52f to Color.Transparent,
                    ),
                    start = Offset(startOffsetX, 0f),
                    end = Offset(startOffsetX + size.width.toFloat(), size.height.toFloat())
                )
            )
        }
        .clip(shape)
}
