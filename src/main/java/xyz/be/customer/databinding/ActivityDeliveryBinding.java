/*
 * Binds the delivery screen's FrameLayout root to two ComposeView bars and a LinearLayout content
 * container. The field names differ from the layout ids they come from, so renaming an id means
 * editing bind, not the fields. As in the other bindings, inflate ends in bind, which throws for
 * the first absent view.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class ActivityDeliveryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView appBar;

  @NonNull
  public final ComposeView bottomBar;

  @NonNull
  public final LinearLayout deliveryContainer;

  private ActivityDeliveryBinding(@NonNull FrameLayout rootView, @NonNull ComposeView appBar,
      @NonNull ComposeView bottomBar, @NonNull LinearLayout deliveryContainer) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bottomBar = bottomBar;
    this.deliveryContainer = deliveryContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_delivery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeliveryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // appBar is read from app_bar_v3 and bottomBar from bottom_bar_v3, and both must be
      // ComposeView in the layout.
      id = R.id.app_bar_v3;
      ComposeView appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bottom_bar_v3;
      ComposeView bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      // deliveryContainer comes from layDeliveryActivity, the last lookup, so an exception naming
      // it means both bars were found.
      id = R.id.layDeliveryActivity;
      LinearLayout deliveryContainer = ViewBindings.findChildViewById(rootView, id);
      if (deliveryContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new ActivityDeliveryBinding((FrameLayout) rootView, appBar, bottomBar,
          deliveryContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
