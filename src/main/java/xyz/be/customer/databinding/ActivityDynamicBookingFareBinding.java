/*
 * Binds the activity_dynamic_booking_fare layout to typed fields, so callers reach its three
 * Compose hosts, two containers, the queue snack bar and the loading view without repeated id
 * lookups. An instance comes either from inflate, which builds the view tree and passes its root
 * to bind, or from bind applied to a tree that already exists. bind resolves seven required ids in
 * a fixed order. It either returns a fully populated object or throws, so every public field is
 * non-null once an instance exists.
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

public final class ActivityDynamicBookingFareBinding implements ViewBinding {
  /**
   * Top of the layout, kept private and handed out through getRoot as the ViewBinding contract
   * requires.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ComposeView bottomActionView;

  @NonNull
  public final ComposeView fareInfoView;

  @NonNull
  public final ComposeView inputInfoView;

  @NonNull
  public final FrameLayout fareInfoContainer;

  @NonNull
  public final FrameLayout overlayView;

  @NonNull
  public final QueueSnackBar queueSnackBar;

  @NonNull
  public final FrameLayout loadingView;

  /**
   * Private so the only route to an instance is bind, which has already checked each view for
   * null.
   */
  private ActivityDynamicBookingFareBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ComposeView bottomActionView, @NonNull ComposeView fareInfoView,
      @NonNull ComposeView inputInfoView, @NonNull FrameLayout fareInfoContainer,
      @NonNull FrameLayout overlayView, @NonNull QueueSnackBar queueSnackBar,
      @NonNull FrameLayout loadingView) {
    this.rootView = rootView;
    this.bottomActionView = bottomActionView;
    this.fareInfoView = fareInfoView;
    this.inputInfoView = inputInfoView;
    this.fareInfoContainer = fareInfoContainer;
    this.overlayView = overlayView;
    this.queueSnackBar = queueSnackBar;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflated root stays detached and its XML layout parameters are not
   * resolved against any container.
   */
  @NonNull
  public static ActivityDynamicBookingFareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDynamicBookingFareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout parameters. Attaching
    // is done by the step below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_dynamic_booking_fare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDynamicBookingFareBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cvBottomAction;
      ComposeView bottomActionView = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionView == null) {
        break missingId;
      }

      id = R.id.cvFareInfo;
      ComposeView fareInfoView = ViewBindings.findChildViewById(rootView, id);
      if (fareInfoView == null) {
        break missingId;
      }

      id = R.id.cvInputInfo;
      ComposeView inputInfoView = ViewBindings.findChildViewById(rootView, id);
      if (inputInfoView == null) {
        break missingId;
      }

      id = R.id.fareInfoContainer;
      FrameLayout fareInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (fareInfoContainer == null) {
        break missingId;
      }

      id = R.id.fltOverlay;
      FrameLayout overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.queueSnackBar;
      QueueSnackBar queueSnackBar = ViewBindings.findChildViewById(rootView, id);
      if (queueSnackBar == null) {
        break missingId;
      }

      id = R.id.vLoading;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The root must itself be a CoordinatorLayout; any other type ends in ClassCastException
      // instead of the missing-view error.
      return new ActivityDynamicBookingFareBinding((CoordinatorLayout) rootView, bottomActionView,
          fareInfoView, inputInfoView, fareInfoContainer, overlayView, queueSnackBar, loadingView);
    }
    // Only a break reaches here. Example: with cvFareInfo and vLoading both absent, lookups stop
    // at cvFareInfo, so the message carries its package-qualified name ending in id/cvFareInfo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
