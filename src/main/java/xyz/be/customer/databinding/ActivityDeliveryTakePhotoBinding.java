/*
 * Binds the delivery take-photo screen: a LinearLayout root holding the CameraView, several
 * buttons, a review image and two layout groups. bind resolves each child by id in order and
 * throws for the first absent one. The one exception is takePhotoContainer, which is the root
 * itself and needs no lookup. Callers get a binding only when all ten views exist.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;
import xyz.be.delivery.ui.camera.CameraView;

public final class ActivityDeliveryTakePhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnDone;

  /**
   * btnReCapture and btnSwitchCamera are typed as plain View, so the layout may use any view class
   * for them.
   */
  @NonNull
  public final View btnReCapture;

  @NonNull
  public final View btnSwitchCamera;

  @NonNull
  public final ImageButton btnTakePicture;

  @NonNull
  public final ImageButton ibCross;

  @NonNull
  public final AppCompatImageView ivReview;

  @NonNull
  public final FrameLayout rlBottom;

  @NonNull
  public final RelativeLayout rlCross;

  /**
   * Same object as rootView; bind takes it from the root rather than finding it by id.
   */
  @NonNull
  public final LinearLayout takePhotoContainer;

  @NonNull
  public final CameraView viewCamera;

  private ActivityDeliveryTakePhotoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnDone, @NonNull View btnReCapture, @NonNull View btnSwitchCamera,
      @NonNull ImageButton btnTakePicture, @NonNull ImageButton ibCross,
      @NonNull AppCompatImageView ivReview, @NonNull FrameLayout rlBottom,
      @NonNull RelativeLayout rlCross, @NonNull LinearLayout takePhotoContainer,
      @NonNull CameraView viewCamera) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.btnReCapture = btnReCapture;
    this.btnSwitchCamera = btnSwitchCamera;
    this.btnTakePicture = btnTakePicture;
    this.ibCross = ibCross;
    this.ivReview = ivReview;
    this.rlBottom = rlBottom;
    this.rlCross = rlCross;
    this.takePhotoContainer = takePhotoContainer;
    this.viewCamera = viewCamera;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeliveryTakePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeliveryTakePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent only supplies layout params. The root is added to parent
    // afterwards only when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_delivery_take_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeliveryTakePhotoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each step sets id before its search, so breaking out leaves id at the view that was not
    // found.
    missingId: {
      id = R.id.btnDone;
      ImageButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnReCapture;
      View btnReCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnReCapture == null) {
        break missingId;
      }

      id = R.id.btnSwitchCamera;
      View btnSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchCamera == null) {
        break missingId;
      }

      id = R.id.btnTakePicture;
      ImageButton btnTakePicture = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePicture == null) {
        break missingId;
      }

      id = R.id.ibCross;
      ImageButton ibCross = ViewBindings.findChildViewById(rootView, id);
      if (ibCross == null) {
        break missingId;
      }

      id = R.id.ivReview;
      AppCompatImageView ivReview = ViewBindings.findChildViewById(rootView, id);
      if (ivReview == null) {
        break missingId;
      }

      id = R.id.rlBottom;
      FrameLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rlCross;
      RelativeLayout rlCross = ViewBindings.findChildViewById(rootView, id);
      if (rlCross == null) {
        break missingId;
      }

      // No id is assigned or searched here, so this step never breaks out. If the root is not a
      // LinearLayout, the cast throws ClassCastException before viewCamera is looked up.
      LinearLayout takePhotoContainer = (LinearLayout) rootView;

      id = R.id.viewCamera;
      // viewCamera must be declared as CameraView; a view of another class under this id throws
      // ClassCastException rather than the missing-view error.
      CameraView viewCamera = ViewBindings.findChildViewById(rootView, id);
      if (viewCamera == null) {
        break missingId;
      }

      return new ActivityDeliveryTakePhotoBinding((LinearLayout) rootView, btnDone, btnReCapture,
          btnSwitchCamera, btnTakePicture, ibCross, ivReview, rlBottom, rlCross, takePhotoContainer,
          viewCamera);
    }
    // Example: with rlCross present but viewCamera absent, id still holds R.id.viewCamera, since
    // the root cast set no id, so the message names viewCamera.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
