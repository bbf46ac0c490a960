/*
 * Builds UIConfigState.Data from loaded, online, editable and hasContact; bulkyCount plays no part
 * in the result.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

internal class UiConfigStateLambda {
    suspend fun combine(loaded: Boolean, bulkyCount: Int, online: Boolean, editable: Boolean, hasContact: Boolean): UIConfigState.Data {
        return UIConfigState.Data(loaded, online, editable, hasContact)
    }
}
