/*
 * Supplies the head-search pieces: a placeholder item for a lazy list and two 24 dp map-choice
 * icons. One icon is drawn as a plain image and the other as a tinted Icon.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.widget

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.withStyle
import kotlinx.coroutines.delay
import xyz.be.delivery.ui.main.revamp.location.search.detault.TargetEnum
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.ScreenType
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopInputState
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopUIModel
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SearchText
import xyz.be.delivery.util.withTestTag
import xyz.be.new_core_ui.common.IconType
import xyz.be.new_core_ui.common.RequestFocusStrategy
import xyz.be.new_core_ui.common.TextFieldValueType
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.components.form.BeInputField
import xyz.be.new_core_ui.components.form.InputFieldUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.typography.BeTypography

val headSearchPlaceholder: @Composable LazyItemScope.() -> Unit = {
    EmptyViewSearchItem("bún mắm", {}, {})
}

val chooseOnMapIcon: @Composable () -> Unit = {
    beImage(Modifier.width(24.dp).height(24.dp), R.drawable.ic_choose_on_map)
}

val mapPinSearchIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.be_ics_picon_map_pin_search24),
        contentDescription = "icon_choose_on_map",
        modifier = Modifier.width(24.dp).height(24.dp),
        tint = BeColorUsage.mapPinIconTint
    )
}

/*
 * Draws the head of the location search screen: a column of editable stop fields with an optional
 * swap button, and a panel shown when a search finds nothing. SearchInput draws fields only when
 * the stop state is a Search. Each field sends its edits, clears and focus gains to the caller's
 * callbacks, paired with the field's StopUIModel and a TextFieldValue built from model.searchText.
 * So the caller owns the text, and this code only shows it back. The placeholder, leading icon,
 * number badge and test tag of each field depend on the stop's type and on dropCount.
 */
/**
 * Shows the empty result message with the keyword emphasised, then two actions. One action routes
 * to onMapClick and the other to onClearText; neither changes any state here.
 */
@Composable
internal fun EmptyViewSearchItem(keyword: String, onClearText: () -> Unit, onMapClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val annotatedString = buildAnnotatedString {
            append(stringResource(id = R.string.text_no_result, ""))
            // The keyword is appended after the resource text in its own span rather than
            // formatted into it, so only the keyword takes the highlight colour.
            withStyle(
                BeTypography.bodyText.copy(color = BeColorUsage.highlightText).toSpanStyle()
            ) {
                // The raw string adds a leading space and quotes, so the keyword abc appears as
                // "abc" after the message.
                append(""" "$keyword"""")
            }
        }
        Text(
            text = annotatedString,
            Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp),
            style = BeTypography.bodyText,
        )
        EmptySearchView(
            { Icon(imageVector = Icons.Default.LocationOn, contentDescription = null) },
            stringResource(id = R.string.choose_on_map)
        ) {
            onMapClick()
        }
        // This second action only calls onClearText, so the caller decides what clearing the
        // search means.
        EmptySearchView(
            { Icon(imageVector = Icons.Default.Search, contentDescription = null) },
            stringResource(id = R.string.text_research)
        ) {
            onClearText()
        }
    }
}

/**
 * Renders one input per entry of a Search state's data, in list order. The swap button is appended
 * only for a two-entry list. onSwap defaults to a no-op for callers that never show swapping.
 */
@Composable
internal fun SearchInput(
    stop: StopInputState,
    onQueryChange: (StopUIModel, SearchText) -> Unit,
    onFocusChange: (StopUIModel, TextFieldValue, Int) -> Unit,
    onFocusEnd: (Boolean) -> Unit,
    onSwap: () -> Unit = {}) {
    Row(
        modifier = Modifier
            .background(BeColorUsage.surfaceBackground)
            .padding(start = 16.dp, end = 16.dp, top = 0.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Any state that is not a Search leaves the Row with only its background and padding. The
        // safe cast also covers any Search-like type other than Empty that is not a Search.
        if (stop != StopInputState.Empty) (stop as? StopInputState.Search)?.run {
            // When the inputs did not start focused, report the focus end after a short delay.
            LaunchedEffect(initFocus, block = {
                if (!initFocus) {
                    // The effect is keyed on initFocus. If initFocus changes during this delay,
                    // the coroutine is cancelled and onFocusEnd is not called for that run.
                    delay(100)
                    onFocusEnd.invoke(true)
                }
            })
            // The weight lets the fields take all width left over after the swap button.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                run {
                    // The mapIndexed result is unused; the lambda runs for its composable side
                    // effects. The index passed on focus is the position in data, not
                    // model.stopNumber.
                    data.mapIndexed { index, model ->
                        Box(
                            modifier = Modifier.withTestTag(
                                model.getInputKey(
                                    dropCount
                                )
                            ), contentAlignment = Alignment.TopStart
                        ) {
                            // The field state is rebuilt from model.searchText on every
                            // recomposition. Only the model whose id equals currentStopNumber
                            // (the current stop's id) gets automatic focus. Value changes send
                            // searchText updated with the new value, and the clear button sends it
                            // with empty text. The focus callback fires only when focus is gained,
                            // never on losing it.
                            BeInputField(
                                uiState = InputFieldUiState(
                                    valueType = TextFieldValueType.TEXT_FIELD_VALUE,
                                    textFieldValue = model.searchText.value,
                                    placeholder = model.getPlaceHolder(
                                        type
                                    ),
                                    showLeftIcon = true,
                                    leftIconType = IconType.LOCAL,
                                    leftIconRes = when {
                                        // A pickup always gets the pickup icon, whatever the drop
                                        // count.
                                        model.type == TargetEnum.PICKUP -> R.drawable.be_ics_illicon_colored_pad_pickup
                                        // A lone drop-off gets the drop icon. With several
                                        // drop-offs the drawable is 0, and the numbered badge
                                        // below is placed at the start of the field instead.
                                        model.type == TargetEnum.DROP_OFF && dropCount == 1 -> R.drawable.ic_placeholder_drop
                                        else -> 0
                                    },
                                    enableClear = true,
                                    requestFocusStrategy = (if (model.id == currentStopNumber) RequestFocusStrategy.AutoRequestFocus else RequestFocusStrategy.DisableRequestFocus)
                                ),
                                onTextFieldValueChange = { v ->
                                    onQueryChange(
                                        model,
                                        model.searchText.withValue(v)
                                    )
                                },
                                onClearClick = {
                                    onQueryChange(
                                        model,
                                        model.searchText.withText("")
                                    )
                                },
                                onFocusChanged = { focus ->
                                    if (focus) onFocusChange(
                                        model,
                                        model.searchText.value,
                                        index
                                    )
                                }
                            )
                            // Badges appear only with more than one drop-off. With dropCount 3,
                            // for example, each drop-off field shows its own stopNumber in a 24 dp
                            // circle inset 12 dp from the field's start.
                            if (model.type == TargetEnum.DROP_OFF && dropCount > 1) {
                                Box(
                                    modifier = Modifier
                                        .padding(start = 12.dp)
                                        .background(
                                            BeColorScheme.badgeBackground,
                                            CircleShape
                                        )
                                        .width(24.dp)
                                        .height(24.dp)
                                        .align(Alignment.CenterStart),
                                    contentAlignment = Alignment.TopStart,
                                ) {
                                    Text(
                                        text = model.stopNumber.toString(),
                                        modifier = Modifier.align(Alignment.Center),
                                        color = BeColorUsage.textOnBadge,
                                        style = BeTypography.badgeText
                                    )
                                }
                            }
                        }
                        // The spacer follows every field, the last one included, so the column
                        // always ends with 8 dp of space.
                        Spacer(modifier = Modifier.height(8.dp))
                    }
                }
            }
        }
        // The check counts entries, not their types, so any two-entry Search list shows the
        // button. A list of three entries hides it.
        if(stop is StopInputState.Search && stop.data.size == 2){
            Box(modifier = Modifier
                .withTestTag("btnSwap")
                .padding(start = 12.dp),contentAlignment = Alignment.TopStart){
                BeButton(
                    uiState = ButtonUiState(
                        widthType = ButtonWidthType.FIXED,
                        category = ButtonCategory.ICON,
                        type = ButtonType.SECONDARY,
                        size = ButtonSize.SMALL,
                        iconRes = R.drawable.be_ics_picon_arrows_swap_vertical24
                    ),
                    onClick = { onSwap() }
                )
            }
        }
    }
}

/**
 * A pickup gets the same hint on every screen type. A drop-off hint varies by screen: both
 * favourite-creation screens share one text, CHANGE_DEST has its own, and every other screen falls
 * back to the pick-drop hint.
 */
@Composable
internal fun StopUIModel.getPlaceHolder(screenToken: ScreenType) = when (type) {
    TargetEnum.PICKUP -> when (screenToken) {
        ScreenType.PICK_DROP -> stringResource(R.string.pick_drop_hint_pick)
        else -> stringResource(R.string.pick_drop_hint_pick)
    }

    TargetEnum.DROP_OFF -> when (screenToken) {
        ScreenType.PICK_DROP -> stringResource(R.string.pick_drop_hint_drop)
        ScreenType.CREATE_FAV -> stringResource(R.string.create_fav_placeholder_drop_off)
        ScreenType.CREATE_FAV_CHOOSE_LOCATE -> stringResource(R.string.create_fav_placeholder_drop_off)
        ScreenType.CHANGE_DEST -> stringResource(R.string.text_selection_hint_type_1)
        else -> stringResource(R.string.pick_drop_hint_drop)
    }

}

/**
 * These keys become the Box test tags in SearchInput. A non-pickup that is not the only drop-off
 * falls to the multiple key, which includes every drop-off when dropCount is above 1.
 */
private fun StopUIModel.getInputKey(dropCount: Int) = when {
    (type == TargetEnum.PICKUP) -> "input_pick"
    (type == TargetEnum.DROP_OFF && dropCount == 1) -> "input_drop_off_single"
    else -> "input_drop_off_multiple"
}
