/*
 * Binds the dialog_in_trip_driver_avatar layout, a ConstraintLayout root with a FrameLayout close
 * control and an avatar ImageView. inflate hands the new root to bind, which requires both
 * children and otherwise throws. The returned object only holds the three references and loads no
 * image itself.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class DialogInTripDriverAvatarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A FrameLayout rather than a button, so click handling is whatever the caller attaches to this
   * container.
   */
  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final ImageView ivAvatar;

  private DialogInTripDriverAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnClose, @NonNull ImageView ivAvatar) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivAvatar = ivAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInTripDriverAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_in_trip_driver_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInTripDriverAvatarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If btnClose is missing, the block exits here and ivAvatar is never looked up; the error
      // names btnClose.
      id = R.id.btnClose;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      // Both lookups succeeded; rootView must be the ConstraintLayout root of this layout.
      return new DialogInTripDriverAvatarBinding((ConstraintLayout) rootView, btnClose, ivAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
