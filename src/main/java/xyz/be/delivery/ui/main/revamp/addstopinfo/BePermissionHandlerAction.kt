/*
 * Used as a no-argument callback: marks contact access granted on the add-stop model first, then
 * opens the contact picker.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

internal class BePermissionHandlerAction(
    private val fragment: AddStopInfoFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.addStopInfoModel.grantContact(true)
        with(fragment) { fragment.launchContactPicker() }
    }
}
