/*
 * Turns the repository's PadKYCState flow into KycUIStatus for a KYC status screen and sends
 * one-off KycEvent messages to it. fetchKycStatus asks the repository to fetch on an IO coroutine,
 * while kycUiState follows the repository's status flow. showKycStatus reads the current state and
 * sends an event only when that state is a success.
 */
package xyz.be.delivery.ui.revampv2.kyc

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import xyz.be.common.launchIoInViewModel
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.delivery.ui.revampv2.kyc.data.KycRepository
import xyz.be.delivery.ui.revampv2.kyc.model.KycEvent
import xyz.be.delivery.ui.revampv2.kyc.model.KycUIStatus
import xyz.be.domain.entity.PadKYCState

class KYCStatusDetailViewModel(
    private val kycRepository: KycRepository,
    private val deliverySharedPref: DeliverySharedPref
) : ViewModel() {

    /* #################### Events #################### */
    private val mutableEvents = MutableSharedFlow<KycEvent>()
    /**
     * With replay 0, a late collector never sees earlier events. Five seconds after the last
     * collector leaves, the upstream subscription stops, and events emitted after that are
     * dropped.
     */
    val sharedEvents = mutableEvents.shareIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000L),
        replay = 0
    )

    /* #################### State #################### */
    private val loadingFlow = MutableStateFlow(0)

    /**
     * loadingFlow only ever holds 0, so isGuestUser is read once each time sharing starts.
     */
    private val hasPadKyc = loadingFlow.map {
        deliverySharedPref.isGuestUser()
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000L),
        initialValue = false
    )
    private val kycState = kycRepository.statusFlow

    // The first flow only drives recombination; its value is not used
    private val kycUiState = combine(
        hasPadKyc,
        kycState
    ) { _, kycStatus ->
        when (kycStatus) {
            is PadKYCState.Error -> {
                KycUIStatus.Error(kycStatus.message)
            }

            PadKYCState.Loading -> KycUIStatus.Loading
            is PadKYCState.Success -> {
                // The whole success entity goes into title, and both flags are always false.
                KycUIStatus.Success(
                    title = kycStatus.entity,
                    hide = false,
                    showClose = false
                )
            }
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000L),
        initialValue = KycUIStatus.Loading
    )


    /* #################### Interaction #################### */
    fun fetchKycStatus(source: String) = launchIoInViewModel {
        kycRepository.fetchStatus(source)
    }

    /**
     * A read-only view of kycUiState.
     */
    val kycStatus get() = kycUiState


    /**
     * This reads the cached state rather than waiting for a new one, so a Loading or Error state
     * sends no event.
     */
    fun showKycStatus() = launchIoInViewModel {
        val kycUIState = kycStatus.value
        if (kycUIState is KycUIStatus.Success) {
            mutableEvents.emit(
                KycEvent.ShowKycStatus(
                    kycUIState.title.kycStatus,
                    kycUIState.title.oldReason
                )
            )
        }
    }

}
