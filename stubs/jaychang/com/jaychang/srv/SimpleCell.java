/*
 * Stand-in for SimpleRecyclerView's SimpleCell (com.github.jaychang0917:SimpleRecyclerView, not on
 * Maven Central): one row of a SimpleRecyclerView, holding its item, its layout and how to create
 * and bind its view holder. A tap on the row reaches the cell's click listener with the item.
 */
package com.jaychang.srv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

public abstract class SimpleCell<T, VH extends SimpleViewHolder> {

    private T item;
    private OnCellClickListener<T> onCellClickListener;

    public SimpleCell(@NonNull T item) {
        this.item = item;
    }

    @LayoutRes
    protected abstract int getLayoutRes();

    @NonNull
    protected abstract VH onCreateViewHolder(@NonNull ViewGroup parent, @NonNull View cellView);

    protected abstract void onBindViewHolder(
        @NonNull VH holder,
        int position,
        @NonNull Context context,
        Object payload
    );

    @NonNull
    public T getItem() {
        return item;
    }

    public void setItem(@NonNull T item) {
        this.item = item;
    }

    public OnCellClickListener<T> getOnCellClickListener() {
        return onCellClickListener;
    }

    public void setOnCellClickListener(OnCellClickListener<T> onCellClickListener) {
        this.onCellClickListener = onCellClickListener;
    }
}
