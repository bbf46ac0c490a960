/*
 * Turns the cancel-reason response into the screen's models. Options without a move_to target are
 * dropped, since a chosen option is routed by that value; missing texts become empty strings and
 * missing flags false.
 */
package xyz.be.delivery.ui.cancel

import xyz.be.delivery.ui.cancel.ui.ActionOptionUI
import xyz.be.delivery.ui.cancel.ui.CancelConfigUI
import xyz.be.delivery.ui.cancel.ui.CancelReasonUI
import xyz.be.model.remote.response.cancelv2.CancelConfig
import xyz.be.model.remote.response.cancelv2.CancelReason

/**
 * A null option list gives no actions, and null entries are skipped before mapping, so the kept
 * options stay in server order. For example, [A with move_to set, null, B without move_to] yields
 * only A. The confirm fields, reason text, duration and timestamp are copied unchanged, nulls
 * included.
 */
fun CancelReason.toCancelReasonUI(): CancelReasonUI = CancelReasonUI(
    actionOptions = actionOption.orEmpty().filterNotNull().mapNotNull { option ->
        option.moveTo?.let { moveTo ->
            ActionOptionUI(
                default = option.default,
                moveTo = moveTo,
                text = option.text,
                textColor = option.text_color,
                backgroundColor = option.background_color
            )
        }
    },
    confirmMessage = confirmMessage,
    confirmTitle = confirmTitle,
    confirmationAvailable = confirmationAvailable,
    reasonText = reasonText,
    cancelDuration = cancelDuration,
    createTimestamp = createTimestamp,
    additionalReason = additionalReason == true,
    cover = cover.orEmpty(),
    key = key.orEmpty(),
)

/**
 * Callable on a null config, which yields empty warning icon and texts. The colours and the cancel
 * and waiting labels have no fallback and stay null, so the screen must supply its own defaults
 * for them.
 */
fun CancelConfig?.toCancelConfigUI(): CancelConfigUI = CancelConfigUI(
    warningIcon = this?.warningIcon.orEmpty(),
    warningText = this?.warningText.orEmpty(),
    warningDescription = this?.warningDesText.orEmpty(),
    cancelTextColor = this?.cancel_text_color,
    waitingTextColor = this?.waiting_text_color,
    cancelBackgroundColor = this?.cancel_background_color,
    waitingBackgroundColor = this?.waiting_background_color,
    cancelText = this?.cancel_text,
    waitingText = this?.waiting_text,
)
