/*
 * Stand-in for SimpleRecyclerView's Updatable (com.github.jaychang0917:SimpleRecyclerView, not on
 * Maven Central): a cell that can tell whether a new item shows the same content and what part
 * of the row changed.
 */
package com.jaychang.srv;

public interface Updatable<T> {
    boolean areContentsTheSame(T newItem);

    Object getChangePayload(T newItem);
}
