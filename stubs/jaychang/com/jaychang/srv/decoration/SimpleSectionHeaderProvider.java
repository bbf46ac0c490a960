/*
 * Stand-in for SimpleRecyclerView's SimpleSectionHeaderProvider (com.github.jaychang0917:
 * SimpleRecyclerView, not on Maven Central): says which neighbouring items share a section, builds
 * the header view of a section, and whether the current header stays pinned at the top.
 */
package com.jaychang.srv.decoration;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class SimpleSectionHeaderProvider<T> {

    @NonNull
    public abstract View getSectionHeaderView(@NonNull T item, int position);

    public abstract boolean isSameSection(@NonNull T item, @NonNull T nextItem);

    public boolean isSticky() {
        return false;
    }
}
