/*
 * Reports a failed process deletion to the list by emitting DeleteFormProcessFail with the message
 * from the server's BaseResponse.
 */
package xyz.be.delivery.ui.revampv2.form.list

import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormListActionState
import xyz.be.model.Result
import xyz.be.model.remote.response.BaseResponse

/**
 * result must be a Result.ErrorFlag or the cast throws; null data or a null or blank message emits
 * nothing.
 */
internal suspend fun DeliveryFormListModel.emitDeleteFormProcessFail(result: Result<*>) {
    ((result as Result.ErrorFlag<*>).data as BaseResponse?)?.let {
        val message = it.message
        if (!message.isNullOrBlank()) {
            actionsMutable.emit(
                DeliFormListActionState.DeleteFormProcessFail(
                    message = message
                )
            )
        }
    }
}
