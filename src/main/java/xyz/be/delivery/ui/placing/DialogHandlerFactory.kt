/*
 * Creates a new BottomSheetHandler on every call instead of sharing one.
 */
package xyz.be.delivery.ui.placing

import xyz.be.customer.utils.BottomSheetHandler

object DialogHandlerFactory : () -> BottomSheetHandler {
    override fun invoke(): BottomSheetHandler = BottomSheetHandler()
}
