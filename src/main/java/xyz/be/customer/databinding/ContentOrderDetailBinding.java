/*
 * Gathers typed references to the twenty-four views of a layout rooted at a LinearLayoutCompat.
 * Three of them are included layouts, which are exposed as nested bindings. bind searches for each
 * id in a fixed order and wraps an included layout the moment it is found. A single labelled block
 * collects every early exit. When all lookups succeed, bind casts the root and calls the private
 * constructor. Otherwise it converts the last attempted id into its resource name and throws, so a
 * maintainer sees exactly which view the layout lacks.
 */
package xyz.be.customer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;
import xyz.be.delivery.ui.placing.BeFrameLayout;

public final class ContentOrderDetailBinding implements ViewBinding {
  /**
   * Declared as LinearLayoutCompat so getRoot returns that type without a cast.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView btnCancel;

  /**
   * btnShowProof, composeAds2 and contentDriverInfoV2 are ComposeView children found by id,
   * distinct from the root.
   */
  @NonNull
  public final ComposeView btnShowProof;

  @NonNull
  public final View btnShowProofLine;

  @NonNull
  public final ComposeView composeAds2;

  @NonNull
  public final ComposeView contentDriverInfoV2;

  /**
   * Nested binding for an included layout; bind here checks only that the include's top view
   * exists before wrapping it.
   */
  @NonNull
  public final ContentOrderInfoBinding contentOrderInfo;

  /**
   * Second nested binding, built by ContentPaymentInfoBinding.bind from the view found under
   * contentPaymentInfo.
   */
  @NonNull
  public final ContentPaymentInfoBinding contentPaymentInfo;

  @NonNull
  public final ConstraintLayout ctInvoice;

  @NonNull
  public final LinearLayoutCompat ctInvoiceLine;

  /**
   * Field names come from resource ids with underscores dropped and the next letter capitalised:
   * img_12 becomes img12 and tv_title becomes tvTitle, so the ids must be searched for in the
   * underscore form.
   */
  @NonNull
  public final AppCompatImageView img12;

  @NonNull
  public final AppCompatImageView img2;

  @NonNull
  public final AppCompatImageView img22;

  @NonNull
  public final AppCompatImageView imgInvoice;

  @NonNull
  public final AppCompatImageView ivBottom;

  @NonNull
  public final FrameLayout layoutCancel;

  @NonNull
  public final View llDriverInfoLine;

  @NonNull
  public final LinearLayoutCompat llInsuranceDetailLine;

  /**
   * Third nested binding, for the view whose id is payment_v2_id; it is built before peekMainView
   * and the later ids are searched.
   */
  @NonNull
  public final PaymentV2Binding paymentV2Id;

  @NonNull
  public final BeFrameLayout peekMainView;

  @NonNull
  public final LinearLayoutCompat rlInsuranceDetail;

  /**
   * findChildViewById's result is cast to the declared type, so a view with this id that is not a
   * TextView makes bind fail with ClassCastException, not the missing-view message.
   */
  @NonNull
  public final TextView tvContentInsurance;

  @NonNull
  public final TextView tvInvoiceAction;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleInsurance;

  /**
   * Only bind calls this private constructor, so every instance carries the full set of non-null
   * views.
   */
  @NonNull
  public final ComposeView composeCell;

  @NonNull
  public final RecyclerView rvRecipients;

  private ContentOrderDetailBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView btnCancel, @NonNull ComposeView btnShowProof,
      @NonNull View btnShowProofLine, @NonNull ComposeView composeAds2,
      @NonNull ComposeView contentDriverInfoV2,
      @NonNull ContentOrderInfoBinding contentOrderInfo,
      @NonNull ContentPaymentInfoBinding contentPaymentInfo,
      @NonNull ConstraintLayout ctInvoice, @NonNull LinearLayoutCompat ctInvoiceLine,
      @NonNull AppCompatImageView img12, @NonNull AppCompatImageView img2,
      @NonNull AppCompatImageView img22, @NonNull AppCompatImageView imgInvoice,
      @NonNull AppCompatImageView ivBottom, @NonNull FrameLayout layoutCancel,
      @NonNull View llDriverInfoLine, @NonNull LinearLayoutCompat llInsuranceDetailLine,
      @NonNull PaymentV2Binding paymentV2Id, @NonNull BeFrameLayout peekMainView,
      @NonNull LinearLayoutCompat rlInsuranceDetail,
      @NonNull TextView tvContentInsurance, @NonNull TextView tvInvoiceAction,
      @NonNull TextView tvTitle, @NonNull TextView tvTitleInsurance,
      @NonNull ComposeView composeCell,
      @NonNull RecyclerView rvRecipients) {
    this.rvRecipients = rvRecipients;
    this.composeCell = composeCell;
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnShowProof = btnShowProof;
    this.btnShowProofLine = btnShowProofLine;
    this.composeAds2 = composeAds2;
    this.contentDriverInfoV2 = contentDriverInfoV2;
    this.contentOrderInfo = contentOrderInfo;
    this.contentPaymentInfo = contentPaymentInfo;
    this.ctInvoice = ctInvoice;
    this.ctInvoiceLine = ctInvoiceLine;
    this.img12 = img12;
    this.img2 = img2;
    this.img22 = img22;
    this.imgInvoice = imgInvoice;
    this.ivBottom = ivBottom;
    this.layoutCancel = layoutCancel;
    this.llDriverInfoLine = llDriverInfoLine;
    this.llInsuranceDetailLine = llInsuranceDetailLine;
    this.paymentV2Id = paymentV2Id;
    this.peekMainView = peekMainView;
    this.rlInsuranceDetail = rlInsuranceDetail;
    this.tvContentInsurance = tvContentInsurance;
    this.tvInvoiceAction = tvInvoiceAction;
    this.tvTitle = tvTitle;
    this.tvTitleInsurance = tvTitleInsurance;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentOrderDetailBinding bind(@NonNull View rootView) {
    // Updated before every search, so after a break it still identifies the view that could not be
    // found.
    int id;
    // Any break skips the rest of the lookups and the constructor, landing on the exception after
    // the block.
    missingId: {
      id = R.id.btnCancel;
      AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnShowProof;
      ComposeView btnShowProof = ViewBindings.findChildViewById(rootView, id);
      if (btnShowProof == null) {
        break missingId;
      }

      id = R.id.btnShowProofLine;
      View btnShowProofLine = ViewBindings.findChildViewById(rootView, id);
      if (btnShowProofLine == null) {
        break missingId;
      }

      // Here the resource id keeps its underscores while the field is composeAds2; a failure
      // message would show compose_ads_2.
      id = R.id.compose_ads_2;
      ComposeView composeAds2 = ViewBindings.findChildViewById(rootView, id);
      if (composeAds2 == null) {
        break missingId;
      }

      id = R.id.contentDriverInfoV2;
      ComposeView contentDriverInfoV2 = ViewBindings.findChildViewById(rootView, id);
      if (contentDriverInfoV2 == null) {
        break missingId;
      }

      id = R.id.contentOrderInfo;
      // The include is first found as a plain View; if it is absent, the break reports
      // contentOrderInfo itself.
      View contentOrderInfo = ViewBindings.findChildViewById(rootView, id);
      if (contentOrderInfo == null) {
        break missingId;
      }
      // Wrapped immediately, so whatever ContentOrderInfoBinding.bind does with its own inner
      // views happens before contentPaymentInfo is searched.
      ContentOrderInfoBinding binddcontentOrderInfo = ContentOrderInfoBinding.bind(contentOrderInfo);

      id = R.id.contentPaymentInfo;
      View contentPaymentInfo = ViewBindings.findChildViewById(rootView, id);
      if (contentPaymentInfo == null) {
        break missingId;
      }
      ContentPaymentInfoBinding binddcontentPaymentInfo = ContentPaymentInfoBinding.bind(contentPaymentInfo);

      id = R.id.ctInvoice;
      ConstraintLayout ctInvoice = ViewBindings.findChildViewById(rootView, id);
      if (ctInvoice == null) {
        break missingId;
      }

      id = R.id.ctInvoiceLine;
      LinearLayoutCompat ctInvoiceLine = ViewBindings.findChildViewById(rootView, id);
      if (ctInvoiceLine == null) {
        break missingId;
      }

      id = R.id.img_12;
      AppCompatImageView img12 = ViewBindings.findChildViewById(rootView, id);
      if (img12 == null) {
        break missingId;
      }

      id = R.id.img_2;
      AppCompatImageView img2 = ViewBindings.findChildViewById(rootView, id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.img_22;
      AppCompatImageView img22 = ViewBindings.findChildViewById(rootView, id);
      if (img22 == null) {
        break missingId;
      }

      id = R.id.img_invoice;
      AppCompatImageView imgInvoice = ViewBindings.findChildViewById(rootView, id);
      if (imgInvoice == null) {
        break missingId;
      }

      id = R.id.ivBottom;
      AppCompatImageView ivBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivBottom == null) {
        break missingId;
      }

      id = R.id.layoutCancel;
      FrameLayout layoutCancel = ViewBindings.findChildViewById(rootView, id);
      if (layoutCancel == null) {
        break missingId;
      }

      id = R.id.llDriverInfoLine;
      View llDriverInfoLine = ViewBindings.findChildViewById(rootView, id);
      if (llDriverInfoLine == null) {
        break missingId;
      }

      id = R.id.llInsuranceDetailLine;
      LinearLayoutCompat llInsuranceDetailLine = ViewBindings.findChildViewById(rootView, id);
      if (llInsuranceDetailLine == null) {
        break missingId;
      }

      id = R.id.payment_v2_id;
      View paymentV2Id = ViewBindings.findChildViewById(rootView, id);
      if (paymentV2Id == null) {
        break missingId;
      }
      // The three nested bindings are stored in place of their raw views, so callers reach the
      // inner views only through them.
      PaymentV2Binding binddpaymentV2Id = PaymentV2Binding.bind(paymentV2Id);

      id = R.id.peekMainView;
      BeFrameLayout peekMainView = ViewBindings.findChildViewById(rootView, id);
      if (peekMainView == null) {
        break missingId;
      }

      id = R.id.rlInsuranceDetail;
      LinearLayoutCompat rlInsuranceDetail = ViewBindings.findChildViewById(rootView, id);
      if (rlInsuranceDetail == null) {
        break missingId;
      }

      id = R.id.tv_content_insurance;
      TextView tvContentInsurance = ViewBindings.findChildViewById(rootView, id);
      if (tvContentInsurance == null) {
        break missingId;
      }

      id = R.id.tv_invoice_action;
      TextView tvInvoiceAction = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceAction == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_insurance;
      TextView tvTitleInsurance = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleInsurance == null) {
        break missingId;
      }

      // The LinearLayoutCompat cast comes only here, after all twenty-four lookups, so a
      // mismatched root surfaces as ClassCastException once every child has been found.
      id = R.id.composeCell;
      ComposeView composeCell = ViewBindings.findChildViewById(rootView, id);
      if (composeCell == null) {
        break missingId;
      }

      id = R.id.rvRecipients;
      RecyclerView rvRecipients = ViewBindings.findChildViewById(rootView, id);
      if (rvRecipients == null) {
        break missingId;
      }

      return new ContentOrderDetailBinding((LinearLayoutCompat) rootView, btnCancel, btnShowProof,
          btnShowProofLine, composeAds2, contentDriverInfoV2, binddcontentOrderInfo,
          binddcontentPaymentInfo, ctInvoice, ctInvoiceLine, img12, img2, img22, imgInvoice,
          ivBottom, layoutCancel, llDriverInfoLine, llInsuranceDetailLine, binddpaymentV2Id,
          peekMainView, rlInsuranceDetail, tvContentInsurance, tvInvoiceAction, tvTitle,
          tvTitleInsurance, composeCell, rvRecipients);
    }
    // id is the first lookup that returned null; getResourceName gives its full resource name for
    // the message, and later views were never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
