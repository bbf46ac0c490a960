/*
 * Builds the KYC screen's UI status by merging the repository's KYC state flow with the
 * isGuestUser preference, and emits one-off events from the latest successful status.
 * fetchKycStatus triggers the repository load on IO, while refresh bumps a counter that re-reads
 * the preference. Each derived flow runs only while collected, plus 5 seconds after the last
 * collector leaves.
 */
package xyz.be.delivery.ui.revampv2.kyc

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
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
import xyz.be.common.launchIoInViewModel
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.delivery.ui.revampv2.kyc.data.KycRepository
import xyz.be.delivery.ui.revampv2.kyc.model.KycEvent
import xyz.be.delivery.ui.revampv2.kyc.model.KycUIStatus
import xyz.be.domain.entity.CaseType
import xyz.be.domain.entity.PadKYCState

class KYCStatusViewModel
internal constructor(private val repository: KycRepository, private val sharedPref: DeliverySharedPref) :
    ViewModel() {

    private val statusEvents = MutableSharedFlow<KycEvent>()

    // statusEvents has no replay, so an event emitted while events has no collector is dropped.
    val events: SharedFlow<KycEvent> = statusEvents.shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000))

    // Each increment makes the preference below be read again.
    private val refreshCounter = MutableStateFlow(0)
    private val kycEnabled: StateFlow<Boolean> =
        refreshCounter
            .map { sharedPref.isGuestUser() }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    // Set by hideKycStatus; a successful status then reports hide = true.
    private val hidden = MutableStateFlow(false)

    val uiStatus: StateFlow<KycUIStatus> =
        combine(kycEnabled, repository.statusFlow) { enabled, state ->
            when (state) {
                is PadKYCState.Error -> KycUIStatus.Error(state.message)
                PadKYCState.Loading -> KycUIStatus.Loading
                is PadKYCState.Success -> {
                    val entity = state.entity
                    // When enabled is false the entity is always clickable; when true, an entity
                    // whose caseType equals CaseType.NOT_EXISTED.status is not clickable.
                    val isClickable = if (enabled) entity.caseType != CaseType.NOT_EXISTED.status else true
                    KycUIStatus.Success(entity, isClickable, true)
                }
            }
        }.combine(hidden) { status, hide ->
            if (hide && status is KycUIStatus.Success) status.copy(hide = true) else status
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), KycUIStatus.Loading)

    // Hides the KYC warning for the rest of this view model's life.
    fun hideKycStatus() {
        hidden.value = true
    }

    fun fetchKycStatus(source: String): Job = launchIoInViewModel { repository.fetchStatus(source) }

    // After the increment, kycEnabled re-reads isGuestUser, but uiStatus recomputes only if that
    // boolean changed, since a StateFlow skips equal values.
    fun refresh() {
        refreshCounter.update { it + 1 }
    }

    // Reads only the current snapshot, so nothing is emitted while the status is Loading or Error,
    // or before uiStatus has any collector.
    fun showKycStatus(): Job = launchIoInViewModel {
        (uiStatus.value as? KycUIStatus.Success)?.let { state ->
            statusEvents.emit(KycEvent.ShowKycStatus(state.title.kycStatus, state.title.oldReason))
        }
    }
}
