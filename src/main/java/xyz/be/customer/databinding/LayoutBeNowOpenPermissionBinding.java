/*
 * Holds typed references into an already inflated view tree whose root is a LinearLayout
 * containing one camera permission text view. bind is the only entry point: it either returns a
 * binding with every field set or throws naming the missing id.
 */
package xyz.be.customer.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class LayoutBeNowOpenPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView btnOpenCameraPermission;

  private LayoutBeNowOpenPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView btnOpenCameraPermission) {
    this.rootView = rootView;
    this.btnOpenCameraPermission = btnOpenCameraPermission;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBeNowOpenPermissionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The block only ends by return, so reaching the code after it means a break from a failed
    // lookup.
    missingId: {
      id = R.id.btn_open_camera_permission;
      AppCompatTextView btnOpenCameraPermission = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenCameraPermission == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new LayoutBeNowOpenPermissionBinding((LinearLayout) rootView,
          btnOpenCameraPermission);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
