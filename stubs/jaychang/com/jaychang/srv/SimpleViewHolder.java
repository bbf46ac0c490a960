/*
 * Stand-in for SimpleRecyclerView's SimpleViewHolder (com.github.jaychang0917:SimpleRecyclerView,
 * served by JitPack, not Maven Central): the view holder of a SimpleCell's row.
 */
package com.jaychang.srv;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SimpleViewHolder extends RecyclerView.ViewHolder {
    public SimpleViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
