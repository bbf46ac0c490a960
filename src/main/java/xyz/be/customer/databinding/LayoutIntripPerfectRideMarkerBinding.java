/*
 * Wraps the root of layout_intrip_perfect_ride_marker, a LinearLayout with no child views to look
 * up. inflate builds it detached and optionally adds it to parent, and bind only checks the root
 * for null before casting it.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import xyz.be.customer.R;

public final class LayoutIntripPerfectRideMarkerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutIntripPerfectRideMarkerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIntripPerfectRideMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_intrip_perfect_ride_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIntripPerfectRideMarkerBinding bind(@NonNull View rootView) {
    // This is bind's only check, because there are no children to look up; without it the cast
    // would pass null through and getRoot would later return null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutIntripPerfectRideMarkerBinding((LinearLayout) rootView);
  }
}
