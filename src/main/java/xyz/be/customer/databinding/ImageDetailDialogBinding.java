/*
 * Holds typed references to the image_detail_dialog layout: a RelativeLayout root holding a close
 * button and an image. The one-argument inflate builds the tree without a parent. Both inflate
 * overloads end in bind, which finds the two children by ID and either returns the binding or
 * throws naming the absent ID.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;
import xyz.be.customer.v3.widgets.beImageView;

public final class ImageDetailDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final beImageView closeButton;

  @NonNull
  public final beImageView image;

  /**
   * Refers to the root itself and is identical to what getRoot returns.
   */
  @NonNull
  public final RelativeLayout container;

  private ImageDetailDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull beImageView closeButton, @NonNull beImageView image,
      @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.image = image;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageDetailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no parent to build params from, and
    // nothing is attached. The caller must add getRoot to a container or dialog itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageDetailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_detail_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageDetailDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnClose;
      beImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.img;
      beImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Cast from the root, not looked up, so no ID check applies to it.
      RelativeLayout container = (RelativeLayout) rootView;

      return new ImageDetailDialogBinding((RelativeLayout) rootView, closeButton, image, container);
    }
    // For example, if btnClose is absent, the first lookup breaks out and the message names
    // package:id/btnClose.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
