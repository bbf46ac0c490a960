/*
 * Intro-screen logic: openRegisterClub launches a coroutine that emits onto a private shared flow,
 * the screen collects it through events, and markIntroSeen writes to the shared preferences.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create.intro

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.ui.core.viewmodel.launchInViewModelScope

class IntroViewModel(private val deliverySharedPref: DeliverySharedPref) : ViewModel() {

    private val mutableEvents: MutableSharedFlow<IntroEvent> = MutableSharedFlow()

    /**
     * Collection of mutableEvents continues for 5000 ms after the last collector leaves. After
     * that, events emitted before a new collector arrives are lost, because neither flow replays.
     */
    val events: SharedFlow<IntroEvent> =
        mutableEvents.shareIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
        )

    init {
        initialize()
    }

    fun markIntroSeen() {
        deliverySharedPref.setSellerClubIntroShown(true)
    }

    fun openRegisterClub(): Job = launchInViewModelScope {
        mutableEvents.emit(IntroEvent.OpenRegisterClub)
    }

    fun initialize() = Unit
}
