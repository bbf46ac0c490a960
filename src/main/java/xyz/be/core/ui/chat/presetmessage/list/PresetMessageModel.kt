/*
 * Drives a screen listing preset messages. A change to the selected service type, the refresh
 * counter or a sort result reloads the list through the get use case, and uiState adds swipe, drag
 * and tooltip state on top of that list. Method calls either update the MutableStateFlows or emit
 * one-shot events on MutableSharedFlows (editEvents, deleteResult, sortResultEvents). Those event
 * flows have no replay, so the screen must be collecting them. A drag runs startDrag, then move
 * for each step, then dragEnd, which sends the final id order to the sort use case and so reloads
 * the list.
 */
package xyz.be.core.ui.chat.presetmessage.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.domain.PresetMessageDeleteUseCase
import xyz.be.core.domain.PresetMessageGetUseCase
import xyz.be.core.domain.PresetMessageSortUseCase
import xyz.be.core.ui.chat.model.DeleteStateSubmit
import xyz.be.core.ui.chat.model.EditPresetState
import xyz.be.core.ui.chat.model.PresetMessageItem
import xyz.be.core.ui.chat.model.PresetMessageState
import xyz.be.core.ui.chat.model.PresetMessageTypeState
import xyz.be.core.ui.chat.model.SortItem
import xyz.be.core.ui.chat.model.SortPresetMessage
import xyz.be.core.ui.chat.model.SwipeState
import xyz.be.core.ui.core.viewmodel.launchInScope

@OptIn(ExperimentalCoroutinesApi::class)
class PresetMessageModel(
    val presetMessageGetUseCase: PresetMessageGetUseCase,
    val deleteUseCase: PresetMessageDeleteUseCase,
    val sortUseCase: PresetMessageSortUseCase,
    val deliverySharedPref: DeliverySharedPref
) : ViewModel() {
    /**
     * Normal holds a swipe flag per item, keyed by id; Sort means a drag is in progress and
     * overrides every flag.
     */
    private val swipeStateFlow: MutableStateFlow<SwipeState> =
        MutableStateFlow(SwipeState.Normal(hashMapOf()))
    /**
     * Changing this counter is the only thing that makes tooltipShown re-read the preference.
     * Because a StateFlow drops equal values, only the first change from 0 to 1 causes a re-read.
     */
    private val tooltipTrigger = MutableStateFlow(0)
    /**
     * Stays false until the preference has been read on the IO dispatcher. While it is false and
     * the list has more than two items, uiState shows every item as sortable.
     */
    val tooltipShown: StateFlow<Boolean> =
        tooltipTrigger.map { deliverySharedPref.showPresetMessageHoldAndDragToolTip }.flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), false)
    private val serviceTypeFlow =
        MutableStateFlow<PresetMessageTypeState>(PresetMessageTypeState.Loading)
    val serviceTypeState = serviceTypeFlow.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000L), PresetMessageTypeState.Loading
    )
    /**
     * Has no buffer or replay, so emit suspends until deleteResult's upstream collector takes the
     * item. An item emitted while deleteResult has no collector is dropped.
     */
    internal val deleteRequests: MutableSharedFlow<DeleteStateSubmit> = MutableSharedFlow()
    private val sortRequests: MutableSharedFlow<SortPresetMessage> = MutableSharedFlow()
    /**
     * catch swallows any exception thrown by deleteUseCase instead of passing it to collectors.
     */
    val deleteResult = DeleteResultMapFlow(deleteRequests, this).onEach {
    }.catch {
    }.shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), 0)
    /**
     * Combined into presetMessageState, each sort result reloads the list, including a result
     * equal to the previous one.
     */
    private val sortResultFlow =
        SortResultMapFlow(sortRequests, this).catch {
        }.onStart<SortResult> { emit(SortResult.Loading) }.shareIn(
            viewModelScope, SharingStarted.WhileSubscribed(5000L), 1
        )
    val sortResultEvents = sortResultFlow.shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), 0)
    /**
     * Has no replay, so events emitted while nothing collects editEvents are lost.
     */
    private val editEventFlow: MutableSharedFlow<EditPresetState> = MutableSharedFlow()
    val editEvents = editEventFlow.shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), 0)
    private val refreshCounter = MutableStateFlow(0)
    /**
     * Any change in service type, refresh counter or sort result reruns the lambda, which calls
     * the get use case for the current type. flatMapLatest unwraps the resulting single-value flow
     * and drops it if a newer value has already arrived.
     */
    val presetMessageState = combine(
        serviceTypeFlow, refreshCounter, sortResultFlow
    ) { type, _, _ ->
        val serviceType = when (type) {
            // Until a service type is picked, the list is loaded for trans.
            PresetMessageTypeState.Loading -> PresetMessageServiceType.trans
            is PresetMessageTypeState.Success -> type.data
        }
        PresetMessageListMapFlow(flowOf(presetMessageGetUseCase.get(serviceType))).onEach {
        }.catch {
        }
    }.flatMapLatest { flow ->
        flow
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), PresetMessageState.Loading)
    private val sortItemFlow = MutableStateFlow<SortItem>(SortItem.Loading)
    val uiState = combine(
        presetMessageState, swipeStateFlow, tooltipShown, sortItemFlow
    ) { messageState, swipeState, tooltipShown, sortItem ->
        var state: PresetMessageState = messageState
        // States other than Success pass through unchanged.
        if (state is PresetMessageState.Success) {
            // currentState returns the previously emitted uiState. While a move is pending that
            // value (when Success) is the base, which keeps earlier reorders from move; otherwise
            // the freshly loaded list is.
            val curState = currentState()
            var curStateSuccess = if (curState is PresetMessageState.Success && sortItem is SortItem.Do) curState else state
            when (sortItem) {
                is SortItem.Do -> {
                    // Example: with [A,B,C,D] and Do(1,3), removeAt(1) takes out B and leaves
                    // [A,C,D], then add(3, B) gives [A,C,D,B]. A position outside the list throws
                    // IndexOutOfBoundsException.
                    curStateSuccess = curStateSuccess.copy(data = curStateSuccess.data.toMutableList().apply {
                        val removedItem = removeAt(sortItem.from)
                        add(sortItem.to, removedItem)
                    })
                }
                SortItem.None, SortItem.Loading -> {}
            }
            // Items show as sortable while dragging, or while the tooltip is unseen and the list has more than two items
            if (swipeState is SwipeState.Sort || (!tooltipShown && curStateSuccess.data.size > 2)) {
                state = curStateSuccess.copy(
                    data = curStateSuccess.data.map {
                        it.copy(swiped = false, sorted = true)
                    }
                )
            } else {
                // Outside sort mode, an item shows as swiped only when its id maps to true. An
                // item with a null id is looked up under the key "".
                state = when (swipeState) {
                    is SwipeState.Normal -> curStateSuccess.copy(
                        data = curStateSuccess.data.map {
                            it.copy(
                                swiped = swipeState.data[it.id ?: ""] == true, sorted = false
                            )
                        })
                    SwipeState.Sort -> curStateSuccess.copy(
                        data = curStateSuccess.data
                    )
                }
            }
        }
        state
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), PresetMessageState.Loading)
    /**
     * Inside uiState's combine, this returns the value emitted before the current recomputation.
     */
    private fun currentState(): PresetMessageState = uiState.value
    /**
     * Once the list is loaded, a new message is opened only while there are fewer than limit
     * items; otherwise the call does nothing. Before the list loads, it always opens. The service
     * type falls back to trans.
     */
    fun startCreate() = launchInScope {
        var messageState = presetMessageState.value
        if (messageState is PresetMessageState.Success) {
            if (messageState.data.size < messageState.limit) {
                editEventFlow.emit(EditPresetState.CreateNew(serviceType = (serviceTypeFlow.value as? PresetMessageTypeState.Success)?.data
                    ?: PresetMessageServiceType.trans))
            }
        } else {
            editEventFlow.emit(EditPresetState.CreateNew(serviceType = (serviceTypeFlow.value as? PresetMessageTypeState.Success)?.data
                ?: PresetMessageServiceType.trans))
        }
    }

    /**
     * Calls with requestedByUser false do nothing.
     */
    fun delete(it: PresetMessageItem, requestedByUser: Boolean) = launchInScope {
        if (requestedByUser) {
            deleteRequests.emit(DeleteStateSubmit.Do(it))
        }
    }

    /**
     * Sort and swipe state are reset before the equal-position check, so a drag that ends where it
     * started still leaves sort mode. The ids are taken in the order uiState shows them at the drop
     * and sent after 500 ms, with null ids as "". They are sent only once a service type has been
     * picked.
     */
    fun dragEnd(startPosition: Int, endPosition: Int) = launchInScope {
        val curState = currentState()
        sortItemFlow.emit(SortItem.None)
        swipeStateFlow.emit(SwipeState.Normal(hashMapOf()))
        if (startPosition == endPosition) return@launchInScope
        delay(500)
        if (curState is PresetMessageState.Success) {
            val serviceType = (serviceTypeFlow.value as? PresetMessageTypeState.Success)?.data
            if (serviceType != null) {
                sortRequests.emit(SortPresetMessage(serviceType, curState.data.map { it.id ?: "" }))
            }
        }
    }

    /**
     * The index comes from the loaded list, not from uiState. It is -1 before the list loads or
     * when no item is equal apart from its swiped and sorted flags. The item's swipe flag is then
     * cleared.
     */
    fun edit(data: PresetMessageItem) = launchInScope {
        val presetMsgState = presetMessageState.value
        editEventFlow.emit(
            EditPresetState.Edit(
                data,
                if (presetMsgState is PresetMessageState.Success) presetMsgState.data.indexOfFirst {
                    it.copy(swiped = data.swiped, sorted = data.sorted) == data
                } else -1
            )
        )
        swipeItem(data.id ?: "", false)
    }

    /**
     * Writes the preference but leaves tooltipTrigger unchanged, so tooltipShown keeps its current
     * value.
     */
    fun markAsSeen() = launchInScope {
        delay(500)
        deliverySharedPref.showPresetMessageHoldAndDragToolTip = true
    }

    /**
     * Each call replaces the pending SortItem. uiState applies it to its previous list, so
     * successive calls add up.
     */
    fun move(startPosition: Int, endPosition: Int) = launchInScope {
        sortItemFlow.emit(SortItem.Do(startPosition, endPosition))
    }

    fun refresh() = launchInScope {
        refreshCounter.update { it + 1 }
    }

    fun remove(presetMessageItem: PresetMessageItem) = launchInScope {
        // Unlike edit, the index is looked up in uiState, which reflects the displayed order.
        val curState = currentState()
        editEventFlow.emit(
            EditPresetState.Remove(
                presetMessageItem,
                if (curState is PresetMessageState.Success) curState.data.indexOf(presetMessageItem) else -1
            )
        )
    }

    fun select(presetMessageItem: PresetMessageItem) = launchInScope {
        editEventFlow.emit(EditPresetState.SelectMessage(presetMessageItem))
    }

    fun startDrag() = launchInScope {
        swipeStateFlow.emit(SwipeState.Sort)
    }

    /**
     * Rebuilds the map with every known id set to false and then sets this id, so at most one item
     * is swiped at a time. For example, {a=true} followed by swipeItem("b", true) gives {a=false,
     * b=true}. During a drag the state is left unchanged.
     */
    fun swipeItem(presetMessageItemId: String, swiped: Boolean) {
        swipeStateFlow.update {
            when (it) {
                is SwipeState.Normal -> it.copy(data = hashMapOf<String, Boolean>().apply {
                    it.data.forEach { entry -> put(entry.key, false) }
                    put(presetMessageItemId, swiped)
                })
                is SwipeState.Sort -> it
            }
        }
    }

    /**
     * A null or unknown key gives trans with all tabs (oneTab false). A key that matches an enum
     * entry gives that entry alone (oneTab true).
     */
    fun pickService(serviceType: Int?) = launchInScope {
        serviceTypeFlow.emit(
            when (val it = serviceType?.let { PresetMessageServiceType.values().firstOrNull { existingType -> existingType.key == serviceType } }) {
                null -> PresetMessageTypeState.Success(
                    PresetMessageServiceType.trans, oneTab = false
                )
                else -> PresetMessageTypeState.Success(
                    it, oneTab = true
                )
            }
        )
    }

    /**
     * Position 0 maps to trans, 1 to pad and any other value to food. The call does nothing while
     * the state is Loading, and it keeps isSelected.
     */
    fun selectServiceType(position: Int) {
        serviceTypeFlow.update {
            when (it) {
                is PresetMessageTypeState.Loading -> it
                is PresetMessageTypeState.Success -> it.copy(
                    data = when (position) {
                        0 -> PresetMessageServiceType.trans
                        1 -> PresetMessageServiceType.pad
                        else -> PresetMessageServiceType.food
                    }
                )
            }
        }
    }

    fun hideList() = launchInScope {
        editEventFlow.emit(EditPresetState.HideList)
    }

    fun close() = launchInScope {
        editEventFlow.emit(EditPresetState.CloseScreen)
    }

    fun closeToolTip() = launchInScope {
        // The preference is written before the trigger fires, so after 500 ms tooltipShown
        // re-reads the new value.
        deliverySharedPref.showPresetMessageHoldAndDragToolTip = true
        delay(500)
        tooltipTrigger.emit(1)
    }
}
