/*
 * Binds the map-pin layout, which holds two image views. inflate attaches the views to a required
 * parent and binds that parent. bind fails with a NullPointerException naming the first of the two
 * ids that is absent.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class LayoutMarkerPinBinding implements ViewBinding {
  /**
   * Holds the parent from inflate, not a view created by the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView centreLocation;

  @NonNull
  public final ImageView centreLocationReverse;

  private LayoutMarkerPinBinding(@NonNull View rootView, @NonNull ImageView centreLocation,
      @NonNull ImageView centreLocationReverse) {
    this.rootView = rootView;
    this.centreLocation = centreLocation;
    this.centreLocationReverse = centreLocationReverse;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMarkerPinBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Gives a named NullPointerException, because the @NonNull annotation alone does not stop a
    // null at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the pin views directly under parent, which is why bind is handed parent rather than
    // the return value.
    inflater.inflate(R.layout.layout_marker_pin, parent);
    return bind(parent);
  }

  /**
   * Checks centreLocation first, so if both views are missing the message names
   * R.id.centreLocation. centreLocationReverse is reported only when the first view was found.
   */
  @NonNull
  public static LayoutMarkerPinBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.centreLocation;
      ImageView centreLocation = ViewBindings.findChildViewById(rootView, id);
      if (centreLocation == null) {
        break missingId;
      }

      id = R.id.centreLocationReverse;
      ImageView centreLocationReverse = ViewBindings.findChildViewById(rootView, id);
      if (centreLocationReverse == null) {
        break missingId;
      }

      return new LayoutMarkerPinBinding(rootView, centreLocation, centreLocationReverse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id still holds the value of the lookup that failed, and getResourceName turns it into a
    // readable package:type/entry name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
