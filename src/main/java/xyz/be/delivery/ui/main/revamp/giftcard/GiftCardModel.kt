/*
 * Holds the state of a gift card screen: the gift card groups fetched from the home config, the
 * user's current gift selection, and the theme last picked in each group. Two combined flows build
 * on these to mark which group and which theme are selected, and a third turns the theme list into
 * a selected index. Edits to the selection only take effect once updateSelection has turned the
 * status into Success; before that, every editing method leaves None in place. One-shot navigation
 * and submit signals go out through events, and onConfirm turns the current selection into a
 * GiftSubmit event.
 */
package xyz.be.delivery.ui.main.revamp.giftcard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.ui.core.viewmodel.launchInScope
import xyz.be.delivery.ui.main.revamp.giftcard.mapping.mapGiftCardThemes
import xyz.be.delivery.ui.main.revamp.giftcard.model.ActiveTheme
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftCardTheme
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftInfoEvent
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftInfoStatus
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftInfoThemeStatus
import xyz.be.delivery.ui.main.revamp.giftcard.model.ThemeSelectedStatus
import xyz.be.model.Result

class GiftCardModel(private val apiServiceRepository: ApiServiceRepository) : ViewModel() {

    private val eventFlow: MutableSharedFlow<GiftInfoEvent> = MutableSharedFlow()
    /**
     * With replay 0, an event emitted while nothing collects events is not kept for a later
     * collector.
     */
    val events: SharedFlow<GiftInfoEvent> = eventFlow.shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    /**
     * Maps a gift card group id to the theme id last chosen in that group. Each update copies the
     * map before putting, so the state flow gets a new value; changing the held map in place would
     * not be seen as a change.
     */
    private val groupThemeSelections = MutableStateFlow<HashMap<String, String>>(hashMapOf())
    /**
     * None until fetchGiftInfo succeeds, and reset to None whenever a fetch fails.
     */
    private val giftInfoStatus = MutableStateFlow<GiftInfoStatus>(GiftInfoStatus.None)
    /**
     * Stays None until updateSelection seeds it, since every other editing method returns None
     * unchanged.
     */
    internal val themeSelectedStatus = MutableStateFlow<ThemeSelectedStatus>(ThemeSelectedStatus.None)

    val themeSelectedStatusState = themeSelectedStatus.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = ThemeSelectedStatus.None
    )

    /**
     * Marks which group is selected, and only once both the gift info and the selection are
     * Success. For example, with groups g1 and g2 and an empty groupThemeId, g1 is selected; with
     * groupThemeId g2, only g2 is; with an id that matches no group, none is.
     */
    private val groupThemeSelectedFlow = combine(
        giftInfoStatus,
        themeSelectedStatus,
    ) { giftInfo, themeStatus ->
        if (themeStatus is ThemeSelectedStatus.Success && giftInfo != GiftInfoStatus.None) {
            when (giftInfo) {
                GiftInfoStatus.None -> {
                    GiftInfoStatus.None
                }

                is GiftInfoStatus.Success -> {
                    giftInfo.copy(data = giftInfo.data.mapIndexed { i, theme ->
                        theme.copy(selected = if (themeStatus.groupThemeId.isNotEmpty()) theme.giftCardId == themeStatus.groupThemeId else i == 0)
                    })
                }
            }
        } else {
            GiftInfoStatus.None
        }
    }

    private val groupThemeSelectedState = groupThemeSelectedFlow.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = GiftInfoStatus.None
    )

    val groupThemeSelected: StateFlow<GiftInfoStatus>
        get() = groupThemeSelectedState

    /**
     * Builds the theme list of the chosen group, marking the selected theme. It re-runs when the
     * gift info, the selection or the remembered per-group themes change.
     */
    private val themeSelectedFlow = combine(
        giftInfoStatus,
        themeSelectedStatus,
        groupThemeSelections
    ) { giftInfo, themeStatus, groupMap ->
        when (themeStatus) {
            ThemeSelectedStatus.None -> {
                GiftInfoThemeStatus.None
            }

            is ThemeSelectedStatus.Success -> {
                when (giftInfo) {
                    GiftInfoStatus.None -> {
                        GiftInfoThemeStatus.None
                    }

                    is GiftInfoStatus.Success -> {
                        (if (themeStatus.groupThemeId.isNotEmpty()) {
                            // An id that matches no group gives null, so the result falls to
                            // GiftInfoThemeStatus.None.
                            giftInfo.data.firstOrNull { it.giftCardId == themeStatus.groupThemeId }
                        } else {
                            giftInfo.data.firstOrNull()
                        })
                            ?.let { theme ->
                                GiftInfoThemeStatus.Success(
                                    data = theme.activeThemes.map {
                                        // For example, group g2 with themes t1 and t3 and a map
                                        // entry g2 to t3 marks t3. With no entry for g2, nothing
                                        // is marked here and the fallback below selects t1.
                                        it.copy(selected = groupMap[theme.giftCardId] == it.themeId)
                                    }.let { giftCardThemes ->
                                        // Without a remembered theme for this group, the first one is selected
                                        if (giftCardThemes.none { it.selected }) {
                                            giftCardThemes.mapIndexed { i, item -> item.copy(selected = i == 0) }
                                        } else {
                                            giftCardThemes
                                        }
                                    }
                                )
                            } ?: GiftInfoThemeStatus.None
                    }
                }
            }
        }
    }


    val themeListState = themeSelectedFlow.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = GiftInfoThemeStatus.None
    )

    /**
     * Produces a Triple of the selected index, a second component that is always 0, and the
     * selected theme id. The fallback in themeSelectedFlow always marks a theme when the list is
     * not empty, so the index is only -1 for an empty list, which then gives Triple(0, 0, 0).
     */
    private val selectedThemeIndexFlow = themeSelectedFlow.map {
        when (it) {
            GiftInfoThemeStatus.None -> {
                Triple(0, 0, 0)
            }

            is GiftInfoThemeStatus.Success -> {
                it.data.indexOfFirst { theme -> theme.selected }.let { selectedIndex ->
                    Triple(
                        if (selectedIndex >= 0) selectedIndex
                        else 0,
                        0,
                        if (selectedIndex >= 0) it.data[selectedIndex].themeId
                        else 0
                    )
                }
            }
        }
    }

    /**
     * Every read of this property returns the same state, which starts from Triple(0, 0, 0)
     * until the mapped flow emits.
     */
    private val selectedThemeIndexState: StateFlow<Triple<Int, Int, Any>> = selectedThemeIndexFlow
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = Triple(0, 0, 0)
            )

    val selectedThemeIndex: StateFlow<Triple<Int, Int, Any>>
        get() = selectedThemeIndexState

    /**
     * Clearing the remembered themes and the selection sends both combined flows back to None;
     * giftInfoStatus is left as it is.
     */
    private suspend fun clearCacheInfo() {
        groupThemeSelections.emit(hashMapOf())
        themeSelectedStatus.emit(ThemeSelectedStatus.None)
    }

    /**
     * The repository reports through a callback, so each result is emitted in a coroutine of its
     * own. Null entries in the theme list are dropped, a missing list gives empty data, and a
     * missing label icon gives an empty string.
     */
    fun fetchGiftInfo() = apiServiceRepository.fetchHomeConfig {
        when (it) {
            is Result.Success -> {
                launchInScope {
                    giftInfoStatus.emit(
                        GiftInfoStatus.Success(
                            data = it.data.giftCardThemes.orEmpty()
                                .filterNotNull()
                                .mapGiftCardThemes(),
                            labelIcon = it.data.addn_info?.labelIcon ?: ""
                        )
                    )
                }
            }

            else -> {
                // Any result other than Success clears the gift info, which turns both derived
                // flows to None.
                launchInScope {
                    giftInfoStatus.emit(GiftInfoStatus.None)
                }
            }
        }
    }

    /**
     * Switches the selection to the given group and restores the theme last chosen in it, falling
     * back to the group's first theme. A group with no themes leaves themeId and url empty. The
     * remembered map is only read here, never written.
     */
    fun selectGroupTheme(id: GiftCardTheme) = launchInScope {
        val selectedTheme = groupThemeSelections.value.get(id.giftCardId)
        themeSelectedStatus.update {
            when (it) {
                ThemeSelectedStatus.None -> {
                    it
                }

                is ThemeSelectedStatus.Success -> {
                    (id.activeThemes.firstOrNull { it.themeId == selectedTheme }
                        ?: id.activeThemes.firstOrNull())
                        .let { selectedTheme ->
                            it.copy(
                                groupThemeId = id.giftCardId,
                                themeId = selectedTheme?.themeId.orEmpty(),
                                url = selectedTheme?.cardThumbnailImage.orEmpty()
                            )
                        }
                }
            }
        }
    }

    /**
     * Only changes a note whose status is already Success.
     */
    fun updateNote(s: String) {
        themeSelectedStatus.update {
            when (it) {
                ThemeSelectedStatus.None -> {
                    it
                }

                is ThemeSelectedStatus.Success -> {
                    // Notes are capped at 300 characters; an over-long text only fills an empty note
                    it.copy(
                        note = if (s.length > 300) {
                            // For example, a 350-character text with an empty note stores its
                            // first 300 characters, while the same text with the note "hi" keeps
                            // "hi".
                            if (it.note.isEmpty()) s.take(300) else it.note
                        } else {
                            s
                        }
                    )
                }
            }
        }
    }

    /**
     * Runs in a coroutine because clearCacheInfo suspends on emit.
     */
    fun clearInfo() = launchInScope {
        clearCacheInfo()
    }

    fun onClose() = launchInScope {
        eventFlow.emit(GiftInfoEvent.CloseScreen)
    }

    fun onClosePreview() = launchInScope {
        eventFlow.emit(GiftInfoEvent.ClosePreviewGiftScreen)
    }

    /**
     * Uses the stored selection as it is when both ids are set. Otherwise it takes the marked
     * theme from themeListState and the marked group from groupThemeSelected, and nothing is
     * emitted when either is missing or the status is None.
     */
    fun onConfirm() = launchInScope {
        themeSelectedStatus.value.let {
            when (it) {
                ThemeSelectedStatus.None -> {
                    null
                }

                is ThemeSelectedStatus.Success -> {
                    if (it.themeId.isNotEmpty() && it.groupThemeId.isNotEmpty()) it
                    else (themeListState.value.let { themeState ->
                        when (themeState) {
                            GiftInfoThemeStatus.None -> null
                            is GiftInfoThemeStatus.Success -> themeState.data.firstOrNull { it.selected }
                        }
                    } to groupThemeSelected.value.let { groupThemeState ->
                        when (groupThemeState) {
                            GiftInfoStatus.None -> null
                            is GiftInfoStatus.Success -> groupThemeState.data.firstOrNull { it.selected }
                        }
                    } ).let { (theme, group) ->
                        if (theme == null || group == null) null else {
                            it.copy(
                                groupThemeId = group.giftCardId,
                                themeId = theme.themeId,
                                url = theme.cardThumbnailImage.orEmpty()
                            )
                        }
                    }
                }
            }
        }?.also {
            // The submitted note is trimmed and isGift is forced to true, whatever the stored
            // status holds.
            eventFlow.emit(GiftInfoEvent.GiftSubmit(it.copy(note = it.note.trim(), isGift = true)))
        }
    }


    fun onConfirmPreview() = launchInScope {
        eventFlow.emit(GiftInfoEvent.ConfirmPreviewGiftScreen)
    }

    /**
     * Flips the anonymous flag only on a Success status; None is left alone.
     */
    fun toggleAnonymous() {
        themeSelectedStatus.update {
            when (it) {
                ThemeSelectedStatus.None -> {
                    it
                }

                is ThemeSelectedStatus.Success -> {
                    it.copy(anonymous = !it.anonymous)
                }
            }
        }
    }

    fun onViewGift() = launchInScope {
        eventFlow.emit(GiftInfoEvent.ViewGiftScreen)
    }

    /**
     * Sets the theme and its thumbnail url on the current selection, then records the choice for
     * its group in the remembered map.
     */
    fun selectTheme(id: ActiveTheme) {
        themeSelectedStatus.update {
            when (it) {
                ThemeSelectedStatus.None -> {
                    it
                }

                is ThemeSelectedStatus.Success -> {
                    it.copy(
                        themeId = id.themeId,
                        url = id.cardThumbnailImage.orEmpty()
                    )
                }
            }
        }
        // Remember the theme per group; without a group, the first gift card group is used
        val status = themeSelectedStatus.value
        // The value is read again after update, so the group id used is the one in the updated
        // status.
        if (status is ThemeSelectedStatus.Success) {
            groupThemeSelections.update { map ->
                HashMap(map).apply {
                    put(
                        status.groupThemeId.takeIf { groupId -> groupId.isNotEmpty() } ?: giftInfoStatus.value.let {
                            when (it) {
                                GiftInfoStatus.None -> {
                                    ""
                                }

                                is GiftInfoStatus.Success -> {
                                    it.data.firstOrNull()?.giftCardId ?: ""
                                }
                            }
                        },
                        id.themeId
                    )
                }
            }
        }
    }

    /**
     * Replaces the whole selection without looking at the previous one, which makes this the only
     * way out of None. Null strings become empty and null flags become false.
     */
    fun updateSelection(
        recipientName: String?,
        isGift: Boolean?,
        anonymous: Boolean?,
        themeId: String?,
        groupId: String?,
        note: String?,
        phone: String?,
        url: String?
    ) {
        themeSelectedStatus.update {
            ThemeSelectedStatus.Success(
                groupThemeId = groupId.orEmpty(),
                themeId = themeId.orEmpty(),
                senderName = recipientName.orEmpty(),
                note = note.orEmpty(),
                isGift = isGift == true,
                anonymous = anonymous == true,
                phone = phone.orEmpty(),
                url = url.orEmpty()
            )
        }
        // The choice is only remembered when both a group and a theme are given, so a partial
        // selection leaves the map as it was.
        if (!groupId.isNullOrEmpty() && !themeId.isNullOrEmpty()) {
            groupThemeSelections.update { map ->
                HashMap(map).apply {
                    put(groupId, themeId)
                }
            }
        }
    }

}
