/*
 * Item click callback; data is Any?, so T is never enforced and implementers must cast.
 */
package xyz.be.customer.newHome.interfaces

interface OnItemClickListener<T> {
    fun onItemClick(idx: Int, data: Any?)
}
