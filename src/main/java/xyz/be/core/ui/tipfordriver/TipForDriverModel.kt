/*
 * Holds the state of a driver-tip screen for one engagement and sends tip fetches and submissions
 * to ApiServiceRepository. setEngagementId must come first: it stores the id and resets the shown
 * detail, and both network calls use that id. fetchTipDetail fills the detail triple and the
 * availability flag from the server. selectItem toggles one suggestion in that triple and tracks
 * the chosen item and its index. submitTipForDriver sends the chosen amount and reports the
 * outcome as a one-off SubmitTipStatus event.
 */
package xyz.be.core.ui.tipfordriver

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.ui.tipfordriver.data.TipDetail
import xyz.be.core.ui.tipfordriver.data.TipUi
import xyz.be.core.ui.tipfordriver.domain.TipSuggestionItem
import xyz.be.core.ui.widget.TipForDriverView
import xyz.be.core.util.Event
import xyz.be.core.util.combineLatest
import xyz.be.core.util.intOrZero
import xyz.be.model.Result

class TipForDriverModel(private val serviceRepository: ApiServiceRepository) : ViewModel() {
    /**
     * Holds the tip detail, the UI text and the suggestion list, replaced as one value so
     * observers see them together.
     */
    private val detailState = MutableLiveData<Triple<TipDetail?, TipUi?, List<TipSuggestionItem>?>?>()
    private val tipAvailable = MutableLiveData<Boolean?>(false)
    private val submitStatus = MutableLiveData<Event<SubmitTipStatus>>()

    val detailStateLiveData: LiveData<Triple<TipDetail?, TipUi?, List<TipSuggestionItem>?>?>
        get() = detailState

    val tipAvailableLiveData: LiveData<Boolean?>
        get() = tipAvailable

    val submitStatusLiveData: LiveData<Event<SubmitTipStatus>>
        get() = submitStatus

    var engagementId: Int = 0
        private set

    val tipDetailAvailable: MediatorLiveData<Pair<Triple<TipDetail?, TipUi?, List<TipSuggestionItem>?>?, Boolean?>> =
        detailState.combineLatest(tipAvailable) { detail, available -> Pair(detail, available)
    }

    val tipButtonText: String?
        get() = detailState.value?.second?.text?.tip_succeed_button

    var comment: String? = null
        private set

    var selectedIndex = -1
        private set

    var selectedItem: TipSuggestionItem? = null
        private set

    fun fetchTipDetail(): Job = viewModelScope.launch {
        // engagementId starts at 0, so nothing is fetched until setEngagementId gives a positive
        // id.
        if (engagementId <= 0) {
            return@launch
        }
        serviceRepository.fetchTipOptions(
            hideErrorDialog = true,
            engagementId = engagementId
        ) { result ->
            when (result) {
                is Result.Error, is Result.ErrorFlag, Result.Loading -> {}
                is Result.Success -> {
                    val value = result.data
                    tipAvailable.value = value.tipAvailable
                    val newList = (value.tipSuggestion ?: emptyList()).map {
                        TipSuggestionItem(
                            amount = it.amount,
                            id = it.id,
                            image = it.image,
                            highlighted = it.highlighted == true,
                            selected = selectedItem?.amount == it.amount
                        )
                    }
                    detailState.value = Triple(value.tipDetail, value.tipUi, newList)
                }
            }
        }
    }

    fun setEngagementId(engagementId: Int) {
        this.engagementId = engagementId
        // Resets the tip to amount 0 with NONE status but keeps the previous UI text and
        // suggestions until the next fetch replaces them.
        detailState.value = Triple(
            TipDetail(amount = 0, status = TipForDriverView.Status.NONE.id),
            detailState.value?.second,
            detailState.value?.third
        )
        tipAvailable.value = false
        comment = null
    }

    fun selectItem(selectedItem: TipSuggestionItem?) {
        // Selecting the already selected amount again clears the selection
        val items = (detailState.value?.third ?: emptyList()).map { it.copy(selected = it.amount == selectedItem?.amount && !it.selected) }
        // For amounts [10, 20, 30] with 20 selected, selecting 20 leaves nothing selected and
        // index -1, while selecting 30 marks only 30 and gives index 2.
        this.selectedItem = items.firstOrNull { it.selected }
        // If no detail has been set yet, the state stays null and the new list is not stored.
        detailState.value = detailState.value?.copy(third = items)
        selectedIndex = if (this.selectedItem != null) {
            items.indexOf(this.selectedItem)
        } else {
            -1
        }

    }

    fun submitTipForDriver(): Job = viewModelScope.launch {
        val amount = (selectedItem?.amount.intOrZero())
        // Only a positive amount is submitted; otherwise the job ends without a status event.
        if (amount <= 0) {
            return@launch
        }
        serviceRepository.submitTip(
            hideErrorDialog = false,
            engagementId = engagementId,
            tipAmount = amount,
            tipSuggestionId = selectedItem?.id,
            tipMessage = comment
        ) { result ->
            when (result) {
                is Result.Loading -> {}
                is Result.Success -> {
                    submitStatus.value = Event(SubmitTipStatus.SUCCESS)
                    // Clears the selection after success, so every suggestion shows as unselected.
                    selectItem(null)
                }

                else -> {
                    submitStatus.value = Event(
                        if ((result as? Result.ErrorFlag<*>)?.flag == 199) {
                            SubmitTipStatus.TIP_NOT_AVAILABLE
                        } else {
                            SubmitTipStatus.TIP_FAIL
                        }
                    )
                }
            }
        }
    }
}
