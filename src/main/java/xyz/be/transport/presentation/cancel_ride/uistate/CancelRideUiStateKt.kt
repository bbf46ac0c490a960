/*
 * Builds the sections of the cancel-ride screen. Three extension functions turn a
 * CancelRideReasonsEntity into the header, fee-warning and reason sections. resetState fills the
 * other sections with localized strings from resources. It keeps the entity-built sections of the
 * old state as they are, so both paths can run in either order to build a full CancelRideUiState.
 */
package xyz.be.transport.presentation.cancel_ride.uistate

import android.content.Context
import xyz.be.customer.R
import xyz.be.transport.domain.entity.CancelRideReasonsEntity

/**
 * Copies the entity's warning icon, message and description into the header without changing them.
 */
fun CancelRideReasonsEntity.toHeaderInfo() : CancelRideHeaderInfo{
    val icon = warningIconUrl
    val title = warningMessage
    val description = warningDescription

    return CancelRideHeaderInfo(
        title = title,
        description = description,
        imageUrl = icon
    )
}

fun CancelRideReasonsEntity.toWarningAdditionalFee() =
    CancelRideWarningAdditionalFee(message = warningAdditionalFee)

fun CancelRideReasonsEntity.toReasonInfo() = CancelRideReasonInfo(toReasonList())

/**
 * Maps each reason one-to-one and keeps their order; an empty reasons list gives a reason section
 * with no entries.
 */
private fun CancelRideReasonsEntity.toReasonList() : List<CancelRideReasonInfo.Reason>{
    return reasons.map {
        CancelRideReasonInfo.Reason(
            group = it.group,
            message = it.message,
            reason = it.reason,
            reachThreshold = it.reachThreshold,
            popupMessage = it.popupMessage,
            popupTitle = it.popupTitle,
            popupButtonText = it.popupButtonText,
            popupCancelText = it.popupCancelText,
            popupBackgroundUrl = it.popupBackgroundUrl,
            suggestOtherReasons = it.suggestOtherReasons,
            shouldDisablePopup = it.shouldDisablePopup
        )
    }

}

/**
 * Returns a copy, so headerInfo, warningAdditionalFee and reasonInfo carry over from oldState, and
 * only the three text-only sections are rebuilt for the given context.
 */
fun resetState(context: Context,oldState: CancelRideUiState) : CancelRideUiState{
    return oldState.copy(
        topActionInfo = createTopActionInfo(context),
        suggestFindNewDriverInfo = createSuggestFindNewDriverInfo(context),
        bottomActionInfo = createBottomActionInfo(context)
    )
}

private fun createTopActionInfo(context: Context) : CancelRideTopActionInfo{
    val title = context.getString(R.string.choose_reason)
    return CancelRideTopActionInfo(
        title = title
    )
}
private fun createSuggestFindNewDriverInfo(context: Context) : CancelRideSuggestFindNewDriverInfo{
    val title = context.getString(R.string.suggest_find_new_driver)
    val action = context.getString(R.string.find_now)
    return CancelRideSuggestFindNewDriverInfo(
        title = title,
        action = action
    )
}
/**
 * The cancel label goes on the left button and the continue-waiting label on the right.
 */
private fun createBottomActionInfo(context: Context) : CancelRideBottomActionInfo{
    val cancelBtnTxt = context.getString(R.string.cancel_ride_txt)
    val continueBtnTxt = context.getString(R.string.continue_waiting)
    return CancelRideBottomActionInfo(
        cancelBtnText = cancelBtnTxt,
        continueBtnText = continueBtnTxt
    )
}
