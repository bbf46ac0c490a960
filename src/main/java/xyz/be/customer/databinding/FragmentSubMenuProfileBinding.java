/*
 * Holds typed references to the views of the fragment_sub_menu_profile layout: a CoordinatorLayout
 * area, a list, a top action bar, and a progress bar section that comes from an included layout
 * with its own binding. bind finds each child by ID in order and throws, naming the first missing
 * ID, if any of them is absent. The progress bar view is wrapped by LayoutProgressBarBinding.bind,
 * so callers reach its inner views through that nested binding.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;
import xyz.be.customer.v3.widgets.TopActionBar;

public final class FragmentSubMenuProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CoordinatorLayout toastLayout;

  /**
   * A nested binding for the included layout, not a View. Its root is the child found under the
   * progressBar ID.
   */
  @NonNull
  public final LayoutProgressBarBinding progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TopActionBar topActionBar;

  private FragmentSubMenuProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull CoordinatorLayout toastLayout, @NonNull LayoutProgressBarBinding progressBar,
      @NonNull RecyclerView recyclerView, @NonNull TopActionBar topActionBar) {
    this.rootView = rootView;
    this.toastLayout = toastLayout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.topActionBar = topActionBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubMenuProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sub_menu_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubMenuProfileBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fltToast;
      CoordinatorLayout toastLayout = ViewBindings.findChildViewById(rootView, id);
      if (toastLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Looked up as a plain View because only its presence is checked here. Its own children are
      // bound by the call below.
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // Runs before rcv and topBarMain are checked, so any exception thrown by the nested bind
      // propagates from here before those two IDs are looked at.
      LayoutProgressBarBinding binding_progressBar = LayoutProgressBarBinding.bind(progressBar);

      id = R.id.rcv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.topBarMain;
      TopActionBar topActionBar = ViewBindings.findChildViewById(rootView, id);
      if (topActionBar == null) {
        break missingId;
      }

      return new FragmentSubMenuProfileBinding((ConstraintLayout) rootView, toastLayout,
          binding_progressBar, recyclerView, topActionBar);
    }
    // Reached only through a break, with id naming the first absent view. For example, a missing
    // topBarMain yields a message ending in package:id/topBarMain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
