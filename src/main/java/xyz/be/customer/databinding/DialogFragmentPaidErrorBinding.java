/*
 * Binds the dialog_fragment_paid_error layout to typed fields: a LinearLayout root holding a
 * title, a content text and two text views used as buttons. Both inflate overloads end in bind,
 * which can also be called on a view inflated elsewhere. bind checks every required child before
 * building the object, so no public field is ever null.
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

public final class DialogFragmentPaidErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView btnPaidBack;

  @NonNull
  public final AppCompatTextView btnPaidChangePayment;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvTitle;

  private DialogFragmentPaidErrorBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView btnPaidBack, @NonNull AppCompatTextView btnPaidChangePayment,
      @NonNull AppCompatTextView tvContent, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnPaidBack = btnPaidBack;
    this.btnPaidChangePayment = btnPaidChangePayment;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPaidErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPaidErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it, while attaching is
    // done only by the explicit addView. When attachToParent is true the parent must be non-null,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_fragment_paid_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPaidErrorBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup returns null and breaks out of the labeled
    // block, id still names the missing view. Lookups run in field order, and only the first
    // absent one is reported.
    int id;
    missingId: {
      id = R.id.btnPaidBack;
      AppCompatTextView btnPaidBack = ViewBindings.findChildViewById(rootView, id);
      if (btnPaidBack == null) {
        break missingId;
      }

      id = R.id.btnPaidChangePayment;
      AppCompatTextView btnPaidChangePayment = ViewBindings.findChildViewById(rootView, id);
      if (btnPaidChangePayment == null) {
        break missingId;
      }

      id = R.id.tvContent;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogFragmentPaidErrorBinding((LinearLayout) rootView, btnPaidBack,
          btnPaidChangePayment, tvContent, tvTitle);
    }
    // Converts the numeric ID to its full resource name, so the exception message says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
