/*
 * Renders a configurable button: the public entry point picks one of four private layouts (icon
 * then label, label then icon, label only, icon only) from the category in a ButtonUiState, and
 * every layout turns the same state fields into size, padding, colors, elevation and shape through
 * the small lookup functions at the end. Each layout keeps a MutableInteractionSource that is both
 * fed by the click handler and watched for press state, so pressing changes the background and
 * icon colors instead of showing a ripple. Clicks go to onClick only in the DEFAULT state and to
 * onDisabledClick in LOADING or DISABLE, with an optional time-based debounce. In LOADING the
 * normal content is made invisible and a stepped rotating loader icon is drawn on top of it. Two
 * semantics properties expose the test tag and the interactive flag to UI tests.
 */
package xyz.be.new_core_ui.components.button

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import xyz.be.new_core_ui.R
import xyz.be.new_core_ui.common.CenterText
import xyz.be.new_core_ui.common.IconType
import xyz.be.new_core_ui.common.getPainterResource
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.shadow.BeShadow
import xyz.be.new_core_ui.foundation.typography.BeTypography
import kotlin.math.floor

/**
 * BeButton - Comprehensive button component supporting 4 categories and accessibility
 *
 * Supported categories:
 * - Icon + Label: Icon followed by text
 * - Label + Icon: Text followed by icon
 * - Label only: Text only
 * - Icon only: Icon only,
 *
 * @param uiState Model containing all button configuration
 * @param onDisabledClick, Only use when button are in Loading or Disable State
 * @param onClick Callback when button is clicked and enabled
 */
@Composable
fun BeButton(
  uiState: ButtonUiState,
  onDisabledClick: (() -> Unit)? = null,
  onClick: () -> Unit
) {
  // The when covers every ButtonCategory, so adding a category fails to compile until a layout is
  // chosen here. The four layouts repeat the same sizing, color and click logic, so a change to
  // one branch usually has to be made in all four.
  when (uiState.category) {
    ButtonCategory.ICON_LABEL -> BeIconLabelButton(
      uiState = uiState,
      onDisabledClick = onDisabledClick,
      onClick = onClick
    )

    ButtonCategory.LABEL_ICON -> BeLabelIconButton(
      uiState = uiState,
      onDisabledClick = onDisabledClick,
      onClick = onClick
    )

    ButtonCategory.LABEL -> BeLabelButton(
      uiState = uiState,
      onDisabledClick = onDisabledClick,
      onClick = onClick
    )

    ButtonCategory.ICON -> BeIconButton(
      uiState = uiState,
      onDisabledClick = onDisabledClick,
      onClick = onClick
    )
  }
}

/**
 * Button with icon followed by text
 */
@Composable
private fun BeIconLabelButton(
  uiState: ButtonUiState,
  onDisabledClick: (() -> Unit)?,
  onClick: () -> Unit
) {
  // The same source is passed to clickable and read through collectIsPressedAsState. That link is
  // what lets a press change the colors, because clickable is given no indication.
  val interactionSource = remember { MutableInteractionSource() }
  val buttonHeight = getButtonHeight(uiState.size)
  val buttonPadding = getButtonPadding(uiState)
  val iconLabelSpacing = getIconSpacing(uiState.size)
  val textStyle = getTextStyle(uiState.size)
  val contentColor = getLabelColor(uiState.type, uiState.state)
  val iconSize = getIconSize(uiState.size)
  // The interactive flag is true only for DEFAULT. It decides which callback a click reaches and
  // whether the pressed colors may be used.
  val isInteractive = isInteractive(uiState.state)
  val isLoading = uiState.state == ButtonState.LOADING
  // LOADING uses alpha 0 instead of removing the icon and label, so they still take up layout
  // space and the button keeps its size while the loader is drawn over them.
  val contentAlpha = if (isLoading) 0f else 1f

  // Width type handling
  val widthModifier = when (uiState.widthType) {
    // FIXED only sets the height; the width wraps the Row content plus the horizontal padding.
    // FULL also stretches the button to the parent's width.
    ButtonWidthType.FIXED -> Modifier.height(buttonHeight)
    ButtonWidthType.FULL -> Modifier
      .height(buttonHeight)
      .fillMaxWidth()
  }

  // Handle icon color
  val isPressed by interactionSource.collectIsPressedAsState()
  // When keepIconColor is set, the icon gets Color.Unspecified, which makes the local Icon draw
  // its resource without a tint. Otherwise the color depends on press state, category, type and
  // state.
  val iconColor =
    if (uiState.keepIconColor) Color.Unspecified else getContentColor(isPressed, uiState.category, uiState.type, uiState.state)

  // A pressed look is shown only when the button is interactive, so a pressed LOADING or DISABLE
  // button keeps its resting color. LOADING uses the default color, not the disabled one.
  val backgroundColor = if (isPressed && isInteractive) {
    getPressedColor(uiState.type)
  } else {
    when (uiState.state) {
      ButtonState.DEFAULT, ButtonState.LOADING -> getDefaultColor(uiState.type)
      ButtonState.DISABLE -> getDisabledColor(uiState.type)
    }
  }

  // This holds the time of the last click that was let through. It is remembered per button
  // instance, starts at 0 so the first click always passes, and is shared by the enabled and
  // disabled branches below.
  var lastClickTime by remember { mutableStateOf(0L) }

  Card(
    modifier = widthModifier
      .clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = {
          if (isInteractive) {
            // Handle enabled state clicks
            if (uiState.enableDebounceClick) {
              val currentTime = System.currentTimeMillis()
              // The comparison is strict. With debounceTimeMls = 500, a click 300 ms after the
              // last accepted one is dropped, a click exactly 500 ms later is also dropped, and
              // one 600 ms later fires and becomes the new reference time.
              if (currentTime - lastClickTime > uiState.debounceTimeMls) {
                onClick()
                lastClickTime = currentTime
              }
            } else {
              onClick()
            }
          } else {
            // Handle disabled state clicks
            if (uiState.enableDebounceClick) {
              val currentTime = System.currentTimeMillis()
              // The disabled branch updates lastClickTime even when onDisabledClick is null. A
              // burst of taps while disabled therefore also delays the next accepted click after
              // the state returns to DEFAULT.
              if (currentTime - lastClickTime > uiState.debounceTimeMls) {
                onDisabledClick?.invoke()
                lastClickTime = currentTime
              }
            } else {
              onDisabledClick?.invoke()
            }
          }
        }
      )
      .semantics {
        // These are the custom semantics keys declared further down, which let tests find the
        // button by tag and check whether it accepts clicks.
        testTag = uiState.testTag
        isEnable = isInteractive
      },
    shape = RoundedCornerShape(getCornerRadius(uiState.size)),
    backgroundColor = backgroundColor,
    elevation = getElevation(uiState.type)
  ) {
    // The Box stacks the loader on top of the padded Row. Because both are centered, the spinner
    // sits in the middle of the invisible content.
    Box(
      contentAlignment = Alignment.Center,
    ) {
      Row(
        modifier = Modifier.padding(buttonPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
      ) {
        // Icon first

        if (uiState.iconType == IconType.LOCAL) {
          // LOCAL icons come from getPainterResource with iconRes and are tinted through Icon's
          // tint. Any other icon type is loaded from iconUrl with Coil.
          Icon(
            painter = getPainterResource(uiState.iconRes),
            contentDescription = "",
            tint = iconColor,
            modifier = Modifier
              .width(iconSize)
              .height(iconSize)
              .alpha(contentAlpha)
          )
        } else {
          // The remote image gets its color through a ColorFilter instead of a tint parameter (no
          // filter when keepIconColor, so it keeps its own colors), and it uses the same size and
          // alpha as the local icon so both kinds lay out the same way.
          AsyncImage(
            model = uiState.iconUrl,
            contentDescription = "",
            modifier = Modifier
              .width(iconSize)
              .height(iconSize)
              .alpha(contentAlpha),
            colorFilter = if (uiState.keepIconColor) null else ColorFilter.tint(iconColor),
          )
        }

        // The gap between icon and label grows with size: 4.dp up to MEDIUM and 8.dp for LARGE and
        // BIG.
        Spacer(modifier = Modifier.width(iconLabelSpacing))

        // Text second
        CenterText(
          text = uiState.label,
          style = textStyle,
          color = contentColor,
          modifier = Modifier.alpha(contentAlpha)
        )
      }

      // The loader is drawn after the Row inside the Box, so it paints on top of the hidden
      // content.
      if (isLoading) {
        CustomProgressIndicator(uiState.size)
      }

    }
  }
}

/**
 * Button with text followed by icon
 */
@Composable
private fun BeLabelIconButton(
  uiState: ButtonUiState,
  onDisabledClick: (() -> Unit)?,
  onClick: () -> Unit
) {
  // This layout computes the same values as the icon-then-label layout. Only the order of the
  // children inside the Row differs, and getButtonPadding gives it mirrored LARGE padding.
  val interactionSource = remember { MutableInteractionSource() }
  val buttonHeight = getButtonHeight(uiState.size)
  val buttonPadding = getButtonPadding(uiState)
  val iconLabelSpacing = getIconSpacing(uiState.size)
  val textStyle = getTextStyle(uiState.size)
  val contentColor = getLabelColor(uiState.type, uiState.state)
  val iconSize = getIconSize(uiState.size)
  val isInteractive = isInteractive(uiState.state)
  val isLoading = uiState.state == ButtonState.LOADING
  val contentAlpha = if (isLoading) 0f else 1f

  // Width type handling
  val widthModifier = when (uiState.widthType) {
    ButtonWidthType.FIXED -> Modifier.height(buttonHeight)
    ButtonWidthType.FULL -> Modifier
      .height(buttonHeight)
      .fillMaxWidth()
  }

  // Handle icon color
  val isPressed by interactionSource.collectIsPressedAsState()
  val iconColor =
    if (uiState.keepIconColor) Color.Unspecified else getContentColor(isPressed, uiState.category, uiState.type, uiState.state)

  val backgroundColor = if (isPressed && isInteractive) {
    getPressedColor(uiState.type)
  } else {
    when (uiState.state) {
      ButtonState.DEFAULT, ButtonState.LOADING -> getDefaultColor(uiState.type)
      ButtonState.DISABLE -> getDisabledColor(uiState.type)
    }
  }

  var lastClickTime by remember { mutableStateOf(0L) }

  // The click handling matches the icon-then-label layout, including a single lastClickTime shared
  // by the enabled and disabled paths.
  Card(
    modifier = widthModifier
      .clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = {
          if (isInteractive) {
            // Handle enabled state clicks
            if (uiState.enableDebounceClick) {
              val currentTime = System.currentTimeMillis()
              if (currentTime - lastClickTime > uiState.debounceTimeMls) {
                onClick()
                lastClickTime = currentTime
              }
            } else {
              onClick()
            }
          } else {
            // Handle disabled state clicks
            if (uiState.enableDebounceClick) {
              val currentTime = System.currentTimeMillis()
              if (currentTime - lastClickTime > uiState.debounceTimeMls) {
                onDisabledClick?.invoke()
                lastClickTime = currentTime
              }
            } else {
              onDisabledClick?.invoke()
            }
          }
        }
      )
      .semantics {
        testTag = uiState.testTag
        isEnable = isInteractive
      },
    shape = RoundedCornerShape(getCornerRadius(uiState.size)),
    backgroundColor = backgroundColor,
    elevation = getElevation(uiState.type)
  ) {
    Box(
      contentAlignment = Alignment.Center,
    ) {
      // The label comes first here. For LARGE the padding is 15.dp at the start and 12.dp at the
      // end, the reverse of the icon-first layout, so the wider side is always the label side.
      Row(
        modifier = Modifier
          .padding(buttonPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
      ) {
        // Text first
        CenterText(
          text = uiState.label,
          style = textStyle,
          color = contentColor,
          modifier = Modifier.alpha(contentAlpha)
        )

        // This uses the same size-based spacing as the icon-first layout, so swapping the category
        // moves the icon without changing the gap.
        Spacer(modifier = Modifier.width(iconLabelSpacing))

        // Icon second
        if (uiState.iconType == IconType.LOCAL) {
          Icon(
            painter = getPainterResource(uiState.iconRes),
            contentDescription = "",
            tint = iconColor,
            modifier = Modifier
              .width(iconSize)
              .height(iconSize)
              .alpha(contentAlpha)
          )
        } else {
          AsyncImage(
            model = uiState.iconUrl,
            contentDescription = "",
            modifier = Modifier
              .width(iconSize)
              .height(iconSize)
              .alpha(contentAlpha),
            colorFilter = if (uiState.keepIconColor) null else ColorFilter.tint(iconColor),
          )
        }

      }

      // The loader is centered over the whole Row, whatever the order of label and icon.
      if (isLoading) {
        CustomProgressIndicator(uiState.size)
      }
    }
  }
}

/**
 * Button with text only
 */
@Composable
private fun BeLabelButton(
  uiState: ButtonUiState,
  onDisabledClick: (() -> Unit)?,
  onClick: () -> Unit
) {
  // A label-only button needs no icon size, spacing or icon color; its text color comes only from
  // type and state.
  val interactionSource = remember { MutableInteractionSource() }
  val buttonHeight = getButtonHeight(uiState.size)
  val buttonPadding = getButtonPadding(uiState)
  val textStyle = getTextStyle(uiState.size)
  val contentColor = getLabelColor(uiState.type, uiState.state)
  val isInteractive = isInteractive(uiState.state)
  val isLoading = uiState.state == ButtonState.LOADING
  val contentAlpha = if (isLoading) 0f else 1f

  // Width type handling
  val widthModifier = when (uiState.widthType) {
    ButtonWidthType.FIXED -> Modifier
      .height(buttonHeight)

    ButtonWidthType.FULL -> Modifier
      .height(buttonHeight)
      .fillMaxWidth()
  }

  // Press state is read inline here instead of through a delegated value, because nothing else in
  // this layout uses it.
  val backgroundColor = if (interactionSource.collectIsPressedAsState().value && isInteractive) {
    getPressedColor(uiState.type)
  } else {
    when (uiState.state) {
      ButtonState.DEFAULT, ButtonState.LOADING -> getDefaultColor(uiState.type)
      ButtonState.DISABLE -> getDisabledColor(uiState.type)
    }
  }

  var lastClickTime by remember { mutableStateOf(0L) }

  // The click and semantics setup matches the other layouts.
  Card(
    modifier = widthModifier
      .clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = {
          if (isInteractive) {
            // Handle enabled state clicks
            if (uiState.enableDebounceClick) {
              val currentTime = System.currentTimeMillis()
              if (currentTime - lastClickTime > uiState.debounceTimeMls) {
                onClick()
                lastClickTime = currentTime
              }
            } else {
              onClick()
            }
          } else {
            // Handle disabled state clicks
            if (uiState.enableDebounceClick) {
              val currentTime = System.currentTimeMillis()
              if (currentTime - lastClickTime > uiState.debounceTimeMls) {
                onDisabledClick?.invoke()
                lastClickTime = currentTime
              }
            } else {
              onDisabledClick?.invoke()
            }
          }
        }
      )
      .semantics {
        testTag = uiState.testTag
        isEnable = isInteractive
      },
    shape = RoundedCornerShape(getCornerRadius(uiState.size)),
    backgroundColor = backgroundColor,
    elevation = getElevation(uiState.type)
  ) {
    // With no Row, the padding goes on the Box itself, so the label and the loader share the same
    // padded, centered area.
    Box(
      contentAlignment = Alignment.Center,
      modifier = Modifier
        .padding(buttonPadding)
    ) {
      // The label keeps alpha 0 while loading, so a FIXED-width button does not shrink to the
      // loader's width.
      CenterText(
        text = uiState.label,
        style = textStyle,
        color = contentColor,
        modifier = Modifier.alpha(contentAlpha)
      )

      if (isLoading) {
        CustomProgressIndicator(uiState.size)
      }

    }
  }
}

/**
 * Button with icon only
 */
@Composable
private fun BeIconButton(
  uiState: ButtonUiState,
  onDisabledClick: (() -> Unit)?,
  onClick: () -> Unit
) {
  // An icon-only button has no label, so it needs no text style or label color; its visible
  // content color comes entirely from the icon color.
  val interactionSource = remember { MutableInteractionSource() }
  val buttonHeight = getButtonHeight(uiState.size)
  val buttonPadding = getButtonPadding(uiState)
  val iconSize = getIconSize(uiState.size)
  val isInteractive = isInteractive(uiState.state)
  val isLoading = uiState.state == ButtonState.LOADING
  val contentAlpha = if (isLoading) 0f else 1f

  // Width type handling
  val widthModifier = when (uiState.widthType) {
    ButtonWidthType.FIXED -> Modifier
      .height(buttonHeight)

    ButtonWidthType.FULL -> Modifier
      .height(buttonHeight)
      .fillMaxWidth()
  }

  // Handle icon color
  val isPressed by interactionSource.collectIsPressedAsState()
  // For FLOATING type, getContentColor treats the ICON category differently from the others, so an
  // icon-only floating button gets different icon colors from a floating button with a label.
  val iconColor =
    if (uiState.keepIconColor) Color.Unspecified else getContentColor(isPressed, uiState.category, uiState.type, uiState.state)

  val backgroundColor = if (isPressed && isInteractive) {
    getPressedColor(uiState.type)
  } else {
    when (uiState.state) {
      ButtonState.DEFAULT, ButtonState.LOADING -> getDefaultColor(uiState.type)
      ButtonState.DISABLE -> getDisabledColor(uiState.type)
    }
  }

  var lastClickTime by remember { mutableStateOf(0L) }

  // Corner shape based on button size
  val shape = RoundedCornerShape(getCornerRadius(uiState.size))

  // The click and semantics handling matches the other layouts.
  Card(
    modifier = widthModifier
      .clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = {
          if (isInteractive) {
            // Handle enabled state clicks
            if (uiState.enableDebounceClick) {
              val currentTime = System.currentTimeMillis()
              if (currentTime - lastClickTime > uiState.debounceTimeMls) {
                onClick()
                lastClickTime = currentTime
              }
            } else {
              onClick()
            }
          } else {
            // Handle disabled state clicks
            if (uiState.enableDebounceClick) {
              val currentTime = System.currentTimeMillis()
              if (currentTime - lastClickTime > uiState.debounceTimeMls) {
                onDisabledClick?.invoke()
                lastClickTime = currentTime
              }
            } else {
              onDisabledClick?.invoke()
            }
          }
        }
      )
      .semantics {
        testTag = uiState.testTag
        isEnable = isInteractive
      },
    shape = shape,
    backgroundColor = backgroundColor,
    elevation = getElevation(uiState.type)
  ) {
    // The padding on the Box, together with the fixed height, decides the button's size around the
    // single icon.
    Box(
      contentAlignment = Alignment.Center,
      modifier = Modifier
        .padding(buttonPadding)
    ) {
      // Icon choice works the same way as in the two layouts that have labels.
      if (uiState.iconType == IconType.LOCAL) {
        Icon(
          painter = getPainterResource(uiState.iconRes),
          contentDescription = "",
          tint = iconColor,
          modifier = Modifier
            .width(iconSize)
            .height(iconSize)
            .alpha(contentAlpha)
        )
      } else {
        AsyncImage(
          model = uiState.iconUrl,
          contentDescription = "",
          modifier = Modifier
            .width(iconSize)
            .height(iconSize)
            .alpha(contentAlpha),
          colorFilter = if (uiState.keepIconColor) null else ColorFilter.tint(iconColor),
        )
      }

      // The loader uses the same size as the icon it covers, both from getIconSize.
      if (isLoading) {
        CustomProgressIndicator(uiState.size)
      }

    }
  }
}

/**
 * Draws a single loader icon that rotates in fixed jumps instead of spinning smoothly. Its size
 * comes from getIconSize for the given ButtonSize, and it is always tinted with the default icon
 * color, whatever the button type.
 */
@Composable
private fun CustomProgressIndicator(
  size: ButtonSize
) {
  val iconSize = getIconSize(size)
  val infiniteTransition = rememberInfiniteTransition()

  // The value runs from 0 to 7 and repeats forever. Its timing is shaped entirely by the keyframes
  // from progressStep2.
  val step by infiniteTransition.animateFloat(
    initialValue = 0f,
    targetValue = 7f,
    animationSpec = infiniteRepeatable(
      animation = keyframes {
        durationMillis = progressStep2.durationMls
        // Each entry in progressStep2.steps pins the animated value at the timestamp given by that
        // entry, inside the durationMls window.
        progressStep2.steps.forEach { keyframe -> keyframe.value at keyframe.timestamp }
      }
    )
  )

  // The rotation uses floor(step) times 45. A step of 3.7 gives 3 × 45 = 135°, so the angle only
  // takes the eight values 0°, 45°, … 315°.
  Icon(
    painter = painterResource(id = R.drawable.be_ics_picon_loaders_loader_bars24),
    contentDescription = "",
    tint = BeColorUsage.iconDefault,
    modifier = Modifier
      .width(iconSize)
      .height(iconSize)
      .graphicsLayer {
        // Rotate the loader in discrete 45 degree steps
        this.rotationZ = floor(step) * 45
      }
  )
}

/**
 * This semantics property is backed by TestProperties.testTagKey, and every layout sets it from
 * uiState.testTag.
 */
var SemanticsPropertyReceiver.testTag by TestProperties.testTagKey

/**
 * This property is backed by TestProperties.isEnableKey, and the layouts set it to the interactive
 * flag, which is true only in DEFAULT.
 */
var SemanticsPropertyReceiver.isEnable by TestProperties.isEnableKey

/**
 * Every size currently maps to the same 8.dp radius, but keeping one branch per size lets a radius
 * change per size without touching the callers.
 */
private fun getCornerRadius(size: ButtonSize): Dp = when (size) {
  ButtonSize.TINY -> 8.dp
  ButtonSize.SMALL -> 8.dp
  ButtonSize.MEDIUM -> 8.dp
  ButtonSize.LARGE -> 8.dp
  ButtonSize.BIG -> 8.dp
}

/**
 * Heights rise by 8.dp per size, from 24.dp for TINY to 56.dp for BIG. Every layout applies this
 * height whether its width is FIXED or FULL.
 */
private fun getButtonHeight(size: ButtonSize): Dp = when (size) {
  ButtonSize.TINY -> 24.dp
  ButtonSize.SMALL -> 32.dp
  ButtonSize.MEDIUM -> 40.dp
  ButtonSize.LARGE -> 48.dp
  ButtonSize.BIG -> 56.dp
}

/**
 * Only horizontal padding is set, because the height is fixed by getButtonHeight and the content
 * is centered vertically. The value depends on both category and size.
 */
private fun getButtonPadding(uiState: ButtonUiState): PaddingValues = when (uiState.category) {
  ButtonCategory.ICON_LABEL -> when (uiState.size) {
    ButtonSize.TINY -> PaddingValues(start = 4.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)
    ButtonSize.SMALL -> PaddingValues(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
    ButtonSize.MEDIUM -> PaddingValues(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
    // For LARGE icon-then-label, the end (label side) gets 15.dp and the start (icon side) gets
    // 12.dp.
    ButtonSize.LARGE -> PaddingValues(start = 12.dp, top = 0.dp, end = 15.dp, bottom = 0.dp)
    ButtonSize.BIG -> PaddingValues(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 0.dp)
  }

  ButtonCategory.LABEL_ICON -> when (uiState.size) {
    ButtonSize.TINY -> PaddingValues(start = 4.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)
    ButtonSize.SMALL -> PaddingValues(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
    ButtonSize.MEDIUM -> PaddingValues(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
    ButtonSize.LARGE -> PaddingValues(start = 15.dp, top = 0.dp, end = 12.dp, bottom = 0.dp)
    ButtonSize.BIG -> PaddingValues(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 0.dp)
  }

  ButtonCategory.LABEL -> when (uiState.size) {
    ButtonSize.TINY -> PaddingValues(start = 4.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)
    ButtonSize.SMALL -> PaddingValues(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
    ButtonSize.MEDIUM -> PaddingValues(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
    ButtonSize.LARGE -> PaddingValues(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 0.dp)
    ButtonSize.BIG -> PaddingValues(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 0.dp)
  }

  ButtonCategory.ICON -> when (uiState.size) {
    ButtonSize.TINY -> PaddingValues(start = 4.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)
    ButtonSize.SMALL -> PaddingValues(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
    ButtonSize.MEDIUM -> PaddingValues(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
    ButtonSize.LARGE -> PaddingValues(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 0.dp)
    ButtonSize.BIG -> PaddingValues(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 0.dp)
  }
}

/**
 * Works out the icon color. Pressed colors apply only in DEFAULT, which matches the interactive
 * check. FLOATING buttons that have a label use the on-floating icon color, while icon-only
 * FLOATING buttons use the regular icon colors.
 */
private fun getContentColor(
  isPressed: Boolean,
  category: ButtonCategory,
  type: ButtonType,
  state: ButtonState
): Color {
  val isEnabled = when (state) {
    ButtonState.DEFAULT -> true
    ButtonState.LOADING, ButtonState.DISABLE -> false
  }
  // Worked example: a pressed FLOATING ICON_LABEL button in DEFAULT gets iconOnFloating, the same
  // color as at rest, while a pressed FLOATING ICON button switches from iconDefault to
  // iconPressed.
  return if (isPressed && isEnabled) {
    when (type) {
      ButtonType.FLOATING -> when (category) {
        ButtonCategory.ICON -> BeColorUsage.iconPressed
        else -> BeColorUsage.iconOnFloating
      }

      else -> BeColorUsage.iconPressed
    }
  } else {
    // When the button is not pressed, or pressed while not DEFAULT, LOADING keeps the resting
    // color and only DISABLE switches to iconDisabled.
    when (type) {
      ButtonType.FLOATING -> when (category) {
        ButtonCategory.ICON -> when (state) {
          ButtonState.DEFAULT, ButtonState.LOADING -> BeColorUsage.iconDefault
          ButtonState.DISABLE -> BeColorUsage.iconDisabled
        }

        else -> when (state) {
          ButtonState.DEFAULT, ButtonState.LOADING -> BeColorUsage.iconOnFloating
          ButtonState.DISABLE -> BeColorUsage.iconDisabled
        }
      }

      else -> when (state) {
        ButtonState.DEFAULT, ButtonState.LOADING -> BeColorUsage.iconDefault
        ButtonState.DISABLE -> BeColorUsage.iconDisabled
      }
    }
  }
}

/**
 * This spacing is used only by the two layouts that have both an icon and a label.
 */
private fun getIconSpacing(size: ButtonSize): Dp = when (size) {
  ButtonSize.TINY -> 4.dp
  ButtonSize.SMALL -> 4.dp
  ButtonSize.MEDIUM -> 4.dp
  ButtonSize.LARGE -> 8.dp
  ButtonSize.BIG -> 8.dp
}

/**
 * The icon size is also used for the loader, so in LOADING the spinner covers exactly the area of
 * the hidden icon.
 */
private fun getIconSize(size: ButtonSize): Dp = when (size) {
  ButtonSize.TINY -> 16.dp
  ButtonSize.SMALL -> 16.dp
  ButtonSize.MEDIUM -> 24.dp
  ButtonSize.LARGE -> 24.dp
  ButtonSize.BIG -> 32.dp
}

/**
 * The label color ignores press state, so pressing changes only the background and the icon.
 * LOADING uses the resting text color even though the label is invisible.
 */
private fun getLabelColor(type: ButtonType, state: ButtonState): Color = when (state) {
  ButtonState.DEFAULT, ButtonState.LOADING -> when (type) {
    ButtonType.FLOATING -> BeColorUsage.textOnFloating
    else -> BeColorUsage.textDefault
  }

  ButtonState.DISABLE -> BeColorUsage.textDisabled
}

/**
 * Sizes share text styles in pairs: TINY and SMALL use the small style, MEDIUM and LARGE the
 * medium style, and BIG has its own large style.
 */
private fun getTextStyle(size: ButtonSize): TextStyle = when (size) {
  ButtonSize.TINY -> BeTypography.buttonSmall
  ButtonSize.SMALL -> BeTypography.buttonSmall
  ButtonSize.MEDIUM -> BeTypography.buttonMedium
  ButtonSize.LARGE -> BeTypography.buttonMedium
  ButtonSize.BIG -> BeTypography.buttonLarge
}

/**
 * Only FLOATING buttons are raised. Every other type sits flat with 0.dp, so they get no shadow
 * from the Card.
 */
private fun getElevation(type: ButtonType): Dp = when (type) {
  ButtonType.FLOATING -> BeShadow.floatingElevation
  else -> 0.dp
}

/**
 * FLOATING uses the same background colors as INVERT for its default, disabled and pressed states.
 * The three color lookups map types the same way.
 */
private fun getDefaultColor(type: ButtonType): Color = when (type) {
  ButtonType.FLOATING -> BeColorUsage.buttonInvertDefault
  ButtonType.PRIMARY -> BeColorUsage.buttonPrimaryDefault
  ButtonType.SECONDARY -> BeColorUsage.buttonSecondaryDefault
  ButtonType.GHOST -> BeColorUsage.buttonGhostDefault
  ButtonType.INVERT -> BeColorUsage.buttonInvertDefault
}

/**
 * This is used only when the state is DISABLE; LOADING falls back to the default color.
 */
private fun getDisabledColor(type: ButtonType): Color = when (type) {
  ButtonType.FLOATING -> BeColorUsage.buttonInvertDisabled
  ButtonType.PRIMARY -> BeColorUsage.buttonPrimaryDisabled
  ButtonType.SECONDARY -> BeColorUsage.buttonSecondaryDisabled
  ButtonType.GHOST -> BeColorUsage.buttonGhostDisabled
  ButtonType.INVERT -> BeColorUsage.buttonInvertDisabled
}

/**
 * This is used only while the button is pressed and interactive, as checked in each layout.
 */
private fun getPressedColor(type: ButtonType): Color = when (type) {
  ButtonType.FLOATING -> BeColorUsage.buttonInvertPressed
  ButtonType.PRIMARY -> BeColorUsage.buttonPrimaryPressed
  ButtonType.SECONDARY -> BeColorUsage.buttonSecondaryPressed
  ButtonType.GHOST -> BeColorUsage.buttonGhostPressed
  ButtonType.INVERT -> BeColorUsage.buttonInvertPressed
}

/**
 * This has the same DEFAULT-only rule as the enabled check inside getContentColor, so the click
 * routing and the pressed icon color always agree.
 */
private fun isInteractive(state: ButtonState): Boolean = when (state) {
  ButtonState.DEFAULT -> true
  ButtonState.LOADING, ButtonState.DISABLE -> false
}
