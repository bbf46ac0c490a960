/*
 * Binds the dialog_response_update layout, a FrameLayout root with cancel and continue text views
 * and a content text view. The three fields are plain TextView, so any TextView subclass at those
 * IDs binds. Instances come only from bind, reached directly or through either inflate overload.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class DialogResponseUpdateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnResponseCancel;

  @NonNull
  public final TextView btnResponseContinue;

  @NonNull
  public final TextView tvResponseContent;

  private DialogResponseUpdateBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnResponseCancel, @NonNull TextView btnResponseContinue,
      @NonNull TextView tvResponseContent) {
    this.rootView = rootView;
    this.btnResponseCancel = btnResponseCancel;
    this.btnResponseContinue = btnResponseContinue;
    this.tvResponseContent = tvResponseContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogResponseUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): a detached root with no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogResponseUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated FrameLayout root itself because attachToRoot is false; attaching
    // happens via addView only when asked.
    View root = inflater.inflate(R.layout.dialog_response_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogResponseUpdateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnResponseCancel;
      TextView btnResponseCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnResponseCancel == null) {
        break missingId;
      }

      id = R.id.btnResponseContinue;
      TextView btnResponseContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnResponseContinue == null) {
        break missingId;
      }

      id = R.id.tvResponseContent;
      TextView tvResponseContent = ViewBindings.findChildViewById(rootView, id);
      if (tvResponseContent == null) {
        break missingId;
      }

      return new DialogResponseUpdateBinding((FrameLayout) rootView, btnResponseCancel,
          btnResponseContinue, tvResponseContent);
    }
    // id is the first of btnResponseCancel, btnResponseContinue and tvResponseContent found
    // missing, and its name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
