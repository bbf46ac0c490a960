/*
 * Turns autocomplete responses into domain suggestions, then into flat lists of UI rows in which
 * each parent may be followed by some or all of its children. toSuggestions converts each
 * prediction recursively, and a child with no source of its own takes its parent's source.
 * toUiState asks the caller-supplied expanded lambda for each top-level suggestion's expand type.
 * It builds the parent row through toSuggestionUI and appends child rows and an optional More row
 * according to that type. toSuggestionUI picks the item type, and resolveTrailingType picks the
 * trailing icon, using the screen rule that is passed through every step.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.mapping

import xyz.be.core.util.intOrZero
import xyz.be.data.remote.dto.AutocompleteResponse
import xyz.be.data.remote.dto.AutocompleteResponse.PredictionResponse
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.AutocompleteState
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.AutocompleteStateUI
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.ItemSuggestType
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SuggestExpandType
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SuggestionTrailingType
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SuggestionUI
import xyz.be.delivery.ui.main.revamp.location.search.ui.rule.ScreenRuleV2
import xyz.be.domain.entity.PadLocationSource
import xyz.be.domain.entity.Suggestion

/**
 * Picks the trailing icon for a row. Only CHA rows react to the expand type; CON and DOC_THAN rows
 * always get the same fallback whatever the receiver is.
 */
internal fun SuggestExpandType.resolveTrailingType(
    pType: ItemSuggestType,
    screenRule: ScreenRuleV2,
): SuggestionTrailingType {
    // The fallback for rows without an arrow is Saved when the screen rule enables saved addresses
    // in search, otherwise None.
    val none = if (screenRule.showSavedAddressInSearch) SuggestionTrailingType.Saved else SuggestionTrailingType.None
    return when (pType) {
        // For a CHA row, MORE and EXPAND both show Arrow_Down, COLLAPSE shows Arrow_Up and NONE
        // falls back to the shared value.
        ItemSuggestType.CHA -> when (this) {
            SuggestExpandType.NONE -> none
            SuggestExpandType.MORE -> SuggestionTrailingType.Arrow_Down
            SuggestExpandType.EXPAND -> SuggestionTrailingType.Arrow_Down
            SuggestExpandType.COLLAPSE -> SuggestionTrailingType.Arrow_Up
        }

        ItemSuggestType.CON -> none
        ItemSuggestType.DOC_THAN -> none
    }
}

internal fun AutocompleteResponse.toSuggestions(): List<Suggestion.Main> {
    // A null predictions list produces an empty result rather than failing.
    val predictions = this.predictions ?: emptyList()
    return predictions.map { prediction ->
        prediction.toSuggestion()
    }
}

/**
 * Top-level calls leave daddySource empty. Nested calls pass the parent's source, so a child's
 * source can come from the level directly above it.
 */
private fun PredictionResponse.toSuggestion(
    daddySource: String = "",
): Suggestion.Main {
    // Recurses through every nesting level of children, handing each child this prediction's
    // source, or an empty string if it has none.
    val children =
        (this.children ?: emptyList()).map { childPrediction ->
            childPrediction.toSuggestion(this.source ?: "")
        }
    val mainText =
        this.structuredFormatting?.mainText ?: ""
    // The id joins placeId with the current time in milliseconds, so converting the same
    // prediction twice gives different ids. For example, placeId "abc" converted at 1234 ms gives
    // "abc1234", and a null placeId leaves only the digits.
    val mainDetail =
        this.placeId.orEmpty() + System.currentTimeMillis()

    // Uses a non-blank description; otherwise builds "main, secondary" from the structured parts.
    // For example, a null description with mainText "A" and no secondaryText gives "A, ".
    val address =
        this.description?.takeIf { it.isNotBlank() } ?: ("${this.structuredFormatting?.mainText ?: ""}, ${this.structuredFormatting?.secondaryText ?: ""}")
    val placeId = this.placeId ?: ""
    val iconUrl = this.iconUrl ?: ""
    // distance and distanceInMeter on the line below both come from distanceMeters through
    // intOrZero, so the two fields always hold the same number.
    val distance = this.distanceMeters.intOrZero()
    // Children fall back to the parent's source when their own is empty
    val source = this.source.orEmpty().ifEmpty { daddySource }
    val distanceInMeter = this.distanceMeters.intOrZero()
    // Only an explicit true disables the suggestion; null counts as enabled.
    val disable = this.disable == true
    val message = this.message ?: ""

    // Mirrors the primary address rule. When structuredFormattingSecondary is null, however, the
    // result is an empty string instead of ", ".
    val addressSecondary = this.descriptionSecondary?.takeIf { it.isNotBlank() }
        ?: (this.structuredFormattingSecondary?.let { "${it.mainText ?: ""}, ${it.secondaryText ?: ""}" } ?: "")
    val addressNameSecondary = this.structuredFormattingSecondary?.mainText ?: ""

    // Display addresses prefer the structured secondary text and fall back to the description,
    // then to an empty string.
    val searchDisplayAddress = this.structuredFormatting?.secondaryText.orEmpty().ifEmpty { this.description.orEmpty() }
    val searchDisplayAddressSecondary = this.structuredFormattingSecondary?.secondaryText.orEmpty().ifEmpty { this.descriptionSecondary.orEmpty() }
    return Suggestion.Main(
        id = mainDetail,
        address = address,
        addressName = mainText,
        placeId = placeId,
        iconUrl = iconUrl,
        distance = distance,
        source = source,
        distanceMeters = distanceInMeter,
        children = children,
        disable = disable,
        message = message,
        provider = PadLocationSource.SUGGESTION,
        use2025 = this.use2025,
        addressSecondary = addressSecondary,
        addressNameSecondary = addressNameSecondary,
        searchDisplayAddress = searchDisplayAddress,
        searchDisplayAddressSecondary = searchDisplayAddressSecondary,
    )
}

/**
 * Loading, Error and Empty map one-to-one. Success flattens each parent into one or more rows in
 * the original order.
 */
internal fun AutocompleteState.toUiState(
    collapseLimit: Int,
    screenRule: ScreenRuleV2,
    expanded: (id: String) -> SuggestExpandType,
): AutocompleteStateUI {
    return when (this) {
        is AutocompleteState.Loading -> AutocompleteStateUI.Loading
        is AutocompleteState.Success ->
            AutocompleteStateUI.Success(
                items =
                    this.items.flatMap { suggestion ->
                        when (suggestion) {
                            is Suggestion.Main -> {
                                // The expand type is read once per parent and then drives both the
                                // parent's trailing icon and which child rows follow it.
                                val type = expanded(suggestion.id)
                                val parent =
                                    suggestion.toSuggestionUI(
                                        hasChildren = suggestion.children.isNotEmpty(),
                                        isChild = false,
                                        type,
                                        screenRule,
                                    )

                                // NONE and COLLAPSE both emit the parent row alone and hide its
                                // children.
                                when (type) {
                                    SuggestExpandType.NONE -> {
                                        listOf(parent)
                                    }

                                    SuggestExpandType.COLLAPSE -> {
                                        listOf(parent)
                                    }

                                    // EXPAND emits the parent and then every child, each child as
                                    // a child row with expand type NONE.
                                    SuggestExpandType.EXPAND -> {
                                        val children =
                                            buildList {
                                                add(parent)
                                                addAll(
                                                    suggestion.children.map { child ->
                                                        child.toSuggestionUI(
                                                            hasChildren = false,
                                                            isChild = true,
                                                            SuggestExpandType.NONE,
                                                            screenRule,
                                                        )
                                                    },
                                                )
                                            }
                                        children
                                    }

                                    SuggestExpandType.MORE -> {
                                        // Counts the children hidden by the limit. With 5 children
                                        // and collapseLimit 3, three child rows follow the parent
                                        // and then a More row with moreCount 2. With 2 children,
                                        // both appear, moreCount is 0 and no More row is added.
                                        // collapseLimit must not be negative, because take rejects
                                        // a negative count.
                                        val moreCount = (suggestion.children.size - collapseLimit).coerceAtLeast(0)
                                        val children =
                                            buildList {
                                                add(parent)
                                                addAll(
                                                    suggestion.children.map { child ->
                                                        child.toSuggestionUI(
                                                            hasChildren = false,
                                                            isChild = true,
                                                            type = SuggestExpandType.NONE,
                                                            screenRule,
                                                        )
                                                    }.take(collapseLimit),
                                                )

                                                // The More row carries the parent's id so that it
                                                // stays tied to the suggestion whose children it
                                                // stands for.
                                                if (moreCount > 0) {
                                                    add(
                                                        SuggestionUI.More(
                                                            count = moreCount,
                                                            parentId = parent.id,
                                                        ),
                                                    )
                                                }
                                            }
                                        children
                                    }
                                }
                            }
                        }
                    },
            )

        is AutocompleteState.Error -> AutocompleteStateUI.Error(this.message)
        is AutocompleteState.Empty -> AutocompleteStateUI.Empty
    }
}

/**
 * Builds a single UI row from a suggestion and sets its item type and trailing icon.
 */
internal fun Suggestion.toSuggestionUI(
    hasChildren: Boolean,
    isChild: Boolean,
    type: SuggestExpandType,
    screenRule: ScreenRuleV2,
): SuggestionUI {
    return when (this) {
        is Suggestion.Main -> {
            // isChild is checked first, so a child row is always CON even if it has children of
            // its own. Only top-level rows with children become CHA.
            val pType =
                when {
                    isChild -> ItemSuggestType.CON
                    hasChildren -> ItemSuggestType.CHA
                    else -> ItemSuggestType.DOC_THAN
                }
            // The domain suggestion's children are not passed into this row; child rows are added
            // by toUiState as separate entries.
            SuggestionUI.Main(
                code = id,
                address = address,
                addressName = addressName,
                placeId = placeId,
                iconUrl = iconUrl,
                distance = distance,
                source = source,
                disable = disable,
                message = message,
                provider = provider,
                type = pType,
                trailingType = type.resolveTrailingType(pType, screenRule),
                index = 0,
                indexChild = 0,
                enableHighlight = false,
                use2025 = use2025,
                addressSecondary = addressSecondary,
                addressNameSecondary = addressNameSecondary,
                searchDisplayAddress = this.searchDisplayAddress,
                searchDisplayAddressSecondary = this.searchDisplayAddressSecondary,
            )
        }
    }
}
