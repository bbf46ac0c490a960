/*
 * Binds the activity_maintenance layout: a FrameLayout root holding a retry BeButton and a
 * BeTextView description from the core UI package. inflate builds the tree, optionally attaches it
 * to a parent, and calls bind. bind finds btnRetry, then tvMaintenanceDes, and throws on the first
 * one missing.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.component.button.BeButton;
import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;

public final class ActivityMaintenanceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BeButton retryButton;

  @NonNull
  public final BeTextView maintenanceDescription;

  private ActivityMaintenanceBinding(@NonNull FrameLayout rootView,
      @NonNull BeButton retryButton, @NonNull BeTextView maintenanceDescription) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.maintenanceDescription = maintenanceDescription;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachToParent true needs a non-null parent, because addView is called
    // on it.
    View root = inflater.inflate(R.layout.activity_maintenance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaintenanceBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnRetry;
      // Typed as BeButton, so another view class under btnRetry ends in ClassCastException rather
      // than the missing-view error.
      BeButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.tvMaintenanceDes;
      BeTextView maintenanceDescription = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceDescription == null) {
        break missingId;
      }

      // The top view must be a FrameLayout, or the cast throws ClassCastException.
      return new ActivityMaintenanceBinding((FrameLayout) rootView, retryButton,
          maintenanceDescription);
    }
    // Example: with btnRetry present and tvMaintenanceDes missing, id holds tvMaintenanceDes when
    // the break fires, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
