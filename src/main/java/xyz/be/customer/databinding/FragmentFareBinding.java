/*
 * Binds the fragment_fare layout, whose CoordinatorLayout root holds five ComposeViews, five
 * FrameLayouts, a QueueSnackBar and a MapOverlayView, all required. inflate creates the tree and
 * calls bind. bind resolves each child by id in the same order as the fields. It either returns a
 * complete binding or throws naming the first absent id, so no field is ever left null.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;
import xyz.be.customer.newHome.widgets.QueueSnackBar;
import xyz.be.transport.presentation.confirm_booking.widgets.MapOverlayView;

public final class FragmentFareBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This field and the next four are ComposeView hosts; each must exist under its own id, even
   * though they share a type.
   */
  @NonNull
  public final ComposeView cvAddressInfo;

  @NonNull
  public final ComposeView cvBeNowDriverInfo;

  @NonNull
  public final ComposeView cvBottomAction;

  @NonNull
  public final ComposeView cvFareDetail;

  @NonNull
  public final ComposeView cvMiddleAction;

  /**
   * This field and fltBeNowContainer, fltOverlay, mapContainer and vLoading are all FrameLayouts,
   * told apart only by id.
   */
  @NonNull
  public final FrameLayout fareDetailContainer;

  @NonNull
  public final FrameLayout fltBeNowContainer;

  @NonNull
  public final FrameLayout fltOverlay;

  @NonNull
  public final FrameLayout mapContainer;

  /**
   * Typed as QueueSnackBar, so the view with this id in the layout must be that class or a
   * subclass of it.
   */
  @NonNull
  public final QueueSnackBar queueSnackBar;

  @NonNull
  public final FrameLayout vLoading;

  /**
   * Must be a MapOverlayView under the vMapOverlay id; the lookup result is assigned to that type.
   */
  @NonNull
  public final MapOverlayView vMapOverlay;

  private FragmentFareBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ComposeView cvAddressInfo, @NonNull ComposeView cvBeNowDriverInfo,
      @NonNull ComposeView cvBottomAction, @NonNull ComposeView cvFareDetail,
      @NonNull ComposeView cvMiddleAction, @NonNull FrameLayout fareDetailContainer,
      @NonNull FrameLayout fltBeNowContainer, @NonNull FrameLayout fltOverlay,
      @NonNull FrameLayout mapContainer, @NonNull QueueSnackBar queueSnackBar,
      @NonNull FrameLayout vLoading, @NonNull MapOverlayView vMapOverlay) {
    this.rootView = rootView;
    this.cvAddressInfo = cvAddressInfo;
    this.cvBeNowDriverInfo = cvBeNowDriverInfo;
    this.cvBottomAction = cvBottomAction;
    this.cvFareDetail = cvFareDetail;
    this.cvMiddleAction = cvMiddleAction;
    this.fareDetailContainer = fareDetailContainer;
    this.fltBeNowContainer = fltBeNowContainer;
    this.fltOverlay = fltOverlay;
    this.mapContainer = mapContainer;
    this.queueSnackBar = queueSnackBar;
    this.vLoading = vLoading;
    this.vMapOverlay = vMapOverlay;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives false for attach. Attachment, when requested, is done by the explicit
    // addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_fare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFareBinding bind(@NonNull View rootView) {
    int id;
    // Twelve lookups follow, each preceded by updating id. If the first nine succeed and
    // queueSnackBar is absent, the break leaves id equal to R.id.queueSnackBar, and that is the
    // name reported.
    missingId: {
      id = R.id.cvAddressInfo;
      ComposeView cvAddressInfo = ViewBindings.findChildViewById(rootView, id);
      if (cvAddressInfo == null) {
        break missingId;
      }

      id = R.id.cvBeNowDriverInfo;
      ComposeView cvBeNowDriverInfo = ViewBindings.findChildViewById(rootView, id);
      if (cvBeNowDriverInfo == null) {
        break missingId;
      }

      id = R.id.cvBottomAction;
      ComposeView cvBottomAction = ViewBindings.findChildViewById(rootView, id);
      if (cvBottomAction == null) {
        break missingId;
      }

      id = R.id.cvFareDetail;
      ComposeView cvFareDetail = ViewBindings.findChildViewById(rootView, id);
      if (cvFareDetail == null) {
        break missingId;
      }

      id = R.id.cvMiddleAction;
      ComposeView cvMiddleAction = ViewBindings.findChildViewById(rootView, id);
      if (cvMiddleAction == null) {
        break missingId;
      }

      id = R.id.fareDetailContainer;
      FrameLayout fareDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (fareDetailContainer == null) {
        break missingId;
      }

      id = R.id.fltBeNowContainer;
      FrameLayout fltBeNowContainer = ViewBindings.findChildViewById(rootView, id);
      if (fltBeNowContainer == null) {
        break missingId;
      }

      id = R.id.fltOverlay;
      FrameLayout fltOverlay = ViewBindings.findChildViewById(rootView, id);
      if (fltOverlay == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.queueSnackBar;
      // The lookup matches this id among the root's descendants and assigns the result to
      // QueueSnackBar.
      QueueSnackBar queueSnackBar = ViewBindings.findChildViewById(rootView, id);
      if (queueSnackBar == null) {
        break missingId;
      }

      id = R.id.vLoading;
      FrameLayout vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }

      id = R.id.vMapOverlay;
      // This lookup is the last check; reaching the constructor below means all twelve views were
      // found.
      MapOverlayView vMapOverlay = ViewBindings.findChildViewById(rootView, id);
      if (vMapOverlay == null) {
        break missingId;
      }

      // Arguments follow field order. The root cast requires a CoordinatorLayout, so binding a
      // tree with another root type throws ClassCastException.
      return new FragmentFareBinding((CoordinatorLayout) rootView, cvAddressInfo, cvBeNowDriverInfo,
          cvBottomAction, cvFareDetail, cvMiddleAction, fareDetailContainer, fltBeNowContainer,
          fltOverlay, mapContainer, queueSnackBar, vLoading, vMapOverlay);
    }
    // Converts the leftover id into a resource name, and the NullPointerException carries it after
    // the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
