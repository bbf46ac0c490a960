/*
 * Renders one drop-off request per lazy list slot: the item at the given index goes to DropOffItem
 * with the shared stop state, followed by an 8 dp gap. Contacts and receiver selection are looked
 * up by request id, while the error and warning maps are passed whole. Events go either into
 * AddStopInfoModel or into the constructor callbacks, with the current item bound in so callers
 * get the request it came from.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import xyz.be.delivery.ui.main.revamp.giftcard.model.ListSpecialServiceStatus
import xyz.be.delivery.ui.main.revamp.giftcard.model.SpecialServiceUIStatus
import xyz.be.delivery.ui.revampv2.kyc.model.KycUIStatus
import xyz.be.model.DeliveryRequest

internal class DropOffItemsContent(
    private val items: List<DeliveryRequest>,
    private val position: Int,
    private val kycStatus: KycUIStatus,
    private val stopContacts: Map<DeliveryRequestId, List<SecretUserResponse>>,
    private val errors: Map<DeliveryRequestId, ValidationErrorState>,
    private val warnings: Map<DeliveryRequestId, ValidationWarningState>,
    private val model: AddStopInfoModel,
    private val receiverState: ReceiverState,
    private val suggestState: SuggestContactState,
    private val specialServices: ListSpecialServiceStatus,
    private val uiConfig: UIConfigState,
    private val onFlagChanged: (DeliveryRequest, Boolean) -> Unit,
    private val onDismiss: () -> Unit,
    private val onSelected: (Boolean) -> Unit,
    private val onSpecialService: (DeliveryRequest, SpecialServiceUIStatus) -> Unit,
    private val onSpecialServiceFlag: (DeliveryRequest, SpecialServiceUIStatus, Boolean) -> Unit,
    private val onRequestAction: (DeliveryRequest) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // The index must lie within items; an out-of-range index throws here before anything is
        // drawn.
        val item = items[index]
        val requestId = item.id

        DropOffItem(
            position = position,
            kycStatus = kycStatus,
            request = item,
            contacts = stopContacts[requestId].orEmpty(),
            errorState = errors,
            warningState = warnings,
            onValueChanged = { request, type, value -> model.onChange(request, type, value, index + 1) },
            delete = model::updateGoodTypeItemSelected,
            onTrailingClick = { request, uiOption -> model.onTrailingClick(request, uiOption, index + 1) },
            onInfoSelected = { request, type, focused -> model.onFocus(focused) },
            isBelongingToPreviousStop = (receiverState as ReceiverState.Data).selected[requestId] == true,
            showAddNewFavorite = { request, title, isChecked ->
                model.pinItDefaults(request.id, index + 1, isChecked)
            },
            singleReceiver = receiverState.data.size == 1,
            index = index,
            suggestState = suggestState,
            specialServices = specialServices,
            uiConfig = uiConfig,
            onSpecialService = { status -> onSpecialService(item, status) },
            onSpecialServiceFlag = { status, checked -> onSpecialServiceFlag(item, status, checked) },
            onFlagChanged = remember(onFlagChanged) {
                { request: DeliveryRequest, checked: Boolean -> onFlagChanged(request, checked) }
            },
            onDismiss = remember(onDismiss) { { onDismiss() } },
            onSelected = remember(onSelected) { { selected: Boolean -> onSelected(selected) } },
            onAction = { onRequestAction(item) }
        )
        Spacer(modifier = Modifier.fillMaxWidth().height(8.dp))
    }
}
