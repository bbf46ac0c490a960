/*
 * Binds the single version text view inside a FrameLayout item. With only one lookup there is no
 * id tracking, and bind throws with the tvVersion resource name when that view is absent.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;

public final class ItemVersionBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final BeTextView tvVersion;

  private ItemVersionBinding(FrameLayout rootView, BeTextView tvVersion) {
    this.rootView = rootView;
    this.tvVersion = tvVersion;
  }

  public static ItemVersionBinding bind(View rootView) {
    BeTextView tvVersion = (BeTextView) ViewBindings.findChildViewById(rootView, R.id.tvVersion);
    if (tvVersion == null) {
      String str = rootView.getResources().getResourceName(R.id.tvVersion);
      throw new NullPointerException("Missing required view with ID: ".concat(str));
    } 
    // The FrameLayout cast runs only after the lookup has succeeded, so a wrong root type surfaces
    // as ClassCastException rather than as the missing-view message.
    return new ItemVersionBinding((FrameLayout)rootView, tvVersion);
  }

  public static ItemVersionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.item_version, parent, false);
    // Adding the view manually after a detached inflate means the item root is returned either
    // way.
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }

  @Override
  public FrameLayout getRoot() {
    return this.rootView;
  }
}
