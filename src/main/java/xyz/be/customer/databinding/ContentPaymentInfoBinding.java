/*
 * Holds typed references to a payment-info layout whose root is a ConstraintLayout, with 28
 * required children found once by bind and kept in final fields. bind looks up each child by id in
 * declaration order and keeps the results in locals. It builds the binding only after every lookup
 * has succeeded. On the first miss it throws NullPointerException with that id's resource name. No
 * inflate method exists, so callers pass the root of a view tree they already have.
 */
package xyz.be.customer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class ContentPaymentInfoBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout; it is exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Typed as CardView: if the view with this id exists but is another type, the assignment in bind
   * throws ClassCastException instead of taking the missing-view path.
   */
  @NonNull
  public final CardView backgroundPaymentStatus;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView icPayment;

  /**
   * Bound from the resource id img_payment_toggle, not imgPaymentToggle, so searching the layout
   * for the field name will not find it.
   */
  @NonNull
  public final AppCompatImageView imgPaymentToggle;

  /**
   * The title fields and the tv fields with the same suffix (BeOne, Bulky, COD, D2D, Discount,
   * Fee, Insurance, PreTip, SMS) are looked up separately. Each is required on its own, so
   * removing only one of a pair from the layout still makes bind throw.
   */
  @NonNull
  public final AppCompatTextView titleBeOne;

  @NonNull
  public final AppCompatTextView titleBulky;

  @NonNull
  public final AppCompatTextView titleCOD;

  @NonNull
  public final AppCompatTextView titleD2D;

  @NonNull
  public final AppCompatTextView titleDiscount;

  @NonNull
  public final AppCompatTextView titleFee;

  @NonNull
  public final AppCompatTextView titleInsurance;

  @NonNull
  public final AppCompatTextView titlePreTip;

  @NonNull
  public final AppCompatTextView titleSMS;

  /**
   * tvAmount, tvCardNote, tvInvoice, tvPayment, tvPaymentMethod and tvPaymentStatusFail have no
   * title counterpart in this class, yet each is just as required.
   */
  @NonNull
  public final AppCompatTextView tvAmount;

  @NonNull
  public final AppCompatTextView tvBeOne;

  @NonNull
  public final AppCompatTextView tvBulky;

  @NonNull
  public final AppCompatTextView tvCOD;

  @NonNull
  public final AppCompatTextView tvCardNote;

  @NonNull
  public final AppCompatTextView tvD2D;

  @NonNull
  public final AppCompatTextView tvDiscount;

  @NonNull
  public final AppCompatTextView tvFee;

  @NonNull
  public final AppCompatTextView tvInsurance;

  @NonNull
  public final AppCompatTextView tvInvoice;

  @NonNull
  public final AppCompatTextView tvPayment;

  @NonNull
  public final AppCompatTextView tvPaymentMethod;

  @NonNull
  public final AppCompatTextView tvPaymentStatusFail;

  @NonNull
  public final AppCompatTextView tvPreTip;

  @NonNull
  public final AppCompatTextView tvSMS;

  /**
   * Parameter order must match the single call at the end of bind. Of the 29 parameters, 24 are
   * AppCompatTextView, so two swapped arguments would still compile and silently bind the wrong
   * views; change both places together.
   */
  private ContentPaymentInfoBinding(@NonNull ConstraintLayout root,
      @NonNull CardView backgroundPaymentStatus, @NonNull View divider,
      @NonNull AppCompatImageView icPayment, @NonNull AppCompatImageView imgPaymentToggle,
      @NonNull AppCompatTextView titleBeOne, @NonNull AppCompatTextView titleBulky,
      @NonNull AppCompatTextView titleCOD, @NonNull AppCompatTextView titleD2D,
      @NonNull AppCompatTextView titleDiscount, @NonNull AppCompatTextView titleFee,
      @NonNull AppCompatTextView titleInsurance, @NonNull AppCompatTextView titlePreTip,
      @NonNull AppCompatTextView titleSMS, @NonNull AppCompatTextView tvAmount,
      @NonNull AppCompatTextView tvBeOne, @NonNull AppCompatTextView tvBulky,
      @NonNull AppCompatTextView tvCOD, @NonNull AppCompatTextView tvCardNote,
      @NonNull AppCompatTextView tvD2D, @NonNull AppCompatTextView tvDiscount,
      @NonNull AppCompatTextView tvFee, @NonNull AppCompatTextView tvInsurance,
      @NonNull AppCompatTextView tvInvoice, @NonNull AppCompatTextView tvPayment,
      @NonNull AppCompatTextView tvPaymentMethod, @NonNull AppCompatTextView tvPaymentStatusFail,
      @NonNull AppCompatTextView tvPreTip, @NonNull AppCompatTextView tvSMS) {
    this.root = root;
    this.backgroundPaymentStatus = backgroundPaymentStatus;
    this.divider = divider;
    this.icPayment = icPayment;
    this.imgPaymentToggle = imgPaymentToggle;
    this.titleBeOne = titleBeOne;
    this.titleBulky = titleBulky;
    this.titleCOD = titleCOD;
    this.titleD2D = titleD2D;
    this.titleDiscount = titleDiscount;
    this.titleFee = titleFee;
    this.titleInsurance = titleInsurance;
    this.titlePreTip = titlePreTip;
    this.titleSMS = titleSMS;
    this.tvAmount = tvAmount;
    this.tvBeOne = tvBeOne;
    this.tvBulky = tvBulky;
    this.tvCOD = tvCOD;
    this.tvCardNote = tvCardNote;
    this.tvD2D = tvD2D;
    this.tvDiscount = tvDiscount;
    this.tvFee = tvFee;
    this.tvInsurance = tvInsurance;
    this.tvInvoice = tvInvoice;
    this.tvPayment = tvPayment;
    this.tvPaymentMethod = tvPaymentMethod;
    this.tvPaymentStatusFail = tvPaymentStatusFail;
    this.tvPreTip = tvPreTip;
    this.tvSMS = tvSMS;
  }

  /**
   * Returns the cast root, letting callers use ConstraintLayout methods directly.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Lookups run in field order, so when several children are missing the one reported is the
   * earliest. For example, with both tvFee and tvSMS absent, the message names tvFee.
   */
  @NonNull
  public static ContentPaymentInfoBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one breaks out with its id.
    int id;
    // Every failed check breaks out of this block and skips the return at its end, which leaves id
    // set to the failed id for the throw after the block.
    missingId: {
      id = R.id.backgroundPaymentStatus;
      // findChildViewById is generic, so the cast to CardView happens on this assignment; a
      // wrongly typed view fails here with ClassCastException, not with the missing-view message.
      CardView backgroundPaymentStatus = ViewBindings.findChildViewById(rootView, id);
      if (backgroundPaymentStatus == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icPayment;
      AppCompatImageView icPayment = ViewBindings.findChildViewById(rootView, id);
      if (icPayment == null) {
        break missingId;
      }

      // The snake-case resource id differs from the field name imgPaymentToggle; renaming either
      // one means updating this line.
      id = R.id.img_payment_toggle;
      AppCompatImageView imgPaymentToggle = ViewBindings.findChildViewById(rootView, id);
      if (imgPaymentToggle == null) {
        break missingId;
      }

      id = R.id.titleBeOne;
      AppCompatTextView titleBeOne = ViewBindings.findChildViewById(rootView, id);
      if (titleBeOne == null) {
        break missingId;
      }

      id = R.id.titleBulky;
      AppCompatTextView titleBulky = ViewBindings.findChildViewById(rootView, id);
      if (titleBulky == null) {
        break missingId;
      }

      id = R.id.titleCOD;
      AppCompatTextView titleCOD = ViewBindings.findChildViewById(rootView, id);
      if (titleCOD == null) {
        break missingId;
      }

      id = R.id.titleD2D;
      AppCompatTextView titleD2D = ViewBindings.findChildViewById(rootView, id);
      if (titleD2D == null) {
        break missingId;
      }

      id = R.id.titleDiscount;
      AppCompatTextView titleDiscount = ViewBindings.findChildViewById(rootView, id);
      if (titleDiscount == null) {
        break missingId;
      }

      id = R.id.titleFee;
      AppCompatTextView titleFee = ViewBindings.findChildViewById(rootView, id);
      if (titleFee == null) {
        break missingId;
      }

      id = R.id.titleInsurance;
      AppCompatTextView titleInsurance = ViewBindings.findChildViewById(rootView, id);
      if (titleInsurance == null) {
        break missingId;
      }

      id = R.id.titlePreTip;
      AppCompatTextView titlePreTip = ViewBindings.findChildViewById(rootView, id);
      if (titlePreTip == null) {
        break missingId;
      }

      id = R.id.titleSMS;
      AppCompatTextView titleSMS = ViewBindings.findChildViewById(rootView, id);
      if (titleSMS == null) {
        break missingId;
      }

      // The tv lookups begin here. Earlier successes are held only in locals, so a failure at any
      // point leaves no partly built binding behind.
      id = R.id.tvAmount;
      AppCompatTextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvBeOne;
      AppCompatTextView tvBeOne = ViewBindings.findChildViewById(rootView, id);
      if (tvBeOne == null) {
        break missingId;
      }

      id = R.id.tvBulky;
      AppCompatTextView tvBulky = ViewBindings.findChildViewById(rootView, id);
      if (tvBulky == null) {
        break missingId;
      }

      id = R.id.tvCOD;
      AppCompatTextView tvCOD = ViewBindings.findChildViewById(rootView, id);
      if (tvCOD == null) {
        break missingId;
      }

      id = R.id.tvCardNote;
      AppCompatTextView tvCardNote = ViewBindings.findChildViewById(rootView, id);
      if (tvCardNote == null) {
        break missingId;
      }

      id = R.id.tvD2D;
      AppCompatTextView tvD2D = ViewBindings.findChildViewById(rootView, id);
      if (tvD2D == null) {
        break missingId;
      }

      id = R.id.tvDiscount;
      AppCompatTextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tvFee;
      AppCompatTextView tvFee = ViewBindings.findChildViewById(rootView, id);
      if (tvFee == null) {
        break missingId;
      }

      id = R.id.tvInsurance;
      AppCompatTextView tvInsurance = ViewBindings.findChildViewById(rootView, id);
      if (tvInsurance == null) {
        break missingId;
      }

      id = R.id.tvInvoice;
      AppCompatTextView tvInvoice = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoice == null) {
        break missingId;
      }

      id = R.id.tvPayment;
      AppCompatTextView tvPayment = ViewBindings.findChildViewById(rootView, id);
      if (tvPayment == null) {
        break missingId;
      }

      id = R.id.tvPaymentMethod;
      AppCompatTextView tvPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethod == null) {
        break missingId;
      }

      id = R.id.tvPaymentStatusFail;
      AppCompatTextView tvPaymentStatusFail = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentStatusFail == null) {
        break missingId;
      }

      id = R.id.tvPreTip;
      AppCompatTextView tvPreTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPreTip == null) {
        break missingId;
      }

      id = R.id.tvSMS;
      AppCompatTextView tvSMS = ViewBindings.findChildViewById(rootView, id);
      if (tvSMS == null) {
        break missingId;
      }

      // Reached only after all 28 lookups succeed. The root must also be a ConstraintLayout, or
      // this cast throws ClassCastException.
      return new ContentPaymentInfoBinding((ConstraintLayout) rootView, backgroundPaymentStatus,
          divider, icPayment, imgPaymentToggle, titleBeOne, titleBulky, titleCOD, titleD2D,
          titleDiscount, titleFee, titleInsurance, titlePreTip, titleSMS, tvAmount, tvBeOne, tvBulky,
          tvCOD, tvCardNote, tvD2D, tvDiscount, tvFee, tvInsurance, tvInvoice, tvPayment,
          tvPaymentMethod, tvPaymentStatusFail, tvPreTip, tvSMS);
    }
    // Converts the failed numeric id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported; fixing it may reveal the next one on the following
    // call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
