/*
 * Binds the four BeTextView actions of the dialog_web_view layout to final fields under a
 * RelativeLayout root. inflate creates the tree and forwards it to bind. bind resolves each action
 * by id in a fixed order and either returns a complete binding or throws, naming the first child
 * it could not find.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;

public final class DialogWebViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BeTextView btnCopied;

  @NonNull
  public final BeTextView btnOpenWith;

  @NonNull
  public final BeTextView btnReloadPage;

  @NonNull
  public final BeTextView btnShare;

  private DialogWebViewBinding(@NonNull RelativeLayout rootView, @NonNull BeTextView btnCopied,
      @NonNull BeTextView btnOpenWith, @NonNull BeTextView btnReloadPage,
      @NonNull BeTextView btnShare) {
    this.rootView = rootView;
    this.btnCopied = btnCopied;
    this.btnOpenWith = btnOpenWith;
    this.btnReloadPage = btnReloadPage;
    this.btnShare = btnShare;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout parameters and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call and done with addView. A null parent therefore
    // only works when attachToParent is false.
    View root = inflater.inflate(R.layout.dialog_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWebViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id naming
    // that view. If btnReloadPage and btnShare are both missing, only btnReloadPage is reported,
    // since it is searched first.
    missingId: {
      id = R.id.btnCopied;
      BeTextView btnCopied = ViewBindings.findChildViewById(rootView, id);
      if (btnCopied == null) {
        break missingId;
      }

      id = R.id.btnOpenWith;
      BeTextView btnOpenWith = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenWith == null) {
        break missingId;
      }

      id = R.id.btnReloadPage;
      BeTextView btnReloadPage = ViewBindings.findChildViewById(rootView, id);
      if (btnReloadPage == null) {
        break missingId;
      }

      id = R.id.btnShare;
      BeTextView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      return new DialogWebViewBinding((RelativeLayout) rootView, btnCopied, btnOpenWith,
          btnReloadPage, btnShare);
    }
    // Builds the message from the resource name of the id left by the break, not from the field
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
