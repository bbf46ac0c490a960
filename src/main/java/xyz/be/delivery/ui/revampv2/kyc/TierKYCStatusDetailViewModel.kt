/*
 * Turns a repository's KYC state stream into UI status and one-shot display events. PadStatusFlow
 * wraps kycRepository's state flow, its collector maps each PadKYCState to a KycUIStatus, and
 * stateIn keeps the latest result in uiStatus, starting from Loading. fetchKycStatus refreshes
 * both repositories, which sends new values down that path, and showKycStatus reads the cached
 * uiStatus to emit an event only on Success.
 */
package xyz.be.delivery.ui.revampv2.kyc

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import xyz.be.common.launchIoInViewModel
import xyz.be.delivery.ui.revampv2.kyc.data.KycRepository
import xyz.be.delivery.ui.revampv2.kyc.model.KycEvent
import xyz.be.delivery.ui.revampv2.kyc.model.KycUIStatus
import xyz.be.domain.entity.PadKYCState

class TierKYCStatusDetailViewModel(
    private val kycRepository: KycRepository,
    private val kycRepositoryHome: KycRepository
) : ViewModel() {

    private val events = MutableSharedFlow<KycEvent>()
    /**
     * There is no replay, so an event emitted while nothing collects eventFlow is never delivered
     * later.
     */
    val eventFlow = events.shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    private val padStatus = kycRepository.statusFlow

    /**
     * The mapping runs only while uiStatus is collected, plus five seconds after that, and value
     * keeps the last mapped status.
     */
    val uiStatus = PadStatusFlow(padStatus)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), KycUIStatus.Loading)

    fun fetchKycStatus(source: String): Job = launchIoInViewModel {
        // These run in order: the second fetch starts only after the first returns, and it always
        // uses the fixed "homepage" source.
        kycRepository.fetchStatus(source)
        kycRepositoryHome.fetchStatus("homepage")
    }

    fun showKycStatus(): Job = launchIoInViewModel {
        // This reads the cached value, so before anything has collected uiStatus it is still
        // Loading and no event is emitted.
        val state = uiStatus.value
        if (state is KycUIStatus.Success) {
            events.emit(KycEvent.ShowKycStatus(state.title.kycStatus, state.title.oldReason))
        }
    }

    private class PadStatusFlow(
        private val source: Flow<PadKYCState>
    ) : Flow<KycUIStatus> {

        override suspend fun collect(collector: FlowCollector<KycUIStatus>) {
            source.collect(PadStatusCollector(collector))
        }
    }

    private class PadStatusCollector(
        private val collector: FlowCollector<KycUIStatus>
    ) : FlowCollector<PadKYCState> {

        override suspend fun emit(value: PadKYCState) {
            collector.emit(
                when (value) {
                    is PadKYCState.Error -> KycUIStatus.Error(value.message)
                    PadKYCState.Loading -> KycUIStatus.Loading
                    is PadKYCState.Success -> KycUIStatus.Success(value.entity, false, false)
                }
            )
        }
    }
}
