/*
 * Delivers found points of interest as an untyped list to an API-backed listener.
 */
package xyz.be.customer.newHome.interfaces

import xyz.be.customer.newHome.base.ApiListener

interface FindPOIsListener : ApiListener {
    fun showPOIs(lstPOIs: List<*>)
}
