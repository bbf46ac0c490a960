/*
 * Wraps the stop-point layout's view tree in a typed holder, giving callers its edit field, icons,
 * progress wheel and containers as final fields instead of repeated lookups. inflate builds the
 * tree from R.layout.layout_stop_point_v2 and passes it to bind. Because the constructor is
 * private, bind is the only way to get an instance. bind resolves every required child by ID in a
 * fixed order and stops at the first one that is absent. The root must be a LinearLayout, and the
 * fields never change after construction.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.widget.BeEditText;
import xyz.be.customer.R;
import xyz.be.core.ui.custom.ProgressWheel;

public final class LayoutStopPointV2Binding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is the same object bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BeEditText edtStopPoint;

  @NonNull
  public final ImageView icDragStopPoint;

  @NonNull
  public final ImageView icStopPoint;

  @NonNull
  public final FrameLayout icStopPointRemove;

  @NonNull
  public final ImageView ivClearAddressStopPoint;

  @NonNull
  public final LinearLayout llProgressCrossStopPoint;

  @NonNull
  public final LinearLayout lltStopPoint;

  @NonNull
  public final ProgressWheel progressBarSearchStopPoint;

  @NonNull
  public final RelativeLayout rltStopPoint;

  /**
   * Private, so every instance comes from bind after all nine children were found, and no argument
   * is ever null.
   */
  private LayoutStopPointV2Binding(@NonNull LinearLayout rootView, @NonNull BeEditText edtStopPoint,
      @NonNull ImageView icDragStopPoint, @NonNull ImageView icStopPoint,
      @NonNull FrameLayout icStopPointRemove, @NonNull ImageView ivClearAddressStopPoint,
      @NonNull LinearLayout llProgressCrossStopPoint, @NonNull LinearLayout lltStopPoint,
      @NonNull ProgressWheel progressBarSearchStopPoint, @NonNull RelativeLayout rltStopPoint) {
    this.rootView = rootView;
    this.edtStopPoint = edtStopPoint;
    this.icDragStopPoint = icDragStopPoint;
    this.icStopPoint = icStopPoint;
    this.icStopPointRemove = icStopPointRemove;
    this.ivClearAddressStopPoint = ivClearAddressStopPoint;
    this.llProgressCrossStopPoint = llProgressCrossStopPoint;
    this.lltStopPoint = lltStopPoint;
    this.progressBarSearchStopPoint = progressBarSearchStopPoint;
    this.rltStopPoint = rltStopPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly. With false, parent only supplies layout parameters to the inflater and may be null.
   */
  @NonNull
  public static LayoutStopPointV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps root pointing at the
    // inflated layout itself rather than at parent, which is what bind needs for its cast.
    View root = inflater.inflate(R.layout.layout_stop_point_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStopPointV2Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this block leaves id
    // naming the first missing view. For example, if icStopPoint is absent, the message ends in
    // id/icStopPoint and the later views are never searched.
    missingId: {
      id = R.id.edtStopPoint;
      BeEditText edtStopPoint = ViewBindings.findChildViewById(rootView, id);
      if (edtStopPoint == null) {
        break missingId;
      }

      id = R.id.icDragStopPoint;
      ImageView icDragStopPoint = ViewBindings.findChildViewById(rootView, id);
      if (icDragStopPoint == null) {
        break missingId;
      }

      id = R.id.icStopPoint;
      ImageView icStopPoint = ViewBindings.findChildViewById(rootView, id);
      if (icStopPoint == null) {
        break missingId;
      }

      id = R.id.icStopPointRemove;
      FrameLayout icStopPointRemove = ViewBindings.findChildViewById(rootView, id);
      if (icStopPointRemove == null) {
        break missingId;
      }

      id = R.id.ivClearAddressStopPoint;
      ImageView ivClearAddressStopPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivClearAddressStopPoint == null) {
        break missingId;
      }

      id = R.id.llProgressCrossStopPoint;
      LinearLayout llProgressCrossStopPoint = ViewBindings.findChildViewById(rootView, id);
      if (llProgressCrossStopPoint == null) {
        break missingId;
      }

      id = R.id.lltStopPoint;
      LinearLayout lltStopPoint = ViewBindings.findChildViewById(rootView, id);
      if (lltStopPoint == null) {
        break missingId;
      }

      id = R.id.progressBarSearchStopPoint;
      ProgressWheel progressBarSearchStopPoint = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSearchStopPoint == null) {
        break missingId;
      }

      id = R.id.rltStopPoint;
      RelativeLayout rltStopPoint = ViewBindings.findChildViewById(rootView, id);
      if (rltStopPoint == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast throws ClassCastException if rootView
      // is not a LinearLayout.
      return new LayoutStopPointV2Binding((LinearLayout) rootView, edtStopPoint, icDragStopPoint,
          icStopPoint, icStopPointRemove, ivClearAddressStopPoint, llProgressCrossStopPoint,
          lltStopPoint, progressBarSearchStopPoint, rltStopPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
