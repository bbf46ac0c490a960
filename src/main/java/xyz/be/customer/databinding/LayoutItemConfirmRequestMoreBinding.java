/*
 * Binds a FrameLayout and three AppCompatImageViews inside a view tree whose top view must be a
 * ConstraintLayout. No inflate method is offered, so callers must inflate the layout themselves
 * and pass its root to bind. bind looks the four views up in a fixed order and throws with the
 * first missing id's resource name, so a returned binding always holds all four.
 */
package xyz.be.customer.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class LayoutItemConfirmRequestMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout center;

  @NonNull
  public final AppCompatImageView imageTickMore;

  @NonNull
  public final AppCompatImageView imgNoteMore;

  @NonNull
  public final AppCompatImageView imgNoteTick;

  private LayoutItemConfirmRequestMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout center, @NonNull AppCompatImageView imageTickMore,
      @NonNull AppCompatImageView imgNoteMore, @NonNull AppCompatImageView imgNoteTick) {
    this.rootView = rootView;
    this.center = center;
    this.imageTickMore = imageTickMore;
    this.imgNoteMore = imgNoteMore;
    this.imgNoteTick = imgNoteTick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemConfirmRequestMoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in the order center, imageTickMore, img_note_more, img_note_tick; if the
      // first two are found but img_note_more is not, id ends as R.id.img_note_more and the last
      // lookup never runs.
      id = R.id.center;
      FrameLayout center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.imageTickMore;
      AppCompatImageView imageTickMore = ViewBindings.findChildViewById(rootView, id);
      if (imageTickMore == null) {
        break missingId;
      }

      // Resource ids here use underscores while the fields are camel case, so the message for a
      // missing view shows img_note_more, not imgNoteMore.
      id = R.id.img_note_more;
      AppCompatImageView imgNoteMore = ViewBindings.findChildViewById(rootView, id);
      if (imgNoteMore == null) {
        break missingId;
      }

      id = R.id.img_note_tick;
      AppCompatImageView imgNoteTick = ViewBindings.findChildViewById(rootView, id);
      if (imgNoteTick == null) {
        break missingId;
      }

      // The three image arguments share a type, so their order must match the constructor's
      // parameters; the cast throws ClassCastException unless the root is a ConstraintLayout.
      return new LayoutItemConfirmRequestMoreBinding((ConstraintLayout) rootView, center,
          imageTickMore, imgNoteMore, imgNoteTick);
    }
    // Reached only through a break; getResourceName gives the package:type/entry form, such as one
    // ending in id/img_note_tick when only that last view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
