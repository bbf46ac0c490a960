/*
 * Each screen-press event triggers the form view model's checkDiffToBack.
 */
package xyz.be.delivery.ui.revampv2.form.create

suspend fun CreateDeliFormScreen.observeScreenPresses() {
    deliveryViewModel.getScreenPressEvents().collect {
        formViewModel.checkDiffToBack()
    }
}
