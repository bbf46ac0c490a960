/*
 * A ViewModel that relays BookingSharingState values between the screens that hold it; onEvent
 * emits through launchCoroutine and returns its Job, and collectors read sharedStates.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import xyz.be.core.ui.core.viewmodel.launchCoroutine

class BookingSharing : ViewModel() {
    private val events = MutableSharedFlow<BookingSharingState>()
    /**
     * Nothing is replayed, so a state emitted while nobody collects is lost; collection stops five
     * seconds after the last subscriber leaves.
     */
    val sharedStates: SharedFlow<BookingSharingState> = events.shareIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        replay = 0
    )

    fun onEvent(state: BookingSharingState): Job = launchCoroutine {
        events.emit(state)
    }
}
