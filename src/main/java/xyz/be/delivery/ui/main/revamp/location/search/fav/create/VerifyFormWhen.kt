/*
 * Runs the view model's form check only when canUpdate is nonzero.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

private suspend fun EditFAVViewModel.verifyFormWhen(canUpdate: Int) {
    if (canUpdate != 0) verify()
}
