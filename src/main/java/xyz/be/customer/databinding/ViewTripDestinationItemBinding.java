/*
 * Binds one trip-destination item layout, whose root must be a ConstraintLayout, to typed final
 * fields for its five child views. inflate builds the layout and hands its root to bind. bind
 * looks up each required child by id and either returns an instance with every field filled or
 * throws at the first child it cannot find. So no field of a returned object is ever null.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;

public final class ViewTripDestinationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgEdit;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final BeTextView tvAddress;

  @NonNull
  public final BeTextView tvName;

  @NonNull
  public final View vwLine;

  private ViewTripDestinationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgEdit, @NonNull ImageView imgIcon, @NonNull BeTextView tvAddress,
      @NonNull BeTextView tvName, @NonNull View vwLine) {
    this.rootView = rootView;
    this.imgEdit = imgEdit;
    this.imgIcon = imgIcon;
    this.tvAddress = tvAddress;
    this.tvName = tvName;
    this.vwLine = vwLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTripDestinationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so parent only informs the root's layout
    // params and the call returns the item's own root. The manual addView below then attaches it,
    // and bind still sees the item root rather than parent.
    View root = inflater.inflate(R.layout.view_trip_destination_item, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws NullPointerException before
      // any binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTripDestinationItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imgEdit;
      ImageView imgEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      BeTextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvName;
      BeTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.vwLine;
      View vwLine = ViewBindings.findChildViewById(rootView, id);
      if (vwLine == null) {
        break missingId;
      }

      // Reached only after all five lookups return non-null. The cast throws ClassCastException if
      // the bound view is not a ConstraintLayout.
      return new ViewTripDestinationItemBinding((ConstraintLayout) rootView, imgEdit, imgIcon,
          tvAddress, tvName, vwLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
