/*
 * Gives typed access to the title, message, icon, OK button and inner container of the
 * dialog_warning layout. The inflate overloads create the RelativeLayout tree and delegate to
 * bind. bind looks up each child by id and constructs the binding only when all five are found.
 * The references are final, so one binding always describes a single inflated tree.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class DialogWarningBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnOkResponse;

  @NonNull
  public final AppCompatImageView imgPadIcon;

  @NonNull
  public final ConstraintLayout layoutMain;

  @NonNull
  public final AppCompatTextView tvMessageResponse;

  @NonNull
  public final AppCompatTextView tvTitleResponse;

  private DialogWarningBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnOkResponse, @NonNull AppCompatImageView imgPadIcon,
      @NonNull ConstraintLayout layoutMain, @NonNull AppCompatTextView tvMessageResponse,
      @NonNull AppCompatTextView tvTitleResponse) {
    this.rootView = rootView;
    this.btnOkResponse = btnOkResponse;
    this.imgPadIcon = imgPadIcon;
    this.layoutMain = layoutMain;
    this.tvMessageResponse = tvMessageResponse;
    this.tvTitleResponse = tvTitleResponse;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWarningBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root is built without layout parameters from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here, and attaching is a separate step. A true
    // attachToParent with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWarningBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is updated before every lookup, so whichever child is first found missing is the one
    // named in the exception. For example, if layoutMain is absent, the two earlier lookups
    // succeed and the break leaves id at R.id.layoutMain.
    missingId: {
      id = R.id.btnOkResponse;
      AppCompatButton btnOkResponse = ViewBindings.findChildViewById(rootView, id);
      if (btnOkResponse == null) {
        break missingId;
      }

      id = R.id.imgPadIcon;
      AppCompatImageView imgPadIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgPadIcon == null) {
        break missingId;
      }

      id = R.id.layoutMain;
      ConstraintLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.tvMessageResponse;
      AppCompatTextView tvMessageResponse = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageResponse == null) {
        break missingId;
      }

      id = R.id.tvTitleResponse;
      AppCompatTextView tvTitleResponse = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleResponse == null) {
        break missingId;
      }

      // The cast holds only when the layout's top element is a RelativeLayout. Otherwise it throws
      // a ClassCastException, not the missing-view error.
      return new DialogWarningBinding((RelativeLayout) rootView, btnOkResponse, imgPadIcon,
          layoutMain, tvMessageResponse, tvTitleResponse);
    }
    // Only reachable by a break, with id still holding the failed lookup, which getResourceName
    // converts to a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
