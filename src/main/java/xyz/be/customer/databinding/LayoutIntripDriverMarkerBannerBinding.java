/*
 * Binds the two image views of layout_intrip_driver_marker_banner, whose top view must be a
 * LinearLayout. inflate creates the view tree without attaching it, adds it to parent when
 * attachToParent is true, and hands the new root to bind. bind requires ivBanner and then
 * ivMarker, throwing with the missing id's resource name at the first absent one.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class LayoutIntripDriverMarkerBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final ImageView marker;

  private LayoutIntripDriverMarkerBannerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView banner, @NonNull ImageView marker) {
    this.rootView = rootView;
    this.banner = banner;
    this.marker = marker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIntripDriverMarkerBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below instead of by the inflater, so the new root is still
    // returned and can be bound; attachToParent true with a null parent fails at that call.
    View root = inflater.inflate(R.layout.layout_intrip_driver_marker_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIntripDriverMarkerBannerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // When ivBanner is present but ivMarker is not, id ends as R.id.ivMarker, which is the view
    // named in the thrown message.
    missingId: {
      id = R.id.ivBanner;
      ImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.ivMarker;
      ImageView marker = ViewBindings.findChildViewById(rootView, id);
      if (marker == null) {
        break missingId;
      }

      // banner and marker are both ImageViews, so their argument order must match the
      // constructor's parameters; the cast requires the root to be a LinearLayout.
      return new LayoutIntripDriverMarkerBannerBinding((LinearLayout) rootView, banner, marker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
