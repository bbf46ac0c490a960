/*
 * Binds the fragment_confrim_create_plan layout: two ComposeView hosts, a loading FrameLayout, a
 * VehicleListView and a shadow view under a ConstraintLayout root. inflate delegates to bind,
 * which resolves all five views by id in order and reports the first missing one through the
 * shared throw after the labeled block.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;
import xyz.be.customer.views.VehicleListView;

public final class FragmentConfrimCreatePlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The binding holds only the ComposeView containers; it sets no composable content on them.
   */
  @NonNull
  public final ComposeView composeViewConfirm;

  @NonNull
  public final ComposeView composeViewHeader;

  @NonNull
  public final FrameLayout vLoading;

  @NonNull
  public final VehicleListView vehicleListView;

  @NonNull
  public final View viewShadow;

  private FragmentConfrimCreatePlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeViewConfirm, @NonNull ComposeView composeViewHeader,
      @NonNull FrameLayout vLoading, @NonNull VehicleListView vehicleListView,
      @NonNull View viewShadow) {
    this.rootView = rootView;
    this.composeViewConfirm = composeViewConfirm;
    this.composeViewHeader = composeViewHeader;
    this.vLoading = vLoading;
    this.vehicleListView = vehicleListView;
    this.viewShadow = viewShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfrimCreatePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so parent only supplies layout params; addView attaches the root when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_confrim_create_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfrimCreatePlanBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.compose_view_confirm;
      ComposeView composeViewConfirm = ViewBindings.findChildViewById(rootView, id);
      if (composeViewConfirm == null) {
        break missingId;
      }

      id = R.id.compose_view_header;
      ComposeView composeViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (composeViewHeader == null) {
        break missingId;
      }

      id = R.id.vLoading;
      FrameLayout vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }

      id = R.id.vehicleListView;
      VehicleListView vehicleListView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleListView == null) {
        break missingId;
      }

      id = R.id.view_shadow;
      View viewShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewShadow == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast requires a ConstraintLayout root.
      return new FragmentConfrimCreatePlanBinding((ConstraintLayout) rootView, composeViewConfirm,
          composeViewHeader, vLoading, vehicleListView, viewShadow);
    }
    // For example, a missing vLoading breaks out after both ComposeView lookups, so the message
    // names vLoading and VehicleListView is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
