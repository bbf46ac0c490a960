/*
 * Returns a list with two positions exchanged and leaves the receiver unchanged.
 */
package xyz.be.core.util

inline fun <T> List<T>.swapItems(index1: Int, index2: Int): List<T> {
    // Equal or out-of-range indices return the receiver itself rather than a copy.
    if (index1 == index2 || index1 < 0 || index2 < 0 || index1 >= size || index2 >= size) return this
    val mutableList = this.toMutableList()
    val temp = mutableList[index1]
    mutableList[index1] = mutableList[index2]
    mutableList[index2] = temp
    return mutableList
}
