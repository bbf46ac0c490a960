/*
 * Supplies a new DialogHandler on every call, so no instance is shared between callers.
 */
package xyz.be.delivery

import xyz.be.customer.utils.DialogHandler

/**
 * Helper class to provide DialogHandler instance
 */
class  DialogHandlerProvider : () -> DialogHandler {
    override fun invoke(): DialogHandler {
        return DialogHandler()
    }
}
