/*
 * Binds the fragment_linked_social layout to typed fields. Besides plain child lookups, bind wraps
 * the view found under progressBar in its own LayoutProgressBarBinding and takes rootContainer
 * from the root itself. The finished object therefore mixes direct views, a nested binding and a
 * second reference to the root.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;
import xyz.be.customer.v3.widgets.TopActionBar;
import xyz.be.customer.v3.widgets.beRecyclerView;

public final class FragmentLinkedSocialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CoordinatorLayout fltToast;

  /**
   * Holds the nested binding, not the view; the included views are reached through it.
   */
  @NonNull
  public final LayoutProgressBarBinding progressBar;

  @NonNull
  public final beRecyclerView rcv;

  /**
   * The same object as rootView, so getRoot and this field are interchangeable.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TopActionBar topActionBar;

  private FragmentLinkedSocialBinding(@NonNull ConstraintLayout rootView,
      @NonNull CoordinatorLayout fltToast, @NonNull LayoutProgressBarBinding progressBar,
      @NonNull beRecyclerView rcv, @NonNull ConstraintLayout rootContainer,
      @NonNull TopActionBar topActionBar) {
    this.rootView = rootView;
    this.fltToast = fltToast;
    this.progressBar = progressBar;
    this.rcv = rcv;
    this.rootContainer = rootContainer;
    this.topActionBar = topActionBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLinkedSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. parent is only added to when attachToParent is true, and must then be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_linked_social, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLinkedSocialBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fltToast;
      CoordinatorLayout fltToast = ViewBindings.findChildViewById(rootView, id);
      if (fltToast == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // The nested bind runs as soon as its view is found, before rcv and topActionBar are
      // checked.
      LayoutProgressBarBinding binding_progressBar = LayoutProgressBarBinding.bind(progressBar);

      id = R.id.rcv;
      beRecyclerView rcv = ViewBindings.findChildViewById(rootView, id);
      if (rcv == null) {
        break missingId;
      }

      // This field is the root, which findChildViewById never returns, so it is taken by casting
      // rootView instead of searching.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.topActionBar;
      TopActionBar topActionBar = ViewBindings.findChildViewById(rootView, id);
      if (topActionBar == null) {
        break missingId;
      }

      return new FragmentLinkedSocialBinding((ConstraintLayout) rootView, fltToast,
          binding_progressBar, rcv, rootContainer, topActionBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
