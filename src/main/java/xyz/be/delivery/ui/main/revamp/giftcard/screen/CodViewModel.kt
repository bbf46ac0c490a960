/*
 * Tracks a COD fee entry: updateSender stores the limits and preloads codInit as the fee text, and
 * every edit updates _additionalReason. Input and fee combine into a CODTotal, then with the fee
 * into an error value, all exposed through stateIn; Close and ShareCod go out through
 * sharedEvents.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import xyz.be.core.ui.core.viewmodel.runInViewModel
import xyz.be.core.util.intOrZero
import xyz.be.core.util.longOrZero
import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingSharingState
import xyz.be.delivery.ui.main.revamp.addstopinfo.CODTotal
import xyz.be.delivery.ui.main.revamp.addstopinfo.ErrorType
import xyz.be.delivery.ui.main.revamp.addstopinfo.checkCodLimit
import xyz.be.delivery.ui.main.revamp.addstopinfo.stripSeparators

class CodViewModel: ViewModel() {

    private val _inputState = MutableStateFlow<CodInputState>(CodInputState.Being)
    val inputStateFlow = _inputState.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), CodInputState.Being)
    private val _events = MutableSharedFlow<BookingSharingState>()
    val sharedEvents = _events.shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000))
    /**
     * Pair of the text shown in the field, counted in thousands, and the fee as an Int amount,
     * e.g. ("25", 25000).
     */
    private val _additionalReason = MutableStateFlow(Pair("0" , 0))
    /**
     * The third value is remain plus codInit minus the fee: remain 50000, codInit 20000 and fee
     * 30000 give 40000.
     */
    private val _totalCod = _inputState.combine(_additionalReason) { state, additionalReason ->
        when(state){
            CodInputState.Being -> CODTotal(0, 0, 0)
            is CodInputState.Success -> CODTotal(
                state.data.max,
                state.data.min,
                (state.data.remain + state.data.codInit) - additionalReason.second.toLong()
            )

        }

    }
    /**
     * Reruns checkCodLimit whenever either the total or the fee changes.
     */
    private val _codTotalError =_totalCod.combine(_additionalReason) { codTotal, additionalReason ->
        checkCodLimit(additionalReason.second, codTotal)
    }
    val errorState = _codTotalError.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000),
        ErrorType.NONE)


    val codAmount = _additionalReason.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Pair("0", 0))
    val totalState = _totalCod.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), CODTotal(0,0,0))

    fun updateSender(min: Long?, max: Long?, remain: Long?, codInit: Int?) = runInViewModel {
        val data = CodInput(
            max = max.longOrZero(),
            min = min.longOrZero(),
            remain = remain.longOrZero(),
            codInit = codInit.intOrZero()
        )
        _inputState.emit(CodInputState.Success(data))
        // Preload codInit, in thousands, into the additional reason
        val initAsK = if (codInit.intOrZero() > 0) (codInit.intOrZero() / 1000).toString() else ""
        // A codInit of 25000 becomes "25" and a fee of 25000; 500 rounds down to "0", and 0 or
        // less sends an empty string.
        onAdditionalReasonChange(initAsK)

    }
    fun onAdditionalReasonChange(value: String) = runInViewModel {
        // Service fee input: interpret as 1k units, cap at 100k (=100M)
        val digits = value.stripSeparators()
        val inputInThousand = digits.toIntOrNull().intOrZero()

        // The multiply runs in Long so a large thousand count cannot overflow Int before the cap;
        // 200000 becomes 100000000, shown as "100000".
        val serviceFee = (inputInThousand.toLong() * 1000).coerceAtMost(100_000_000L).toInt()
        // Empty digits clear the field, while an input of 0 gives a fee of 0 and shows "0".
        val displayed = if (digits.isEmpty()) "" else {
            if (serviceFee < 1000) "0" else "${serviceFee / 1000}"
        }
        _additionalReason.emit(Pair(displayed, serviceFee))
    }

    fun onClose() = runInViewModel {
        _events.emit(BookingSharingState.Close)
    }

    fun onConfirm() = runInViewModel {
        // Shares only with no limit error and a fee above zero; both values come from stateIn
        // flows, which follow their sources only while collected.
        if(errorState.value == ErrorType.NONE && _additionalReason.value.second.intOrZero() > 0){
            _events.emit(BookingSharingState.ShareCod(codAmount.value.second))
        }


    }

}
