/*
 * Binds the fragment_finding_driver layout: a CoordinatorLayout root with seven required children,
 * including two ComposeViews, three FrameLayouts, a CardView and an InTripSnackBar. inflate
 * creates the tree and passes its root to bind. bind resolves the children one by one in field
 * order. A full lookup builds the binding; the first missing view aborts with an exception naming
 * its id.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;
import xyz.be.transport.presentation.in_trip.widgets.InTripSnackBar;

public final class FragmentFindingDriverBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Stored as a CardView, so the view under btnBack in the layout must be a CardView.
   */
  @NonNull
  public final CardView btnBack;

  @NonNull
  public final ComposeView cvFindingDetail;

  @NonNull
  public final ComposeView cvSubmitBounceDispatch;

  @NonNull
  public final FrameLayout findingDetailContainer;

  @NonNull
  public final FrameLayout mapContainer;

  /**
   * Must be an InTripSnackBar; the lookup result is assigned to that type.
   */
  @NonNull
  public final InTripSnackBar snackBar;

  @NonNull
  public final FrameLayout vLoading;

  private FragmentFindingDriverBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CardView btnBack, @NonNull ComposeView cvFindingDetail,
      @NonNull ComposeView cvSubmitBounceDispatch, @NonNull FrameLayout findingDetailContainer,
      @NonNull FrameLayout mapContainer, @NonNull InTripSnackBar snackBar,
      @NonNull FrameLayout vLoading) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.cvFindingDetail = cvFindingDetail;
    this.cvSubmitBounceDispatch = cvSubmitBounceDispatch;
    this.findingDetailContainer = findingDetailContainer;
    this.mapContainer = mapContainer;
    this.snackBar = snackBar;
    this.vLoading = vLoading;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFindingDriverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. The explicit addView below does that only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_finding_driver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFindingDriverBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to that view's id, so a failed lookup reports the right name.
    // For example, a tree missing only vLoading passes six checks and then reports R.id.vLoading.
    missingId: {
      id = R.id.btnBack;
      CardView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.cvFindingDetail;
      ComposeView cvFindingDetail = ViewBindings.findChildViewById(rootView, id);
      if (cvFindingDetail == null) {
        break missingId;
      }

      id = R.id.cvSubmitBounceDispatch;
      ComposeView cvSubmitBounceDispatch = ViewBindings.findChildViewById(rootView, id);
      if (cvSubmitBounceDispatch == null) {
        break missingId;
      }

      id = R.id.findingDetailContainer;
      // This FrameLayout and the following mapContainer and vLoading are distinguished only by
      // their ids.
      FrameLayout findingDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (findingDetailContainer == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.snackBar;
      InTripSnackBar snackBar = ViewBindings.findChildViewById(rootView, id);
      if (snackBar == null) {
        break missingId;
      }

      id = R.id.vLoading;
      FrameLayout vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }

      // Reached only when all seven views exist. The cast requires the root to be a
      // CoordinatorLayout.
      return new FragmentFindingDriverBinding((CoordinatorLayout) rootView, btnBack,
          cvFindingDetail, cvSubmitBounceDispatch, findingDetailContainer, mapContainer, snackBar,
          vLoading);
    }
    // Builds the error message from the resource name of whichever id was last assigned before the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
