/*
 * Gives typed access to 26 child views of the fragment_add_note layout plus its root: text inputs,
 * invoice detail texts, a trip selector, a photo list, two ComposeView hosts, a PreTipView, a
 * FrameLayout progress area and several plain View fields. inflate creates the tree and passes the
 * root to bind. bind looks up each child in a fixed sequence, then builds the binding through the
 * private constructor. Either every field is set and non-null, or bind throws naming the first id
 * it could not find. containerLayout is the root itself, reached by a cast.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.core.ui.pretip.PreTipView;
import xyz.be.customer.R;

public final class FragmentAddNoteBinding implements ViewBinding {
  /**
   * Same instance as containerLayout; kept private and exposed through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView btnDone;

  /**
   * The ComposeView fields are only located here; this class sets no composition content on them.
   */
  @NonNull
  public final ComposeView cpInvoice;

  @NonNull
  public final AppCompatEditText edtInput;

  @NonNull
  public final AppCompatEditText edtPurposeCode;

  @NonNull
  public final AppCompatEditText edtTripCode;

  /**
   * Not found by id: bind assigns the root view itself, so this field and getRoot return one
   * object.
   */
  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final ComposeView insuranceCompose;

  @NonNull
  public final AppCompatTextView insuranceHeader;

  @NonNull
  public final AppCompatImageView ivEditInvoice;

  @NonNull
  public final AppCompatImageView ivInformationCheck;

  @NonNull
  public final AppCompatImageView ivPurposeCode;

  @NonNull
  public final LinearLayoutCompat layInput;

  @NonNull
  public final CardView layInvoiceInformation;

  @NonNull
  public final LinearLayoutCompat laySelectBusinessTrip;

  @NonNull
  public final LinearLayout laySelectInvoice;

  /**
   * Declared as plain View, so any view class carrying this id is accepted without a cast failure.
   * The same holds for vLinePurposeCode and vLineTripCode.
   */
  @NonNull
  public final View lineInvoiceInformation;

  @NonNull
  public final RecyclerView listPackagePhotos;

  @NonNull
  public final PreTipView preTip;

  /**
   * A FrameLayout, not a ProgressBar: the lookup for progress_bar succeeds only if the view with
   * that id is a FrameLayout or a subclass.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final AppCompatTextView textPhotoPackage;

  @NonNull
  public final AppCompatTextView txtCompanyAddress;

  @NonNull
  public final AppCompatTextView txtCompanyName;

  @NonNull
  public final AppCompatTextView txtEmail;

  @NonNull
  public final AppCompatTextView txtTaxCode;

  @NonNull
  public final AppCompatTextView txtTitleEInvoice;

  @NonNull
  public final View vLinePurposeCode;

  @NonNull
  public final View vLineTripCode;

  /**
   * Argument order must match the call in bind exactly. Many parameters share a type (eight
   * AppCompatTextView, three AppCompatEditText, three AppCompatImageView, three View), so a
   * swapped pair would still compile and put views in the wrong fields.
   */
  private FragmentAddNoteBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView btnDone, @NonNull ComposeView cpInvoice,
      @NonNull AppCompatEditText edtInput, @NonNull AppCompatEditText edtPurposeCode,
      @NonNull AppCompatEditText edtTripCode, @NonNull RelativeLayout containerLayout,
      @NonNull ComposeView insuranceCompose, @NonNull AppCompatTextView insuranceHeader,
      @NonNull AppCompatImageView ivEditInvoice, @NonNull AppCompatImageView ivInformationCheck,
      @NonNull AppCompatImageView ivPurposeCode, @NonNull LinearLayoutCompat layInput,
      @NonNull CardView layInvoiceInformation,
      @NonNull LinearLayoutCompat laySelectBusinessTrip, @NonNull LinearLayout laySelectInvoice,
      @NonNull View lineInvoiceInformation, @NonNull RecyclerView listPackagePhotos,
      @NonNull PreTipView preTip, @NonNull FrameLayout progressBar,
      @NonNull AppCompatTextView textPhotoPackage, @NonNull AppCompatTextView txtCompanyAddress,
      @NonNull AppCompatTextView txtCompanyName, @NonNull AppCompatTextView txtEmail,
      @NonNull AppCompatTextView txtTaxCode, @NonNull AppCompatTextView txtTitleEInvoice,
      @NonNull View vLinePurposeCode, @NonNull View vLineTripCode) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.cpInvoice = cpInvoice;
    this.edtInput = edtInput;
    this.edtPurposeCode = edtPurposeCode;
    this.edtTripCode = edtTripCode;
    this.containerLayout = containerLayout;
    this.insuranceCompose = insuranceCompose;
    this.insuranceHeader = insuranceHeader;
    this.ivEditInvoice = ivEditInvoice;
    this.ivInformationCheck = ivInformationCheck;
    this.ivPurposeCode = ivPurposeCode;
    this.layInput = layInput;
    this.layInvoiceInformation = layInvoiceInformation;
    this.laySelectBusinessTrip = laySelectBusinessTrip;
    this.laySelectInvoice = laySelectInvoice;
    this.lineInvoiceInformation = lineInvoiceInformation;
    this.listPackagePhotos = listPackagePhotos;
    this.preTip = preTip;
    this.progressBar = progressBar;
    this.textPhotoPackage = textPhotoPackage;
    this.txtCompanyAddress = txtCompanyAddress;
    this.txtCompanyName = txtCompanyName;
    this.txtEmail = txtEmail;
    this.txtTaxCode = txtTaxCode;
    this.txtTitleEInvoice = txtTitleEInvoice;
    this.vLinePurposeCode = vLinePurposeCode;
    this.vLineTripCode = vLineTripCode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams for the root, and the inflater never attaches it, so bind
    // gets the new root. Adding happens below, and attachToParent true with a null parent throws
    // NullPointerException from addView.
    View root = inflater.inflate(R.layout.fragment_add_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddNoteBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // With 26 lookups, the order fixes which id is reported. If edtTripCode and txtEmail are both
    // absent, the message names edtTripCode because it is checked earlier.
    missingId: {
      id = R.id.btnDone;
      // findChildViewById searches the root's descendants, never the root. A child of the wrong
      // class fails on this assignment's implicit cast with ClassCastException, not with the
      // missing-view message.
      AppCompatTextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.cp_invoice;
      ComposeView cpInvoice = ViewBindings.findChildViewById(rootView, id);
      if (cpInvoice == null) {
        break missingId;
      }

      id = R.id.edtInput;
      AppCompatEditText edtInput = ViewBindings.findChildViewById(rootView, id);
      if (edtInput == null) {
        break missingId;
      }

      id = R.id.edtPurposeCode;
      AppCompatEditText edtPurposeCode = ViewBindings.findChildViewById(rootView, id);
      if (edtPurposeCode == null) {
        break missingId;
      }

      id = R.id.edtTripCode;
      AppCompatEditText edtTripCode = ViewBindings.findChildViewById(rootView, id);
      if (edtTripCode == null) {
        break missingId;
      }

      // This step sits mid-sequence but performs no null check: the root is cast rather than
      // searched. A root that is not a RelativeLayout throws ClassCastException here, after the
      // first five lookups.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      id = R.id.insurance_compose;
      ComposeView insuranceCompose = ViewBindings.findChildViewById(rootView, id);
      if (insuranceCompose == null) {
        break missingId;
      }

      id = R.id.insurance_header;
      AppCompatTextView insuranceHeader = ViewBindings.findChildViewById(rootView, id);
      if (insuranceHeader == null) {
        break missingId;
      }

      id = R.id.ivEditInvoice;
      AppCompatImageView ivEditInvoice = ViewBindings.findChildViewById(rootView, id);
      if (ivEditInvoice == null) {
        break missingId;
      }

      id = R.id.ivInformationCheck;
      AppCompatImageView ivInformationCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivInformationCheck == null) {
        break missingId;
      }

      id = R.id.ivPurposeCode;
      AppCompatImageView ivPurposeCode = ViewBindings.findChildViewById(rootView, id);
      if (ivPurposeCode == null) {
        break missingId;
      }

      id = R.id.layInput;
      LinearLayoutCompat layInput = ViewBindings.findChildViewById(rootView, id);
      if (layInput == null) {
        break missingId;
      }

      id = R.id.layInvoiceInformation;
      // The container classes are fixed by these declarations: layInvoiceInformation must be a
      // CardView, laySelectInvoice a LinearLayout, and layInput and laySelectBusinessTrip
      // LinearLayoutCompat. Changing any of them in the layout breaks binding with
      // ClassCastException.
      CardView layInvoiceInformation = ViewBindings.findChildViewById(rootView, id);
      if (layInvoiceInformation == null) {
        break missingId;
      }

      id = R.id.laySelectBusinessTrip;
      LinearLayoutCompat laySelectBusinessTrip = ViewBindings.findChildViewById(rootView, id);
      if (laySelectBusinessTrip == null) {
        break missingId;
      }

      id = R.id.laySelectInvoice;
      LinearLayout laySelectInvoice = ViewBindings.findChildViewById(rootView, id);
      if (laySelectInvoice == null) {
        break missingId;
      }

      id = R.id.lineInvoiceInformation;
      // Declared as View, so this lookup checks only that the id is present, not the view's class.
      View lineInvoiceInformation = ViewBindings.findChildViewById(rootView, id);
      if (lineInvoiceInformation == null) {
        break missingId;
      }

      id = R.id.list_package_photos;
      // A plain RecyclerView. No adapter or layout manager is attached here, so callers must set
      // both before it can show items.
      RecyclerView listPackagePhotos = ViewBindings.findChildViewById(rootView, id);
      if (listPackagePhotos == null) {
        break missingId;
      }

      id = R.id.pre_tip;
      PreTipView preTip = ViewBindings.findChildViewById(rootView, id);
      if (preTip == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textPhotoPackage;
      AppCompatTextView textPhotoPackage = ViewBindings.findChildViewById(rootView, id);
      if (textPhotoPackage == null) {
        break missingId;
      }

      id = R.id.txtCompanyAddress;
      AppCompatTextView txtCompanyAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtCompanyAddress == null) {
        break missingId;
      }

      id = R.id.txtCompanyName;
      AppCompatTextView txtCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (txtCompanyName == null) {
        break missingId;
      }

      id = R.id.txtEmail;
      AppCompatTextView txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txtTaxCode;
      AppCompatTextView txtTaxCode = ViewBindings.findChildViewById(rootView, id);
      if (txtTaxCode == null) {
        break missingId;
      }

      id = R.id.txtTitleEInvoice;
      AppCompatTextView txtTitleEInvoice = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleEInvoice == null) {
        break missingId;
      }

      id = R.id.vLinePurposeCode;
      View vLinePurposeCode = ViewBindings.findChildViewById(rootView, id);
      if (vLinePurposeCode == null) {
        break missingId;
      }

      id = R.id.vLineTripCode;
      View vLineTripCode = ViewBindings.findChildViewById(rootView, id);
      if (vLineTripCode == null) {
        break missingId;
      }

      // The constructor call repeats the cast on rootView, which already succeeded for
      // containerLayout, so both fields point to the one root.
      return new FragmentAddNoteBinding((RelativeLayout) rootView, btnDone, cpInvoice, edtInput,
          edtPurposeCode, edtTripCode, containerLayout, insuranceCompose, insuranceHeader,
          ivEditInvoice, ivInformationCheck, ivPurposeCode, layInput, layInvoiceInformation,
          laySelectBusinessTrip, laySelectInvoice, lineInvoiceInformation, listPackagePhotos,
          preTip, progressBar, textPhotoPackage, txtCompanyAddress, txtCompanyName, txtEmail,
          txtTaxCode, txtTitleEInvoice, vLinePurposeCode, vLineTripCode);
    }
    // id still names the failed lookup, for example R.id.txtTaxCode when only that view is absent.
    // getResourceName renders it as package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
