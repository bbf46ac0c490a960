/*
 * Receives the BaseModel returned once a request's address has been updated.
 */
package xyz.be.customer.newHome.interfaces

import xyz.be.customer.newHome.base.ApiListener
import xyz.be.customer.newHome.model.BaseModel

interface UpdateRequestAddressListener : ApiListener {
    fun onRequestAddressUpdated(data: BaseModel)
}
