/*
 * Stand-in for SimpleRecyclerView (com.github.jaychang0917:SimpleRecyclerView, not on Maven
 * Central): a vertical RecyclerView whose rows are SimpleCells, added and removed as cells, with
 * optional section headers drawn above the first row of each section.
 */
package com.jaychang.srv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaychang.srv.decoration.SectionHeaderItemDecoration;
import com.jaychang.srv.decoration.SimpleSectionHeaderProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every cell in one list inside its adapter and always lays rows out with a vertical
 * LinearLayoutManager. A cell's layout resource is its view type, so the first cell with that
 * layout makes the holder. Each bind passes a null payload, and a tap hands the cell's current
 * item to its listener.
 */
public class SimpleRecyclerView extends RecyclerView {

    private final CellAdapter cellAdapter = new CellAdapter();
    private SectionHeaderItemDecoration sectionHeaderDecoration;

    public SimpleRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(cellAdapter);
    }

    public void addCell(@NonNull SimpleCell<?, ?> cell) {
        cellAdapter.cells.add(cell);
        cellAdapter.notifyItemInserted(cellAdapter.cells.size() - 1);
    }

    public void removeAllCells() {
        cellAdapter.cells.clear();
        cellAdapter.notifyDataSetChanged();
    }

    public <T> void setSectionHeader(@NonNull SimpleSectionHeaderProvider<T> provider) {
        if (sectionHeaderDecoration != null) {
            removeItemDecoration(sectionHeaderDecoration);
        }
        sectionHeaderDecoration = new SectionHeaderItemDecoration(
            provider,
            position -> cellAdapter.cells.get(position).getItem()
        );
        addItemDecoration(sectionHeaderDecoration);
    }

    private static final class CellAdapter extends RecyclerView.Adapter<SimpleViewHolder> {
        private final List<SimpleCell<?, ?>> cells = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            // One view type per layout: a holder is only reused for a cell of the same layout.
            return cells.get(position).getLayoutRes();
        }

        @NonNull
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public SimpleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            for (SimpleCell cell : cells) {
                if (cell.getLayoutRes() == viewType) {
                    return cell.onCreateViewHolder(parent, view);
                }
            }
            throw new IllegalStateException("No cell for layout " + viewType);
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void onBindViewHolder(@NonNull SimpleViewHolder holder, int position) {
            SimpleCell cell = cells.get(position);
            cell.onBindViewHolder(holder, position, holder.itemView.getContext(), null);
            holder.itemView.setOnClickListener(v -> {
                OnCellClickListener listener = cell.getOnCellClickListener();
                if (listener != null) {
                    listener.onCellClicked(cell.getItem());
                }
            });
        }

        @Override
        public int getItemCount() {
            return cells.size();
        }
    }
}
