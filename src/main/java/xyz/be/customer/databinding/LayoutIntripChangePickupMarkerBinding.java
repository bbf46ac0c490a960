/*
 * Binds an image view and a text view inside layout_intrip_change_pickup_marker, whose top view
 * must be a FrameLayout. inflate inflates without attaching, adds the new root to parent only when
 * asked, and passes it to bind. bind checks ivEdit first and tvLabel second and throws on the
 * first one missing, so a binding always holds both.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class LayoutIntripChangePickupMarkerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final TextView label;

  private LayoutIntripChangePickupMarkerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView editIcon, @NonNull TextView label) {
    this.rootView = rootView;
    this.editIcon = editIcon;
    this.label = label;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIntripChangePickupMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root rather than parent, which is what bind
    // needs; a null parent works only with attachToParent false.
    View root = inflater.inflate(R.layout.layout_intrip_change_pickup_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIntripChangePickupMarkerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If ivEdit is found but tvLabel is not, the block is left with id set to R.id.tvLabel and the
    // message ends with that id's resource name; if both are absent, only ivEdit is reported.
    missingId: {
      id = R.id.ivEdit;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The fields take names that differ from their ids (editIcon for ivEdit, label for tvLabel);
      // the cast fails with ClassCastException when the root is not a FrameLayout.
      return new LayoutIntripChangePickupMarkerBinding((FrameLayout) rootView, editIcon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
