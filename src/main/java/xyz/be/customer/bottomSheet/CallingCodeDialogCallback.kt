/*
 * Listener for a dialog that reports either the Country the user picked or a dismissal.
 */
package xyz.be.customer.bottomSheet

import xyz.be.customer.newHome.model.Country

interface CallingCodeDialogCallback {
    fun onCountrySelected(data : Country)
    fun onDismiss()
}
