/*
 * Creates or binds the dialog_fragment_invoice layout, whose LinearLayout root must contain two
 * AppCompatTextView children. Both inflate overloads create the view tree and pass its root to
 * bind, which finds btnBackInvoice and then btnSubmitInvoice. If either is missing, bind throws
 * NullPointerException naming the first one absent.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class DialogFragmentInvoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatTextView btnBackInvoice;

  @NonNull
  public final AppCompatTextView btnSubmitInvoice;

  /**
   * Private, so every instance comes from bind with both children known to be non-null.
   */
  private DialogFragmentInvoiceBinding(@NonNull LinearLayout root,
      @NonNull AppCompatTextView btnBackInvoice, @NonNull AppCompatTextView btnSubmitInvoice) {
    this.root = root;
    this.btnBackInvoice = btnBackInvoice;
    this.btnSubmitInvoice = btnSubmitInvoice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogFragmentInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and attachToParent false, so the new root is returned detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root itself; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.dialog_fragment_invoice, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent, this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentInvoiceBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one breaks out with its id.
    int id;
    // The first failed lookup breaks out with id set to that view's id; btnBackInvoice is checked
    // first, so it is the one named when both are missing.
    missingId: {
      id = R.id.btnBackInvoice;
      AppCompatTextView btnBackInvoice = ViewBindings.findChildViewById(rootView, id);
      if (btnBackInvoice == null) {
        break missingId;
      }

      id = R.id.btnSubmitInvoice;
      AppCompatTextView btnSubmitInvoice = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitInvoice == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after both
      // children were found.
      return new DialogFragmentInvoiceBinding((LinearLayout) rootView, btnBackInvoice,
          btnSubmitInvoice);
    }
    // Builds the message from the resource name of the missing id, so the error names the view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
