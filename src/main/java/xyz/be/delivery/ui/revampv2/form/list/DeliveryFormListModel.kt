/*
 * Drives a delivery form list screen, holding form templates, form processes, terms state, a
 * loading flag and a click counter as flows that the UI collects. `fetch` runs first from `init`,
 * loading page one of processes off the main thread and handing the result to `applyResponse`.
 * Later pages are appended through `pagingProcessItem`. Swipe, delete and create requests all read
 * or update the current template and process states, and one-off navigation or confirmation events
 * go out through `actions`. Deletions first wait for the repository callback and then either patch
 * the list locally or refetch it.
 */
package xyz.be.delivery.ui.revampv2.form.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import xyz.be.common.launchInViewModel
import xyz.be.common.launchIoInViewModel
import xyz.be.common.withIo
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.ui.core.viewmodel.launchSuspendInViewModel
import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormListActionState
import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormProcessState
import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormTemplateState
import xyz.be.delivery.ui.revampv2.form.list.state.TncState
import xyz.be.delivery.ui.revampv2.home.ui.model.TncUtil
import xyz.be.model.deliform.list.DeliFormTemplate
import xyz.be.model.deliform.list.ProcessItem
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result

class DeliveryFormListModel(
    internal val repository: ApiServiceRepository,
    val deliverySharedPref: DeliverySharedPref,
    val generalRepository: BeGeneralRepository,
) : ViewModel() {

    /**
     * Guards `pagingProcessItem` against overlapping page loads; it is set before the request and
     * cleared once `updateResponse` has applied the page.
     */
    var isPaging = false

    private val loadingMutable = MutableStateFlow(false)
    /**
     * Each public flow wraps its private mutable source with `WhileSubscribed(5000)`, so upstream
     * work stops five seconds after the last collector leaves.
     */
    val loading = loadingMutable.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    /**
     * A shared flow with no replay, so an action emitted while nothing collects is not delivered
     * later.
     */
    internal val actionsMutable = MutableSharedFlow<DeliFormListActionState>()
    val actions = actionsMutable.shareIn(
         viewModelScope, SharingStarted.WhileSubscribed(5000))

    /**
     * Every tracked user action bumps this value, and the two derived flows below are computed
     * from it on `Dispatchers.Default`.
     */
    private val counterMutable = MutableStateFlow(0)
    val counterState = counterMutable.counterStateMapper(viewModelScope)
        .flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
    val counterList = counterMutable.counterListMapper(viewModelScope)
        .flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    internal val tncMutable = MutableStateFlow<TncState>(TncState.Loading)
    val tnc = tncMutable.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5123), TncState.Loading)

    private val templateMutable = MutableStateFlow<DeliFormTemplateState>(DeliFormTemplateState.Loading)
    private val processMutable = MutableStateFlow<DeliFormProcessState>(DeliFormProcessState.Loading)

    /**
     * Pairs the latest template and process states; it stays `null to null` until it has a
     * subscriber and both sources have emitted.
     */
    val total = combine(templateMutable, processMutable) { template, process ->
        template to process
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null to null)

    val template = templateMutable.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), DeliFormTemplateState.Loading)
    val process = processMutable.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), DeliFormProcessState.Loading)

    init {
        fetch()
    }

    /**
     * Sets the voice flag one second after each fetch starts its response handling.
     */
    private fun onMakeAsSeen() = launchSuspendInViewModel {
        delay(1000)
        deliverySharedPref.setSoundEnabled(true)
    }

    /**
     * Stores the seen keys of the given items as one comma-joined string, for example keys a and b
     * become "a,b".
     */
    internal fun addProcessItems(c: List<ProcessItem>) = launchSuspendInViewModel {
        delay(1000)
        deliverySharedPref.setCourierName(c.joinToString(",") { it.seenItemKey() })
    }

    /**
     * Returns the launched job at once; `applyResponse` runs on the IO scope and only
     * `pagingProcessItem` waits for it.
     */
    private fun updateResponse(
        result: Result<*>,
        formLoadMore: Boolean = false
    ) = launchIoInViewModel {
        UpdateResponseAction(result, this@DeliveryFormListModel, formLoadMore)()
    }

    /**
     * Runs only after the user confirms through `onDelete`; the Error and Loading callbacks change
     * no state.
     */
    private fun deleteForm(item: ProcessItem) {
        repository.fetchBookingDetail(item.deliveryFormDetailId) {
            when (it) {
                is xyz.be.model.Result.Error -> {
                }
                is xyz.be.model.Result.ErrorFlag<*> -> {
                    launchSuspendInViewModel {
                        emitDeleteFormProcessFail(it)
                    }
                }
                xyz.be.model.Result.Loading -> {
                   //just ignore for now
                }
                is xyz.be.model.Result.Success<*> -> {
                    launchSuspendInViewModel {
                        emitDeleteFormProcessSuccess()
                    }

                    // When the list is loaded, this is the count after removal; for example, a
                    // total of 1 gives 0, which triggers a full refetch instead of a local patch.
                    val oldTotal = when (val processes = processMutable.value) {
                        is DeliFormProcessState.Empty,
                        DeliFormProcessState.Loading -> null
                        is DeliFormProcessState.Success -> {
                            processes.data.total - 1
                        }
                    }

                    // The last item was removed, so reload the whole list
                    if (oldTotal == 0 ) {
                        fetch()
                    } else {
                        // Removes the item by `deliveryFormDetailId` and decrements `total`, so
                        // the size-versus-total check in paging stays consistent.
                        processMutable.update { state ->
                            if (state !is DeliFormProcessState.Success) { return@update state }
                            val uploadOld = state.data.items.filter { n -> n.deliveryFormDetailId != item.deliveryFormDetailId }
                            state.copy(data = state.data.copy(items = uploadOld, total = state.data.total - 1))
                        }
                    }

                }
            }
        }
    }

    /**
     * Templates are never patched locally; any success refetches the whole list.
     */
    private fun deleteTemplate(deliFormTemplate: DeliFormTemplate) {
        repository.fetchDeliveryInfo(deliFormTemplate.id) {
            when(it) {
                is xyz.be.model.Result.Error -> {
                }
                is xyz.be.model.Result.ErrorFlag<*> -> {
                    launchSuspendInViewModel {
                        emitDeleteFormFail(it)
                    }
                }
                xyz.be.model.Result.Loading -> {
                }
                is xyz.be.model.Result.Success<*> -> {
                    launchSuspendInViewModel {
                        emitDeleteFormSuccess()
                    }
                    fetch()
                }
            }
        }
    }

    /**
     * Each user action below calls `incrementCounter` before emitting its event, so the counter
     * flows see the tap first.
     */
    fun onBookNow(processItem: ProcessItem) = launchSuspendInViewModel {
        incrementCounter()
        actionsMutable.emit(DeliFormListActionState.BookNow(processItem.deliveryFormDetailId))
    }

    fun onCreateForm() = launchSuspendInViewModel {
        incrementCounter()
        // Treats Loading and Empty as not limited, so creation is allowed before templates arrive.
        val hasLimited = when (val value = templateMutable.value) {
            is DeliFormTemplateState.Empty,
            DeliFormTemplateState.Loading -> false
            is DeliFormTemplateState.Success -> value.data.hasLimited
        }
        if (hasLimited) {
            actionsMutable.emit(DeliFormListActionState.CreateFail)
        } else {
            actionsMutable.emit(DeliFormListActionState.Create)
        }
    }

    /**
     * `answer` is the user's reply to the confirmation raised by `onRemoveProcess`; a false reply
     * does nothing.
     */
    fun onDelete(it: ProcessItem, answer: Boolean) = launchSuspendInViewModel {
        if (answer) {
            deleteForm(it)
        }
    }

    fun onDeleteTemplate(it: DeliFormTemplate, answer: Boolean) = launchSuspendInViewModel {
        if (answer) {
            deleteTemplate(it)
        }
    }

    fun onEditForm(e: DeliFormTemplate) = launchSuspendInViewModel {
        incrementCounter()
        actionsMutable.emit(DeliFormListActionState.EditForm(e.id))
    }

    /**
     * Flips rather than sets the flag, so calls must come in pairs to return it to false.
     */
    fun toggleLoading() {
        loadingMutable.update { !it }
    }

    /**
     * Only asks for confirmation; the actual delete happens in `onDelete`.
     */
    fun onRemoveProcess(presetMessageItem: ProcessItem) = launchSuspendInViewModel {
        actionsMutable.emit(DeliFormListActionState.AskForDeleteFormProcess(presetMessageItem))
    }

    fun onRemoveTemplate(presetMessageItem: DeliFormTemplate) = launchSuspendInViewModel {
        actionsMutable.emit(DeliFormListActionState.AskForDeleteForm(presetMessageItem))
    }

    /**
     * Keeps at most one row open: every other row closes, and the matching row toggles, so swiping
     * an already open row closes it.
     */
    fun setSwiped(presetMessageItemId: Any) {
        processMutable.update { state ->
            if (state !is DeliFormProcessState.Success) { return@update state }
            state.copy(
                data = state.data.copy(
                    items = state.data.items.map {
                        // The process comparison uses `==` on `Any`, so the id must have the same
                        // boxed type as `deliveryFormDetailId` to match.
                        it.copy(
                            swiped = (presetMessageItemId == it.deliveryFormDetailId && !it.swiped)
                        )
                    }
                )
            )
        }

        templateMutable.update { state ->
            if (state !is DeliFormTemplateState.Success) { return@update state }
            state.copy(
                data = state.data.copy(
                    items = state.data.items.map {
                        // Template ids match only when the argument is an `Int`, so a process id
                        // of another type closes every template row.
                        it.copy(swiped = presetMessageItemId is Int && it.id == presetMessageItemId && !it.swiped)
                    }
                )
            )
        }
    }

    /**
     * Does nothing unless the processes are loaded.
     */
    fun pagingProcessItem() = launchInViewModel {
        if (isPaging) {
            return@launchInViewModel
        }
        isPaging = true
        val processMutableValue = processMutable.value
        if (processMutableValue !is DeliFormProcessState.Success) {
            isPaging = false
            return@launchInViewModel
        }
        // Loads more only while fewer items are held than `total`. For example, 100 items of 250
        // requests page `page + 1` with the same `pageSize`.
        if (processMutableValue.data.items.size < processMutableValue.data.total) {
            val page = processMutableValue.data.page + 1
            val result = withIo {
                fetchProcessList(
                    pageSize = processMutableValue.data.pageSize,
                    page = page
                )
            }
            updateResponse(result, true).join()
        }
        isPaging = false
    }

    fun incrementCounter() {
        counterMutable.update {
            it + 1
        }
    }

    /**
     * Delegates the empty-state update for the given terms data inside the view model scope.
     */
    fun updateEmptyUI(tnc: TncUtil?) = launchSuspendInViewModel {
        UpdateEmptyUi(tnc, this@DeliveryFormListModel)()
    }

    fun fetch() = launchInViewModel {
        // Switching to Loading first replaces any shown list, so swipe and paging calls are
        // ignored until the new response is applied.
        processMutable.update {
            DeliFormProcessState.Loading
        }
        val result = withIo {
            // A full refresh always restarts from page 1 with 100 items per page.
            fetchProcessAndTemplateList(
                pageSize = 100,
                page = 1
            )
        }
        // Refreshes the counter-based flows after each load as well as after user actions.
        counterMutable.update {
            it + 1
        }
        updateResponse(result)
        onMakeAsSeen()
    }

    /**
     * The counter is incremented before the request, whatever its outcome; the link is built only
     * from the Success value, and errors are dropped.
     */
    fun generateShareLink(id: Int) {
        incrementCounter()
        repository.fetchEngagementById(id) {
            when(it) {
                xyz.be.model.Result.Loading -> {
                    // ignore this
                }
                is xyz.be.model.Result.Error,
                is xyz.be.model.Result.ErrorFlag<*> -> {
                }
                is xyz.be.model.Result.Success<*> -> {
                    launchSuspendInViewModel {
                        emitShareLinkSubmit(it)
                    }
                }
            }
        }
    }

    /**
     * The seen state of the list kept in the delivery prefs: the flag set by `onMakeAsSeen` and the
     * keys stored by `addProcessItems`.
     */
    fun filterState() = DeliFormSeenState(deliverySharedPref)

    private fun Flow<Number>.counterStateMapper(scope: CoroutineScope): Flow<Boolean> = BooleanMapFlow(this, this@DeliveryFormListModel)

    private fun Flow<Number>.counterListMapper(scope: CoroutineScope): Flow<List<Int>> = IntListMapFlow(this, this@DeliveryFormListModel)

    /**
     * True while the template list shows all rows instead of the first five.
     */
    val headerExpanded = MutableStateFlow(false)

    fun toggleHeader() {
        headerExpanded.update { !it }
    }

    /**
     * The row last moved in the list; updateIndex keeps its section and moves it to a new index.
     */
    val selectedForm = MutableStateFlow<DeliFormListSelectedFormState?>(null)

    fun updateIndex(index: Int) {
        selectedForm.update { it?.copy(index = index) ?: DeliFormListSelectedFormState(index, false) }
    }

    fun onItemIndexChanged(index: Int) {
        selectedForm.value = DeliFormListSelectedFormState(index, false)
    }

    fun onProcessIndexChanged(index: Int) {
        selectedForm.value = DeliFormListSelectedFormState(index, true)
    }

    fun onItemSwiped(template: DeliFormTemplate) = setSwiped(template.id)

    internal val processFlow get() = processMutable
    internal val templateFlow get() = templateMutable

    companion object {
        internal fun combineStates(template: DeliFormTemplateState, process: DeliFormProcessState) = template to process
    }
}
