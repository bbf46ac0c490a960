/*
 * Gives typed, non-null references to the six child views of a text-field layout whose root is a
 * ConstraintLayout: an edit input, a divider image, an end icon, a character counter, an
 * explanation text and a label. The static bind method finds each child by id under the given
 * root. Only when all six are found does it call the private constructor, which stores them in
 * final fields. A missing child surfaces as a NullPointerException naming that resource, so a
 * caller gets either a complete binding or an exception, never a partial binding.
 */
package xyz.be.coreui.core_ui.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import org.jetbrains.annotations.NotNull;

import xyz.be.coreui.core_ui.R;
import xyz.be.coreui.widget.BeEditText;
import xyz.be.coreui.widget.BeTextView;

/**
 * @noinspection ALL
 */
public final class WidgetTextFeildBinding implements ViewBinding {
  @NotNull
  private final ConstraintLayout root;

  @NotNull
  public final BeEditText edtInput;

  @NotNull
  public final AppCompatImageView imgDivider;

  @NotNull
  public final AppCompatImageView imgEndIcon;

  @NotNull
  public final AppCompatTextView tvCharacterCount;

  @NotNull
  public final AppCompatTextView tvExplain;

  @NotNull
  public final BeTextView tvLabel;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private WidgetTextFeildBinding(@NotNull ConstraintLayout rootView, @NotNull BeEditText edtInput,
      @NotNull AppCompatImageView imgDivider, @NotNull AppCompatImageView imgEndIcon,
      @NotNull AppCompatTextView tvCharacterCount, @NotNull AppCompatTextView tvExplain,
      @NotNull BeTextView tvLabel) {
    this.root = rootView;
    this.edtInput = edtInput;
    this.imgDivider = imgDivider;
    this.imgEndIcon = imgEndIcon;
    this.tvCharacterCount = tvCharacterCount;
    this.tvExplain = tvExplain;
    this.tvLabel = tvLabel;
  }

  @Override
  @NotNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NotNull
  public static WidgetTextFeildBinding bind(@NotNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported below.
    int id;
    // Any break jumps past the return to the error code below, with id still holding the id that
    // failed. For example, if tvExplain is absent, the first four lookups succeed and the message
    // names tvExplain's resource.
    missingId: {
      id = R.id.edtInput;
      BeEditText edtInput = rootView.findViewById(id);
      if (edtInput == null) {
        break missingId;
      }

      id = R.id.imgDivider;
      AppCompatImageView imgDivider = rootView.findViewById(id);
      if (imgDivider == null) {
        break missingId;
      }

      id = R.id.imgEndIcon;
      AppCompatImageView imgEndIcon = rootView.findViewById(id);
      if (imgEndIcon == null) {
        break missingId;
      }

      id = R.id.tvCharacterCount;
      AppCompatTextView tvCharacterCount = rootView.findViewById(id);
      if (tvCharacterCount == null) {
        break missingId;
      }

      id = R.id.tvExplain;
      AppCompatTextView tvExplain = rootView.findViewById(id);
      if (tvExplain == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      BeTextView tvLabel = rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      // The cast requires the root passed in to be a ConstraintLayout; any other view type throws
      // ClassCastException here, after all children were found.
      return new WidgetTextFeildBinding((ConstraintLayout) rootView, edtInput, imgDivider,
          imgEndIcon, tvCharacterCount, tvExplain, tvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
