/*
 * Orders sessions so that promoted ones come before the rest.
 */
package xyz.be.customer.newHome

import xyz.be.customer.newHome.model.SessionData

/**
 * Order promoted cards first.
 */
class ServiceGridPromotedComparator<T> : Comparator<SessionData> {
    override fun compare(first: SessionData, second: SessionData): Int {
        // Passing the arguments in reverse order sorts true (promoted) ahead of false.
        return compareValues(second.isPromoted, first.isPromoted)
    }
}
