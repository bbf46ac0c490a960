/*
 * Turns a successful create-form result into a Submit action that carries the share link and share
 * text for the list to act on.
 */
package xyz.be.delivery.ui.revampv2.form.list

import xyz.be.core.data.remote.response.deliform.SenderCreateFormResponse
import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormListActionState
import xyz.be.model.Result

/**
 * result must be a Result.Success holding a SenderCreateFormResponse or a cast throws; a null
 * inner data or field becomes an empty string.
 */
internal suspend fun DeliveryFormListModel.emitShareLinkSubmit(result: Result<*>) {
    actionsMutable.emit(
        DeliFormListActionState.Submit(
            link = ((result as Result.Success<*>)
                .data as SenderCreateFormResponse).data?.shareLink.orEmpty(),
            content = ((result as Result.Success<*>).data as SenderCreateFormResponse)
                .data?.shareContent.orEmpty()
        )
    )
}
