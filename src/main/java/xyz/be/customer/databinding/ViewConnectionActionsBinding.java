/*
 * Binds view_connection_actions, a LinearLayout root containing a messenger image and three
 * LinearLayouts, to public fields. inflate builds the layout, optionally adds it to a parent, and
 * passes the root to bind. bind resolves all four children or throws, so every field is non-null
 * on a returned binding.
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

public final class ViewConnectionActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView messengerImage;

  /**
   * freeCallLayout, messengerLayout and normalCallLayout share one type, so swapping their IDs in
   * the layout would still bind without error; only the IDs used in bind tell them apart.
   */
  @NonNull
  public final LinearLayout freeCallLayout;

  @NonNull
  public final LinearLayout messengerLayout;

  @NonNull
  public final LinearLayout normalCallLayout;

  private ViewConnectionActionsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView messengerImage, @NonNull LinearLayout freeCallLayout,
      @NonNull LinearLayout messengerLayout, @NonNull LinearLayout normalCallLayout) {
    this.rootView = rootView;
    this.messengerImage = messengerImage;
    this.freeCallLayout = freeCallLayout;
    this.messengerLayout = messengerLayout;
    this.normalCallLayout = normalCallLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConnectionActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attachment under this method's control: the parent only supplies layout
    // params, and addView below runs only when attachToParent is true, which then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_connection_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConnectionActionsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its ID.
    int id;
    missingId: {
      // Lookups run imgMessenger, lnlFreeCall, lnlMessenger, lnlNormalCall; the first absent one
      // is the one reported.
      id = R.id.imgMessenger;
      ImageView messengerImage = ViewBindings.findChildViewById(rootView, id);
      if (messengerImage == null) {
        break missingId;
      }

      id = R.id.lnlFreeCall;
      LinearLayout freeCallLayout = ViewBindings.findChildViewById(rootView, id);
      if (freeCallLayout == null) {
        break missingId;
      }

      id = R.id.lnlMessenger;
      LinearLayout messengerLayout = ViewBindings.findChildViewById(rootView, id);
      if (messengerLayout == null) {
        break missingId;
      }

      id = R.id.lnlNormalCall;
      LinearLayout normalCallLayout = ViewBindings.findChildViewById(rootView, id);
      if (normalCallLayout == null) {
        break missingId;
      }

      return new ViewConnectionActionsBinding((LinearLayout) rootView, messengerImage,
          freeCallLayout, messengerLayout, normalCallLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
