/*
 * Loads the terms-and-conditions text through the repository callback, flattens it into a
 * TncScreenData and publishes it as TNCState through state, which starts as Loading. getData must
 * be called for anything beyond Loading to appear, and error results leave the state unchanged.
 * Link clicks and submit choices are not stored but emitted to shared flows for the screen to
 * collect.
 */
package xyz.be.delivery.ui.revampv2.tnc

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.model.Result
import xyz.be.model.remote.response.tnc.TNCResponse

class TNCModel(
    private val apiServiceRepository: ApiServiceRepository
) : ViewModel() {

    /**
     * With no replay or buffer, an emit while nothing collects is dropped, and otherwise waits
     * until every collector has taken the value.
     */
    val linkClickFlow = MutableSharedFlow<String>()
    val submitFlow = MutableSharedFlow<Boolean>()

    private val mutableState = MutableStateFlow<TNCState>(TNCState.Loading)
    /**
     * Stays active for 500 ms after the last collector leaves, and reports Loading before the
     * first value arrives.
     */
    val state = mutableState.stateIn(viewModelScope, SharingStarted.WhileSubscribed(500), TNCState.Loading)

    fun getData() {
        apiServiceRepository.getPadServiceText { result ->
            when (result) {
                is Result.Error, is Result.ErrorFlag<*> -> Unit
                Result.Loading -> {
                    viewModelScope.launch {
                        mutableState.update {
                            TNCState.Loading
                        }
                    }
                }
                is Result.Success<*> -> {
                    updateState(result.data as TNCResponse)
                }
            }
        }
    }

    private fun updateState(data: TNCResponse) {
        viewModelScope.launch {
            mutableState.update { current ->
                // Without pad text the current state is kept.
                data.padText?.let { padText ->
                    val tncScreenData = padText.tncScreen

                    val screenTitle = tncScreenData?.screenTitle.orEmpty()
                    val readTncText = tncScreenData?.readTncText.toReadTncText()
                    val unallowedItems = tncScreenData?.unallowedItems.orEmpty()

                    val listData = mutableListOf<TncData>()

                    // Each section yields an optional headline and then its items. For example, a
                    // SIZE_HEADER section titled Sizes with items [A, null] gives HeadLine(Sizes)
                    // and Package(A), since null items are filtered out and the type picks the
                    // item kind.
                    unallowedItems.forEach { item ->
                        var newData = item?.items?.filterNotNull().orEmpty().map { i ->
                            i.toTncData(item?.type)
                        }
                        val sectionTitle = item?.sectionTitle.orEmpty()
                        if (sectionTitle.isNotEmpty()) {
                            newData = listOf(TncData.HeadLine(text = sectionTitle)) + newData
                        }
                        listData.addAll(newData)
                    }

                    val weightAndSizeScreen = padText.weightAndSizeScreen.toWeightAndSizeScreen()

                    TNCState.Success(
                        TncScreenData(
                            screenTitle = screenTitle,
                            readTncText = readTncText,
                            tncData = listData,
                            weightAndSizeScreen = weightAndSizeScreen
                        )
                    )
                } ?: current
            }
        }
    }

    /**
     * Returns the launched Job, and the emit may suspend until the screen's collectors receive the
     * link.
     */
    fun onLinkClick(link: String) = viewModelScope.launch {
        linkClickFlow.emit(link)
    }

    fun submit(isAllow: Boolean) = viewModelScope.launch {
        submitFlow.emit(isAllow)
    }
}
