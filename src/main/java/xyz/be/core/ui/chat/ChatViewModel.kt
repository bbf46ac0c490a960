/*
 * Sends RefreshScreen events to screens that collect the state flow. Each event is delivered once,
 * so only current collectors receive it.
 */
package xyz.be.core.ui.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import xyz.be.core.ui.chat.model.EditPresetState
import xyz.be.core.ui.chat.model.EditPresetType
import xyz.be.core.ui.core.viewmodel.runInViewModelScope

class ChatViewModel : ViewModel() {

    private val _state = MutableSharedFlow<EditPresetState>()
    /**
     * Replay is zero, so an event emitted while nobody collects is lost. WhileSubscribed(5000)
     * keeps the upstream shared for five seconds after the last collector leaves.
     */
    val state: SharedFlow<EditPresetState> = _state.shareIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        replay = 0
    )
    private var shown = false

    /**
     * Emits the refresh for the given type and returns the Job, so the caller can wait for or
     * cancel the emit.
     */
    fun refresh(type: EditPresetType): Job = runInViewModelScope {
        _state.emit(EditPresetState.RefreshScreen(type))
    }

    fun setShown(show: Boolean) {
        shown = show
    }

}
