/*
 * Keeps a draft of a thanks message (order id, delivery id, text) and sends it through the
 * repository's delivery-message call with isTks set to true. The callback result is mapped into a
 * gift status flow. Callers set the ids with updateIds and the text with updateText before calling
 * submit, which sends whatever the draft holds at that moment. Both states start from
 * placeholders: Fail, zero ids and empty text. They are exposed through stateIn flows that stay
 * active for 5 seconds after the last subscriber leaves.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen.tks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.ui.core.viewmodel.launchInViewModel
import xyz.be.delivery.ui.padconfig.model.TksForGift
import xyz.be.model.Result

class EditTksGiftModel(
    private val serviceRepository: ApiServiceRepository,
) : ViewModel() {

    /**
     * Starts at Fail, so observers see Fail until the first callback result arrives.
     */
    private val giftState : MutableStateFlow<TksForGift> = MutableStateFlow(TksForGift.Fail)
    val giftStateFlow: StateFlow<TksForGift> = giftState.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        TksForGift.Fail
    )

    /**
     * Zero ids and empty text make the starting draft invalid under TksContent.isValid.
     */
    private val contentState = MutableStateFlow(
        TksContent(
            orderId = 0,
            deliveryId = 0,
            text = "",
        )
    )

    val contentStateFlow: StateFlow<TksContent> = contentState.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        TksContent(
            orderId = 0,
            deliveryId = 0,
            text = "",
        )
    )


    private fun postTksForTip(
        orderId : Long,
        deliveryId: Long,
        content: String
    ){
        serviceRepository.sendDeliveryMessage(
            hideErrorDialog = true,
            orderId = orderId,
            deliverId = deliveryId,
            content = content,
        ){ result ->
            launchInViewModel {
                // Loading maps to Loading and Success maps to Success. Every other result maps to
                // Fail.
                giftState.update {
                    when (result) {
                        Result.Loading -> {
                            TksForGift.Loading
                        }

                        is Result.Success<*> -> {
                            TksForGift.Success
                        }

                        else -> {TksForGift.Fail}
                    }
                }

            }
        }

    }

    fun submit() {
        // Reads a snapshot of the draft, so edits made after this line are not part of the message
        // being sent.
        val content = contentState.value
        return postTksForTip(
            orderId = content.orderId,
            deliveryId = content.deliveryId,
            content = content.text,
        )
    }

    fun updateText(text: String) {
        // Text longer than 150 characters is ignored and the previous text is kept. For example, a
        // 151-character paste leaves the draft unchanged. The limit matches TksContent.isValid.
        if (text.length > 150){
            return
        }
        contentState.update {
            it.copy(
                text = text
            )
        }
    }

    /**
     * The stopId argument is stored as deliveryId.
     */
    fun updateIds(orderId: Long, stopId: Long) {
        contentState.update {
            it.copy(
                orderId = orderId,
                deliveryId = stopId
            )
        }
    }


}
