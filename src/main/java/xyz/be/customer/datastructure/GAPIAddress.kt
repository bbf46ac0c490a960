/*
 * Wraps one address string, which toString returns unchanged.
 */
package xyz.be.customer.datastructure

class GAPIAddress(var searchableAddress: String) {

    override fun toString(): String {
        return searchableAddress
    }
}
