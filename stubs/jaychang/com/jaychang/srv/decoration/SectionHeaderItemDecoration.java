/*
 * Part of the SimpleRecyclerView stand-in (com.github.jaychang0917:SimpleRecyclerView, not on
 * Maven Central): leaves room above the first row of each section and draws that section's header
 * view there; with a sticky provider the header of the top row's section stays pinned at the top.
 */
package com.jaychang.srv.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks the provider for a new header view, then measures and lays it out, on every offset and draw
 * pass. A row starts a section at position 0 or where its item is not in the previous item's
 * section, and that row is pushed down by its header's height. With a sticky provider, the header
 * of the top child's section is drawn at 0, and later headers are kept below it.
 */
public class SectionHeaderItemDecoration extends RecyclerView.ItemDecoration {

    public interface ItemAt {
        Object itemAt(int position);
    }

    private final SimpleSectionHeaderProvider<Object> provider;
    private final ItemAt items;

    @SuppressWarnings("unchecked")
    public SectionHeaderItemDecoration(SimpleSectionHeaderProvider<?> provider, ItemAt items) {
        this.provider = (SimpleSectionHeaderProvider<Object>) provider;
        this.items = items;
    }

    private boolean startsSection(int position) {
        return position == 0 || !provider.isSameSection(items.itemAt(position - 1), items.itemAt(position));
    }

    private View header(RecyclerView parent, int position) {
        View header = provider.getSectionHeaderView(items.itemAt(position), position);
        int width = View.MeasureSpec.makeMeasureSpec(
            parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(),
            View.MeasureSpec.EXACTLY
        );
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.setLayoutParams(
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        );
        header.measure(width, height);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    @Override
    public void getItemOffsets(
        @NonNull Rect outRect,
        @NonNull View view,
        @NonNull RecyclerView parent,
        @NonNull RecyclerView.State state
    ) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || parent.getWidth() == 0 || !startsSection(position)) {
            outRect.setEmpty();
            return;
        }
        outRect.set(0, header(parent, position).getMeasuredHeight(), 0, 0);
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int pinnedBottom = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            boolean pinned = i == 0 && provider.isSticky();
            if (!pinned && !startsSection(position)) continue;
            View header = header(parent, pinned ? sectionStart(position) : position);
            int top = pinned ? 0 : child.getTop() - header.getMeasuredHeight();
            if (!pinned && top < pinnedBottom) top = pinnedBottom;
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
            if (pinned) pinnedBottom = header.getMeasuredHeight();
        }
    }

    private int sectionStart(int position) {
        int start = position;
        while (start > 0 && !startsSection(start)) start--;
        return start;
    }
}
