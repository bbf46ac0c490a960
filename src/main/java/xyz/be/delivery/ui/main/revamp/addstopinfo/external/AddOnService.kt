/*
 * Draws the add-on (special service) section of the add-stop screen as a composable. It collects
 * state from AddStopInfoModel, the KYC view model and the booking model, and draws nothing until
 * each of them is in its loaded variant. With insurance on and the flow past the ADD_INFO step,
 * two or more receivers get only an info banner, while exactly one receiver gets the full
 * special-service block. User actions in that block are sent back to AddStopInfoModel or the KYC
 * view model.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.external

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlin.collections.getOrNull
import xyz.be.customer.R
import xyz.be.delivery.ui.main.PadBookingModel
import xyz.be.delivery.ui.main.revamp.BookingState
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddStopErrorState
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddStopInfoModel
import xyz.be.delivery.ui.main.revamp.addstopinfo.CODState
import xyz.be.delivery.ui.main.revamp.addstopinfo.GoodTypesState
import xyz.be.delivery.ui.main.revamp.addstopinfo.ReceiverState
import xyz.be.delivery.ui.main.revamp.addstopinfo.specialServiceUI
import xyz.be.delivery.ui.main.revamp.giftcard.model.ListSpecialServiceStatus
import xyz.be.delivery.ui.revampv2.kyc.KYCStatusDetailViewModel
import xyz.be.delivery.ui.revampv2.kyc.model.KycUIStatus
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun AddOnService(
    addStopInfoModel: AddStopInfoModel,
    kycStatusViewModel: KYCStatusDetailViewModel,
    mainviewModel: PadBookingModel
) {
    // Every state is read before the early returns below, so a change in any of them, including
    // one still loading, triggers recomposition and can make the section appear.
    val goodTypesState by addStopInfoModel.goodTypeUiState.collectAsStateWithLifecycle()
    val receiverStateUi by addStopInfoModel.receiverStateUi.collectAsStateWithLifecycle()
    val codState by addStopInfoModel.codState.collectAsStateWithLifecycle()
    val addStopErrorState by addStopInfoModel.errorState.collectAsStateWithLifecycle()
    val listSpecialServiceStatus by addStopInfoModel.listSpecialServiceStatus.collectAsStateWithLifecycle()
    val uiConfigState by addStopInfoModel.uiConfigState.collectAsStateWithLifecycle()
    val kycStatus by kycStatusViewModel.kycStatus.collectAsStateWithLifecycle()
    val bookingState by mainviewModel.bookingStateLiveData.observeAsState()
    val insuranceState by mainviewModel.getInsuranceOptIn().observeAsState()
    // Any state that is not its Data or Success variant ends composition here, so the section
    // shows nothing while loading or after an error.
    if (goodTypesState !is GoodTypesState.Data) return
    if (addStopErrorState !is AddStopErrorState.Data) return
    if (codState !is CODState.Data) return
    // The safe casts both gate rendering and narrow the types that specialServiceUI needs.
    val status = (kycStatus as? KycUIStatus.Success) ?: return
    val success = (listSpecialServiceStatus as? ListSpecialServiceStatus.Success) ?: return
    val receiverData = (receiverStateUi as? ReceiverState.Data) ?: return
    val deliveries = receiverData.data
    // An empty receiver list gives null here, which later hides the single-receiver block.
    val safe = deliveries.getOrNull(0)
    // A null booking state, before the LiveData has a value, counts as not selecting a drop-off.
    val selectingDropOff = bookingState?.first == BookingState.ADD_INFO
    // Several receivers: only a notice is shown instead of the per-stop special services
    if (!selectingDropOff && deliveries.size >= 2 && insuranceState == true) {
        // For example, with three receivers, insurance true and a booking step other than
        // ADD_INFO, only this banner is drawn. A null insurance value fails the == true check and
        // falls through to the else branch.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
            )
            Row(
                modifier = Modifier
                    .background(color = BeColorUsage.infoBackground)
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.be_ics_picon_userinterface_info_alt24),
                    contentDescription = "info",
                    modifier = Modifier.size(16.dp),
                    tint = BeColorUsage.infoIcon
                )
                // weight(1f) gives the text the width left after the icon, so long copy wraps
                // instead of overflowing the row.
                Text(
                    modifier = Modifier
                        .weight(weight = 1f)
                        .padding(start = 8.dp),
                    style = BeTypography
                        .infoTextStyle
                        .copy(color = BeColorUsage.infoText),
                    text = stringResource(R.string.add_stop_info_special_service)
                )
            }
        }
    } else {
        // Here only a zero-or-one-receiver list, the ADD_INFO step or insurance not true can
        // arrive. For example, one receiver with insurance true renders the block, while an empty
        // list (safe == null) or ADD_INFO renders nothing.
        if (selectingDropOff || safe == null || insuranceState != true) return
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp)
            )
            // All callbacks are bound to the first receiver, matching index 0. The final 0L is
            // passed unchanged to onAddSpecialServiceInfo.
            specialServiceUI(
                index = 0,
                status,
                success,
                uiConfigState,
                safe,
                onIn4 = { link -> addStopInfoModel.onInfoGift(safe, link) },
                onAdd4 = { link, giftcard ->
                    addStopInfoModel.onAddSpecialServiceInfo(safe, link, giftcard, 0L)
                },
                onKycClick = { kycStatusViewModel.showKycStatus() },
                onLink = { it: String ->
                    if (it.isNotEmpty()) {
                        // Empty links are dropped here, so the model only receives non-empty
                        // strings.
                        addStopInfoModel.onLink(it)
                    }
                }
            )
        }
    }
}
