/*
 * Binds the bottom_sheet_be layout: a FrameLayout root holding two ComposeViews with ids content
 * and footer, exposed as contentView and footerView. inflate always inflates detached, attaches
 * only on request, then calls bind, so both entry points run the same lookups. bind throws
 * NullPointerException naming the first id it cannot find.
 */
package xyz.be.new_core_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.new_core_ui.R;

public final class BottomSheetBeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView contentView;

  @NonNull
  public final ComposeView footerView;

  private BottomSheetBeBinding(@NonNull FrameLayout rootView, @NonNull ComposeView contentView,
      @NonNull ComposeView footerView) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.footerView = footerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is then called on it
    // directly.
    View root = inflater.inflate(R.layout.bottom_sheet_be, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBeBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends every failed lookup to one shared error path. At that point id
    // still holds the id that was being searched, for example footer if content was found but
    // footer was not.
    missingId: {
      id = R.id.content;
      ComposeView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      id = R.id.footer;
      ComposeView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }
      // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
      return new BottomSheetBeBinding((FrameLayout) rootView, contentView, footerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
