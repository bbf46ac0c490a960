/*
 * Click and remove callbacks for saved locations, each given the index and untyped data.
 */
package xyz.be.customer.newHome.interfaces

interface SaveLocationOnItemClickListener<T> {
    fun onSaveLocationClick(idx: Int, data: Any?)
    fun onSaveLocationRemove(idx: Int, data: Any?)
}
