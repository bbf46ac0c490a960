/*
 * Wraps the fragment_be_far_selection layout in typed fields: a submit text view, a RecyclerView,
 * a TopActionBar and two plain View fields, all below a ConstraintLayout root. inflate produces
 * the view tree and passes its root to bind. bind looks up the five children in order and builds
 * the binding only if each is present; otherwise it throws with the first missing id's name.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;
import xyz.be.customer.v3.widgets.TopActionBar;

public final class FragmentBeFarSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnSubmit;

  @NonNull
  public final RecyclerView rcvType;

  @NonNull
  public final TopActionBar topActionBar;

  /**
   * Plain View type, so the lookup for view_line checks only that a view with this id exists;
   * viewLineTopBar is handled the same way.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLineTopBar;

  /**
   * Private, and bind passes only checked, non-null views, so every public field stays non-null
   * for the binding's lifetime.
   */
  private FragmentBeFarSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnSubmit, @NonNull RecyclerView rcvType,
      @NonNull TopActionBar topActionBar, @NonNull View viewLine, @NonNull View viewLineTopBar) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.rcvType = rcvType;
    this.topActionBar = topActionBar;
    this.viewLine = viewLine;
    this.viewLineTopBar = viewLineTopBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBeFarSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachment off so bind always receives the new root, not the parent. A true
    // flag with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_be_far_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBeFarSelectionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      AppCompatTextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.rcvType;
      RecyclerView rcvType = ViewBindings.findChildViewById(rootView, id);
      if (rcvType == null) {
        break missingId;
      }

      id = R.id.topActionBar;
      TopActionBar topActionBar = ViewBindings.findChildViewById(rootView, id);
      if (topActionBar == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_line_top_bar;
      View viewLineTopBar = ViewBindings.findChildViewById(rootView, id);
      if (viewLineTopBar == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all five
      // lookups, since none of them tests the root.
      return new FragmentBeFarSelectionBinding((ConstraintLayout) rootView, btnSubmit, rcvType,
          topActionBar, viewLine, viewLineTopBar);
    }
    // For example, if only view_line_top_bar is absent, id is R.id.view_line_top_bar and the
    // message ends with its package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
