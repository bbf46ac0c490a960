/*
 * Holds typed references to the image_driver_dialog layout: a close button and an image under a
 * RelativeLayout root. Either inflate overload inflates the tree and passes it to bind, which
 * resolves both children by ID. bind throws, naming the ID, if either child is absent, and
 * otherwise builds the binding with the root also exposed as container.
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

public final class ImageDriverDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final beImageView closeButton;

  @NonNull
  public final beImageView image;

  /**
   * The root view under a second name, so it is the same object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout container;

  private ImageDriverDialogBinding(@NonNull RelativeLayout rootView,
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
  public static ImageDriverDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing. The root's layout_ attributes are therefore
    // not turned into params here, and placing the view is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageDriverDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_driver_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageDriverDialogBinding bind(@NonNull View rootView) {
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

      // Needs no lookup because it is the root itself. A non-RelativeLayout root fails on this
      // cast with ClassCastException.
      RelativeLayout container = (RelativeLayout) rootView;

      return new ImageDriverDialogBinding((RelativeLayout) rootView, closeButton, image, container);
    }
    // If img is the absent view, id still holds R.id.img and the message ends with package:id/img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
