/*
 * Returns a handler that forwards text to model.onLink and ignores empty strings.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

private fun AddStopInfoScreenNotes(
    model: AddStopInfoModel
): (String) -> Unit {
    return {
        if (it.isNotEmpty()) {
            model.onLink(it)
        }
    }
}
