/*
 * Typed holder for an already-inflated payment section whose root is a LinearLayoutCompat,
 * exposing an image, the note container and text, and a TipForDriverView with its surrounding row.
 * Only bind is offered, so the caller passes in a view tree it inflated itself. bind resolves six
 * children in order and, on the first one absent, throws an exception naming its resource.
 */
package xyz.be.customer.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.core.ui.widget.TipForDriverView;
import xyz.be.customer.R;

public final class PaymentV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView img1;

  @NonNull
  public final FrameLayout llNote;

  @NonNull
  public final LinearLayoutCompat llNoteLine;

  @NonNull
  public final TipForDriverView tipView;

  @NonNull
  public final LinearLayoutCompat tipViewLine1;

  @NonNull
  public final AppCompatTextView tvNote;

  private PaymentV2Binding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatImageView img1,
      @NonNull FrameLayout llNote, @NonNull LinearLayoutCompat llNoteLine,
      @NonNull TipForDriverView tipView, @NonNull LinearLayoutCompat tipViewLine1,
      @NonNull AppCompatTextView tvNote) {
    this.rootView = rootView;
    this.img1 = img1;
    this.llNote = llNote;
    this.llNoteLine = llNoteLine;
    this.tipView = tipView;
    this.tipViewLine1 = tipViewLine1;
    this.tvNote = tvNote;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID img_1 fills the field img1; the other IDs match their field names.
      id = R.id.img_1;
      AppCompatImageView img1 = ViewBindings.findChildViewById(rootView, id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.llNote;
      FrameLayout llNote = ViewBindings.findChildViewById(rootView, id);
      if (llNote == null) {
        break missingId;
      }

      id = R.id.llNoteLine;
      LinearLayoutCompat llNoteLine = ViewBindings.findChildViewById(rootView, id);
      if (llNoteLine == null) {
        break missingId;
      }

      // tipView is typed as TipForDriverView, so a view of another class carrying this ID would
      // fail at the assignment with ClassCastException.
      id = R.id.tipView;
      TipForDriverView tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      id = R.id.tipViewLine1;
      LinearLayoutCompat tipViewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (tipViewLine1 == null) {
        break missingId;
      }

      id = R.id.tvNote;
      AppCompatTextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root must be a LinearLayoutCompat for this
      // cast.
      return new PaymentV2Binding((LinearLayoutCompat) rootView, img1, llNote, llNoteLine, tipView,
          tipViewLine1, tvNote);
    }
    // id holds the last ID tried, so the message names it; for example, if only the note text is
    // absent, it is R.id.tvNote and the message ends in id/tvNote.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
