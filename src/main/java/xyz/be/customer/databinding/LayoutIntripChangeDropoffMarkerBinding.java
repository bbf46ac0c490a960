/*
 * Binds the single text view of layout_intrip_change_dropoff_marker, whose top view must be a
 * FrameLayout. inflate never lets the inflater attach, optionally adds the result to parent
 * itself, then hands that new view to bind, which throws with the missing id's resource name when
 * tvLabel is absent.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class LayoutIntripChangeDropoffMarkerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView label;

  private LayoutIntripChangeDropoffMarkerBinding(@NonNull FrameLayout rootView,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIntripChangeDropoffMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets parent supply layout params for the new root; parent may be null
    // only when attachToParent is false, since addView below would then be called on null.
    View root = inflater.inflate(R.layout.layout_intrip_change_dropoff_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIntripChangeDropoffMarkerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tvLabel;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a FrameLayout; the field is named
      // label although its id is tvLabel.
      return new LayoutIntripChangeDropoffMarkerBinding((FrameLayout) rootView, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
