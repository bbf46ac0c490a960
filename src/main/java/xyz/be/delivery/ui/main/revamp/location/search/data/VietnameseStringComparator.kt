/*
 * Matches search text the way Vietnamese users type it: both sides lose their accents and case
 * before the containment check, so "dong" finds "Đông".
 */
package xyz.be.delivery.ui.main.revamp.location.search.data

import xyz.be.delivery.util.AccentRemover

class VietnameseStringComparator {
    fun contains(text: String, query: String): Boolean =
        AccentRemover.normalize(text).contains(AccentRemover.normalize(query))
}
