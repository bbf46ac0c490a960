/*
 * Holds one optional intro payload for observers. showIntro publishes a value through the
 * read-only intro flow, and clearIntro resets it to null, so collectors see nothing until an intro
 * is shown.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.other.category.model

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import xyz.be.delivery.ui.main.revamp.booking.model.TwoHourIntro

class DeliveryPlusIntroViewModel : ViewModel() {
    private val introState = MutableStateFlow<TwoHourIntro?>(null)
    val intro: StateFlow<TwoHourIntro?> = introState.asStateFlow()
    fun showIntro(data: TwoHourIntro) {
        introState.value = data
    }

    fun clearIntro() {
        introState.value = null
    }
}
