/*
 * Drives a category picker in which tapping suggested chips appends their names to an editable
 * text field. initialize must run first: it builds chips from sub-values, keeps the full list and
 * publishes it as Success. Selecting moves a chip out of the offered list and into both the
 * selected list and the text, while clearing the text or resetting brings chips back. The selected
 * list and the text together decide whether the confirm button is enabled. confirm sends the
 * stored id with the current text as a one-off event.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.other.category.model

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.core.ui.core.ui.v3.foundation.button.ButtonStateV2
import xyz.be.model.remote.response.padconfig.GoodsTypeSubValueData

class OtherCategoryViewModel : ViewModel() {

    /**
     * Events have no replay, so one emitted while nothing collects eventFlow is not delivered
     * later.
     */
    private val _events = MutableSharedFlow<OtherCategoryEvent>()

    val eventFlow = _events.shareIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        replay = 0
    )

    private val _status = MutableStateFlow<OtherCategoryStatus>(OtherCategoryStatus.None)
    val status = _status.asStateFlow()

    /**
     * Full chip list from the last initialize, kept unfiltered so that resetting or clearing the
     * text can rebuild the offered list.
     */
    private val _categories = MutableStateFlow(emptyList<CategoryItem>())
    /**
     * Chips in the order they were picked; ids stay unique because selectCategory skips an id that
     * is already present.
     */
    private val _selectedCategories = MutableStateFlow(emptyList<CategoryItem>())

    private val _searchText = MutableStateFlow(TextFieldValue(""))
    val searchText = _searchText.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = TextFieldValue("")
    )

    /**
     * Cap on the number of characters in the search text, applied when chip names are appended.
     */
    val maxLength = 50

    /**
     * Id passed to initialize (empty when null), returned unchanged in ConfirmSelection.
     */
    var _selectedId: String = ""
        private set

    /**
     * Disabled only when nothing is selected and the text is empty, so typed text alone enables
     * the button.
     */
    val confirmButtonState = combine(
        _selectedCategories,
        _searchText
    ) { selected, text ->
        if (selected.isEmpty() && text.text.isEmpty()) {
            ButtonStateV2.DISABLE
        } else {
            ButtonStateV2.DEFAULT
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = ButtonStateV2.DISABLE
    )

    fun selectCategory(category: CategoryItem) {
        BeAppTracking.trackEvent(
            eventName = "select",
            params = mapOf(
                "screen_name" to "delivery_details_bottom_sheet",
                "component_id" to "select_recommended_chip",
                "display_name" to category.name,
            )
        )
        // A repeat tap on an already selected id leaves the list unchanged.
        _selectedCategories.update { items ->
            if (items.any { it.id == category.id }) {
                items
            } else {
                items + category
            }
        }
        // Names are joined with a comma and a space: text Food plus chip Books gives Food, Books.
        // The result is cut to maxLength and the cursor is placed at its end.
        _searchText.update {
            val query = if (it.text.isEmpty()) {
                category.name
            } else {
                "${it.text}, ${category.name}"
            }
            TextFieldValue(
                text = query.take(maxLength),
                selection = TextRange(query.take(maxLength).length)
            )
        }
        // Hides the chosen chip from the offered list; before initialize the status is None and is
        // returned as is.
        _status.update { status ->
            if (status !is OtherCategoryStatus.Success) return@update status
            status.copy(
                categories = status.categories.filter { it.id != category.id }
            )
        }
        // emit is a suspending call, so it runs in a coroutine.
        viewModelScope.launch {
            _events.emit(OtherCategoryEvent.CategorySelected(category))
        }
    }

    fun resetSelection() {
        _searchText.update { TextFieldValue("") }
        _selectedCategories.update { emptyList() }
        // Offers every initialized chip again, since the selection has just been cleared.
        _status.update { OtherCategoryStatus.Success(_categories.value) }
    }

    fun close() {
        viewModelScope.launch {
            _events.emit(OtherCategoryEvent.CloseScreen)
        }
    }

    fun confirm() {
        BeAppTracking.trackEvent(
            eventName = "select",
            params = mapOf(
                "screen_name" to "delivery_details_bottom_sheet",
                "component_id" to "btn_save",
                "display_name" to "Lưu",
            )
        )
        viewModelScope.launch {
            // Reads the shared searchText, which mirrors _searchText while it is being collected.
            _events.emit(OtherCategoryEvent.ConfirmSelection(_selectedId, searchText.value.text))
        }
    }

    fun onSearchTextChanged(text: TextFieldValue) {
        _searchText.update { text }
        // Only emptying the text changes the offered chips, and non-empty text does not filter
        // them. Emptying the text also clears the selection, so every chip is offered again.
        if (text.text.isEmpty()) {
            _selectedCategories.update { emptyList() }
            val categories = _categories.value.filterNot { category ->
                _selectedCategories.value.any { it.id == category.id }
            }
            _status.update { OtherCategoryStatus.Success(categories) }
        }
    }

    fun initialize(id: String?, text: String?, subValues: List<GoodsTypeSubValueData>) {
        // Each id combines the sub-value's string form with its index, so entries with equal
        // values still get distinct ids.
        val categories = subValues.mapIndexed { index, data ->
            CategoryItem(
                id = "${data}_$index",
                name = data.value
            )
        }
        _selectedId = id.orEmpty()
        _categories.update { categories }
        _status.update { OtherCategoryStatus.Success(categories) }
        // Prefills the text but starts with no selected chips, which is why the whole list is
        // offered.
        _searchText.update { TextFieldValue(text.orEmpty()) }
        _selectedCategories.update { emptyList() }
    }
}
