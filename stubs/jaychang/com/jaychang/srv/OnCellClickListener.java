/*
 * Stand-in for SimpleRecyclerView's cell click callback (com.github.jaychang0917:SimpleRecyclerView,
 * not on Maven Central): told the item of the tapped row.
 */
package com.jaychang.srv;

public interface OnCellClickListener<T> {
    void onCellClicked(T item);
}
