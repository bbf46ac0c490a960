/*
 * Forwards a driver action to the model's driver action flow; a chat action clears the unread chat
 * count before the action is sent.
 */
package xyz.be.delivery.ui.placing

import xyz.be.delivery.ui.placing.model.DriverAction

/**
 * Emits a driver action to the model.
 * A chat action first resets the chat count to 0.
 */
internal suspend fun emitDriverAction(
    action: DriverAction,
    model: DriverInfoModel
) {
    when (action) {
        is DriverAction.Chat -> model.chatCountFlow.emit(0)
        else -> Unit
    }
    model.driverActionFlow.emit(action)
}
