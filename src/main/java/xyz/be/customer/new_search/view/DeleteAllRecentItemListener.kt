/*
 * Callback contract for a request to delete every recent item.
 */
package xyz.be.customer.new_search.view

interface DeleteAllRecentItemListener {
    fun onDeleteAllRecentItems()
}
