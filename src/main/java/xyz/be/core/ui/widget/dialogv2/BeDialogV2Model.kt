/*
 * Holds a searchable list for a dialog. updateList publishes the raw list into stateFlow and
 * onChange publishes the search text into queryFlow. state combines the two and keeps only the
 * items for which the subclass's matches returns true. The combined flow runs only while it is
 * collected, and it stops 100 ms after the last collector leaves. Close requests go out as one-off
 * events through closeEvents.
 */
package xyz.be.core.ui.widget.dialogv2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

abstract class BeDialogV2Model<T> : ViewModel() {
    val stateFlow = MutableStateFlow<BeDialogState<List<T>>>(BeDialogState.Loading)
    val queryFlow = MutableStateFlow("")

    val uiConfigFlow = MutableStateFlow(BeDialogUIConfig(false, false))
    /**
     * With no replay and no buffer, an event emitted while nothing collects is dropped. While
     * collectors exist, emit suspends until they have received it.
     */
    val closeEvents = MutableSharedFlow<Unit>()

    // The list state filtered by the current query
    val state: StateFlow<BeDialogState<List<T>>> = combine(stateFlow, queryFlow) { state, query ->
        when (state) {
            BeDialogState.Loading -> BeDialogState.Loading
            is BeDialogState.Success -> {
                // Every new list or new query filters the whole latest list again, and Loading
                // passes through untouched.
                val filtered = state.value.filter {
                    matches(it, query)
                }
                BeDialogState.Success(filtered)
            }
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(100),
        initialValue = BeDialogState.Loading
    )

    fun onChange(value: String): Job = viewModelScope.launch {
        queryFlow.emit(value)
    }

    fun onClose(): Job = viewModelScope.launch {
        closeEvents.emit(Unit)
    }

    fun updateList(list: ArrayList<T>?): Job = viewModelScope.launch {
        // A null list becomes an empty Success, so the dialog still leaves Loading when there is
        // no data.
        stateFlow.update { BeDialogState.Success(list.orEmpty()) }
    }

    abstract fun matches(item: T, query: String): Boolean

    abstract fun onResultSelected(data: T?)
}
