/*
 * Edits a preset chat message, either creating a new one or changing an existing one, and submits
 * it through the create or edit use case. updateItem must run first: it picks Create or Edit mode
 * and stores a baseline snapshot, and until then the text and icon updates leave the Loading state
 * unchanged. confirm validates the current data and then either emits true into canSubmit or emits
 * a close event. submitStates then maps the current state value through mapToSubmitState once,
 * calling the use case a single time per confirm. One-off UI signals go out through eventFlow.
 */
package xyz.be.core.ui.chat.presetmessage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import xyz.be.core.api.ResultV2
import xyz.be.core.domain.PresetMessageCreateUseCase
import xyz.be.core.domain.PresetMessageEditUseCase
import xyz.be.core.ui.chat.model.CUPresetMessageState
import xyz.be.core.ui.chat.model.EditPresetState
import xyz.be.core.ui.chat.model.EditPresetType
import xyz.be.core.ui.chat.model.PresetMessageItem
import xyz.be.core.ui.chat.model.SubmitState
import xyz.be.core.ui.core.viewmodel.launch
import xyz.be.core.util.DiffComparator

class EditPresetMessageModel(
    private val createUseCase: PresetMessageCreateUseCase,
    private val editUseCase: PresetMessageEditUseCase,
) : ViewModel() {

    /**
     * Key under which updateItem stores the baseline snapshot and validate compares against it.
     */
    val senderKey = "preset-msg"

    private val events = MutableSharedFlow<EditPresetState>()
    /**
     * events has no replay, so an event emitted while nothing collects eventFlow is lost. The
     * upstream stays active for 5 s after the last subscriber leaves.
     */
    val eventFlow = events.shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000))

    private val diffComparator = DiffComparator()
    /**
     * Only validate emits into this, and always with true.
     */
    private val canSubmit = MutableSharedFlow<Boolean>()

    val submitStates = canSubmit
        .flatMapLatest {
            if (it) {
                // flatMapLatest cancels the previous mapping when canSubmit emits again.
                state.take(1).map { mapToSubmitState(it) }
                    .onStart { emit(SubmitState.Loading) }
                    .catch { error -> emit(SubmitState.Error(error.message.orEmpty())) }
            } else {
                flowOf(SubmitState.Loading)
            }
        }
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000))

    private val state = MutableStateFlow<CUPresetMessageState>(CUPresetMessageState.Loading)
    val uiState = state.stateIn(viewModelScope, started = SharingStarted.WhileSubscribed(5000), CUPresetMessageState.Loading)

    // Submits only when the content differs from the item given to updateItem; otherwise the screen closes.
    private suspend fun validate(item: PresetMessageItem) {
        // Length is counted after trimming, so "  a " counts as 1 character and is rejected. A
        // length outside 2..150 emits nothing, neither a submit nor a close.
        val characterCount = item.message.trim().length
        val isCharacterCountValid = characterCount in 2..150
        if (isCharacterCountValid) {
            // The snapshot is message, iconUrl and iconRes joined together, so a change to any of
            // the three counts as an edit.
            if (diffComparator.hasChanged(senderKey, item.message + item.iconUrl + item.iconRes)) {
                canSubmit.emit(true)
            } else {
                close()
            }
        }
    }

    /**
     * The mode picks the use case, and a ResultV2.Error becomes SubmitState.Error with its
     * message, or an empty string when there is none.
     */
    private suspend fun mapToSubmitState(presetState: CUPresetMessageState): SubmitState {
        return when (presetState) {
            is CUPresetMessageState.Create -> when (val result = createUseCase.create(presetState.data)) {
                is ResultV2.Error -> SubmitState.Error(result.exception?.message.orEmpty())
                is ResultV2.Success -> SubmitState.Success(EditPresetType.create)
            }
            is CUPresetMessageState.Edit -> when (val result = editUseCase.edit(presetState.data)) {
                is ResultV2.Error -> SubmitState.Error(result.exception?.message.orEmpty())
                is ResultV2.Success -> SubmitState.Success(EditPresetType.edit)
            }
            CUPresetMessageState.Loading -> SubmitState.Loading
        }
    }

    fun close() = launch { events.emit(EditPresetState.CloseScreen) }

    fun confirm() = launch {
        // Reads the current state once. In Loading, confirm does nothing.
        when (val presetState = state.value) {
            is CUPresetMessageState.Create -> validate(presetState.data)
            is CUPresetMessageState.Edit -> validate(presetState.data)
            CUPresetMessageState.Loading -> {}
        }
    }

    fun clearFields() {
        // Removes both icon sources and keeps the message.
        state.update {
            when (it) {
                is CUPresetMessageState.Create -> it.copy(data = it.data.copy(iconUrl = "", iconRes = ""))
                is CUPresetMessageState.Edit -> it.copy(data = it.data.copy(iconUrl = "" , iconRes = ""))
                CUPresetMessageState.Loading -> it
            }
        }
    }

    fun sendEvent(data: EditPresetState) = launch { events.emit(data) }

    /**
     * Caps the message at 150 characters. Input of 150 or fewer is taken as given. Longer input is
     * cut to its first 150 characters only when the current message is empty; for example, pasting
     * 160 characters over "hi" keeps "hi".
     */
    fun updateText(s: String) {
        state.update {
            when (it) {
                is CUPresetMessageState.Create -> it.copy(
                    data = it.data.copy(
                        message = when {
                            s.length <= 150 -> s
                            it.data.message.isEmpty() -> s.take(150)
                            else -> it.data.message
                        }
                    )
                )
                is CUPresetMessageState.Edit -> it.copy(
                    data = it.data.copy(
                        message = when {
                            s.length <= 150 -> s
                            it.data.message.isEmpty() -> s.take(150)
                            else -> it.data.message
                        }
                    )
                )
                CUPresetMessageState.Loading -> it
            }
        }
    }

    fun openKeyboard(show: Boolean) = launch {
        events.emit(EditPresetState.OpenKeyboard(show))
    }

    /**
     * A picked path replaces any icon URL, so only one icon source stays set. A null path is
     * stored as an empty string.
     */
    fun updatePicturePath(path: String?) {
        state.update {
            when (it) {
                is CUPresetMessageState.Create -> it.copy(data = it.data.copy(iconUrl = "", iconRes = path.orEmpty()))
                is CUPresetMessageState.Edit -> it.copy(data = it.data.copy(iconUrl = "", iconRes = path.orEmpty()))
                CUPresetMessageState.Loading -> it
            }
        }
    }

    fun updateItem(item: PresetMessageItem) = launch {
        // A null or empty id means a new message (Create); any other id means Edit.
        state.emit(if (item.id.isNullOrEmpty()) CUPresetMessageState.Create(item) else CUPresetMessageState.Edit(item))
        // The baseline snapshot is recorded here, and validate compares the current data against
        // it.
        diffComparator.put(senderKey, item.message + item.iconUrl + item.iconRes)
    }
}
