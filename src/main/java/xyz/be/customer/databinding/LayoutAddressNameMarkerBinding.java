/*
 * Binds the single label text view of a FrameLayout marker layout. inflate creates it and
 * optionally attaches it, and bind throws with the tvLabel resource name when the label is absent.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class LayoutAddressNameMarkerBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final TextView tvLabel;

  private LayoutAddressNameMarkerBinding(FrameLayout rootView, TextView tvLabel) {
    this.rootView = rootView;
    this.tvLabel = tvLabel;
  }

  public static LayoutAddressNameMarkerBinding bind(View rootView) {
    // With a single required child, the id is used directly instead of being tracked in a
    // variable.
    TextView tvLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvLabel);
    if (tvLabel == null) {
      String str = rootView.getResources().getResourceName(R.id.tvLabel);
      throw new NullPointerException("Missing required view with ID: ".concat(str));
    } 
    return new LayoutAddressNameMarkerBinding((FrameLayout)rootView, tvLabel);
  }

  public static LayoutAddressNameMarkerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // A detached inflate returns the marker root itself; parent must be non-null if attachToParent
    // is true.
    View view = inflater.inflate(R.layout.layout_address_name_marker, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }

  @Override
  public FrameLayout getRoot() {
    return this.rootView;
  }
}
