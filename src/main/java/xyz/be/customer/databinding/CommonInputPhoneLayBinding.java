/*
 * Gives callers typed, ready-found references to the nine views of the phone-input layout, so they
 * need no id lookups of their own. inflate places the layout's content directly into a
 * caller-supplied parent and then passes that parent to bind. bind searches for each required id
 * in a fixed order and constructs the instance only if every view is present. Otherwise it throws,
 * naming the first absent id. Instances hold nothing but these final references.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import xyz.be.customer.R;

public final class CommonInputPhoneLayBinding implements ViewBinding {
  /**
   * The view that bind searched; when built through inflate this is the caller's parent, not a
   * view created here.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextInputEditText edtInputPhoneText;

  @NonNull
  public final AppCompatImageView ivInputPhoneRemove;

  @NonNull
  public final RelativeLayout layInputBottom;

  @NonNull
  public final FrameLayout layInputPhoneRight;

  @NonNull
  public final TextInputLayout layInputPhoneTitle;

  @NonNull
  public final RelativeLayout layInputPhoneTop;

  @NonNull
  public final AppCompatTextView tvInputPhoneAlert;

  @NonNull
  public final AppCompatTextView tvInputPhoneCounter;

  @NonNull
  public final View vLineInputPhone;

  private CommonInputPhoneLayBinding(@NonNull View rootView,
      @NonNull TextInputEditText edtInputPhoneText, @NonNull AppCompatImageView ivInputPhoneRemove,
      @NonNull RelativeLayout layInputBottom, @NonNull FrameLayout layInputPhoneRight,
      @NonNull TextInputLayout layInputPhoneTitle, @NonNull RelativeLayout layInputPhoneTop,
      @NonNull AppCompatTextView tvInputPhoneAlert, @NonNull AppCompatTextView tvInputPhoneCounter,
      @NonNull View vLineInputPhone) {
    this.rootView = rootView;
    this.edtInputPhoneText = edtInputPhoneText;
    this.ivInputPhoneRemove = ivInputPhoneRemove;
    this.layInputBottom = layInputBottom;
    this.layInputPhoneRight = layInputPhoneRight;
    this.layInputPhoneTitle = layInputPhoneTitle;
    this.layInputPhoneTop = layInputPhoneTop;
    this.tvInputPhoneAlert = tvInputPhoneAlert;
    this.tvInputPhoneCounter = tvInputPhoneCounter;
    this.vLineInputPhone = vLineInputPhone;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonInputPhoneLayBinding bind(@NonNull View rootView) {
    // Each step stores its id here before searching, so after a break it still names the view that
    // was not found.
    int id;
    // Breaking out of this block skips the constructor and falls through to the exception;
    // reaching the return means all nine views were found.
    missingId: {
      id = R.id.edtInputPhoneText;
      // findChildViewById looks the id up beneath rootView and yields null when nothing matches;
      // null is the only failure checked.
      TextInputEditText edtInputPhoneText = ViewBindings.findChildViewById(rootView, id);
      if (edtInputPhoneText == null) {
        break missingId;
      }

      id = R.id.ivInputPhoneRemove;
      AppCompatImageView ivInputPhoneRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivInputPhoneRemove == null) {
        break missingId;
      }

      id = R.id.layInputBottom;
      RelativeLayout layInputBottom = ViewBindings.findChildViewById(rootView, id);
      if (layInputBottom == null) {
        break missingId;
      }

      id = R.id.layInputPhoneRight;
      FrameLayout layInputPhoneRight = ViewBindings.findChildViewById(rootView, id);
      if (layInputPhoneRight == null) {
        break missingId;
      }

      id = R.id.layInputPhoneTitle;
      TextInputLayout layInputPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (layInputPhoneTitle == null) {
        break missingId;
      }

      id = R.id.layInputPhoneTop;
      RelativeLayout layInputPhoneTop = ViewBindings.findChildViewById(rootView, id);
      if (layInputPhoneTop == null) {
        break missingId;
      }

      id = R.id.tvInputPhoneAlert;
      AppCompatTextView tvInputPhoneAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvInputPhoneAlert == null) {
        break missingId;
      }

      id = R.id.tvInputPhoneCounter;
      AppCompatTextView tvInputPhoneCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvInputPhoneCounter == null) {
        break missingId;
      }

      id = R.id.vLineInputPhone;
      View vLineInputPhone = ViewBindings.findChildViewById(rootView, id);
      if (vLineInputPhone == null) {
        break missingId;
      }

      return new CommonInputPhoneLayBinding(rootView, edtInputPhoneText, ivInputPhoneRemove,
          layInputBottom, layInputPhoneRight, layInputPhoneTitle, layInputPhoneTop,
          tvInputPhoneAlert, tvInputPhoneCounter, vLineInputPhone);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // first missing view; lookups after it were never attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CommonInputPhoneLayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Turns a null parent into an exception labelled "parent" instead of a failure deeper inside
    // the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument inflate attaches the content to parent and returns
    // parent itself, so the return value is not needed.
    inflater.inflate(R.layout.common_input_phone_lay, parent);
    // Binding parent searches all of its descendants, so if parent already holds a view with one
    // of these ids, whichever one the search reaches first is bound.
    return bind(parent);
  }
}
