/*
 * Receives AddressView clicks; only the save-location handler must be implemented.
 */
package xyz.be.customer.views

abstract class AddressViewListener {
    open fun onPlusClick() {}
    abstract fun onSaveLocationClick()
    open fun onSecondaryAddressClick(){}
}
