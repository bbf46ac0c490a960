/*
 * Signals that saved addresses finished loading; the data itself is not passed along.
 */
package xyz.be.customer.newHome.interfaces

import xyz.be.customer.newHome.base.ApiListener

interface SavedAddressListener : ApiListener {
    fun onSavedAddressesLoaded()
}
