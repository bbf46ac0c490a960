/*
 * Binds the fragment_profile layout to typed fields. bind looks up fltToast, progressBar and rcv
 * under the root, wraps the progressBar view in a LayoutProgressBarBinding, and reuses the root as
 * rootContainer. If any lookup fails, it reports the first missing id by name.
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
import xyz.be.customer.v3.widgets.beRecyclerView;

public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CoordinatorLayout fltToast;

  /**
   * A nested binding built from the included view, not the view itself.
   */
  @NonNull
  public final LayoutProgressBarBinding progressBar;

  @NonNull
  public final beRecyclerView rcv;

  /**
   * Same object as rootView; nothing separate is looked up for it.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  private FragmentProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull CoordinatorLayout fltToast, @NonNull LayoutProgressBarBinding progressBar,
      @NonNull beRecyclerView rcv, @NonNull ConstraintLayout rootContainer) {
    this.rootView = rootView;
    this.fltToast = fltToast;
    this.progressBar = progressBar;
    this.rcv = rcv;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent can supply layout parameters. A true attachToParent then adds
    // the root, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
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
      // Built only after the view under progressBar was found to be non-null.
      LayoutProgressBarBinding binding_progressBar = LayoutProgressBarBinding.bind(progressBar);

      id = R.id.rcv;
      beRecyclerView rcv = ViewBindings.findChildViewById(rootView, id);
      if (rcv == null) {
        break missingId;
      }

      // findChildViewById searches children only and cannot return the root, so the root is
      // reached by a cast.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      return new FragmentProfileBinding((ConstraintLayout) rootView, fltToast, binding_progressBar,
          rcv, rootContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
