/*
 * Holds the state of a floor or description input sheet: the chosen response code and the reason
 * text, each exposed as a StateFlow that stays active five seconds after its last collector
 * leaves. updateSender sets the code first and then seeds the text through
 * onAdditionalReasonChange, so the length limit follows the new code. Close and confirm actions go
 * out as one-off BookingSharingState events with no replay, so events emitted while nothing
 * collects are lost.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.floor

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import xyz.be.core.ui.core.viewmodel.launchInViewModel
import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingSharingState

class FloorViewModel : ViewModel() {
    private val inputStateFlow = MutableStateFlow<FloorInputState>(FloorInputState.Being)
    private val codeState = MutableStateFlow(FloorResponseCode.FLOOR)
    val codeFlow = codeState.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), FloorResponseCode.FLOOR
    )

    private val mutableSharingEvents = MutableSharedFlow<BookingSharingState>()
    val sharingEvents = mutableSharingEvents
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    private val reasonState = MutableStateFlow(TextFieldValue())
    val reasonFlow = reasonState.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), TextFieldValue()
    )

    fun onAdditionalReasonChange(textFieldValue: TextFieldValue) = viewModelScope.launch(Dispatchers.Default) {
        var value = textFieldValue
        val cursorValue = value.selection.start
        val current = reasonState.value
        // FLOOR allows 80 characters; every other code, including DES_SENDER, allows 160.
        val maxLength = when(codeState.value) {
            FloorResponseCode.FLOOR -> 80
            else -> 160
        }
        // Over the limit: truncate when nothing was entered yet, otherwise keep the previous text
        if(value.text.length > maxLength) {
            // Example with limit 80: an empty field given 100 pasted characters keeps the first 80
            // with the cursor at 80, while a non-empty field rejects the edit outright.
            value = if(current.text.isEmpty()) TextFieldValue(
                value.text.take(maxLength),
                selection = TextRange(maxLength)
            ) else TextFieldValue(
                current.text,
                selection = TextRange(when {
                    // The incoming cursor can lie past the end of the kept text, so it is clamped;
                    // a cursor at 85 over 80 old characters becomes 80.
                    cursorValue > current.text.length -> current.text.length
                    else -> cursorValue
                })
            )
        }
        reasonState.emit(value)
    }

    fun onClose() = launchInViewModel {
        mutableSharingEvents.emit(BookingSharingState.Close)
    }

    fun onConfirm() = launchInViewModel {
        // Reads reasonFlow's value, which only tracks reasonState while a collector keeps the
        // stateIn flow running.
        mutableSharingEvents.emit(BookingSharingState.ShareFloor(
            reasonFlow.value.text, codeState.value
        ))
    }

    fun updateSender(senderID: String?, code: FloorResponseCode) = launchInViewModel {
        codeState.emit(code)
        inputStateFlow.emit(FloorInputState.Success(FloorInput(senderID ?: "")))
        val text = senderID ?: ""
        // A null sender becomes empty text with the cursor at its end; codeState is already set
        // here, so the limit check uses the new code.
        onAdditionalReasonChange(TextFieldValue(
            text = text,
            selection = TextRange(text.length)
        ))
    }

}
