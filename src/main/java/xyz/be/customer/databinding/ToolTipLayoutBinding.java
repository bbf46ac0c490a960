/*
 * Binds an already inflated tooltip view to its polygon image and its tooltip text. There is no
 * inflate method here, so callers inflate the layout themselves and pass the root to bind.
 */
package xyz.be.customer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class ToolTipLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView polygonShape;

  @NonNull
  public final AppCompatTextView tooltipText;

  private ToolTipLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView polygonShape, @NonNull AppCompatTextView tooltipText) {
    this.rootView = rootView;
    this.polygonShape = polygonShape;
    this.tooltipText = tooltipText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolTipLayoutBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its ID.
    int id;
    missingId: {
      // polygon_shape is checked first, so when both views are missing the error names it rather
      // than text_tooltip.
      id = R.id.polygon_shape;
      AppCompatImageView polygonShape = ViewBindings.findChildViewById(rootView, id);
      if (polygonShape == null) {
        break missingId;
      }

      id = R.id.text_tooltip;
      AppCompatTextView tooltipText = ViewBindings.findChildViewById(rootView, id);
      if (tooltipText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type fails this cast with
      // ClassCastException, not the missing-view error.
      return new ToolTipLayoutBinding((ConstraintLayout) rootView, polygonShape, tooltipText);
    }
    // getResourceName yields the full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
