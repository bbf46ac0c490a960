/*
 * Gives typed, non-null references to the children of a text-field layout whose root is a
 * LinearLayoutCompat: a ConstraintLayout border container, an edit input, an end icon, a character
 * counter, an explanation text and a label. The static bind method finds each child by id under
 * the root and calls the private constructor only after all six lookups succeed. The first missing
 * child stops the search and is reported as a NullPointerException carrying its resource name, so
 * no partial binding is ever returned.
 */
package xyz.be.coreui.core_ui.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import org.jetbrains.annotations.NotNull;

import xyz.be.coreui.core_ui.R;
import xyz.be.coreui.widget.BeEditText;
import xyz.be.coreui.widget.BeTextView;

/**
 * @noinspection ALL
 */
public final class WidgetTextFieldV2Binding implements ViewBinding {
  @NotNull
  private final LinearLayoutCompat root;

  @NotNull
  public final ConstraintLayout clBorder;

  @NotNull
  public final BeEditText edtInput;

  @NotNull
  public final AppCompatImageView imgEndIcon;

  @NotNull
  public final AppCompatTextView tvCharacterCount;

  @NotNull
  public final AppCompatTextView tvExplain;

  @NotNull
  public final BeTextView tvLabel;

  /**
   * Private, so bind is the only way in, and bind passes only non-null views.
   */
  private WidgetTextFieldV2Binding(@NotNull LinearLayoutCompat rootView,
      @NotNull ConstraintLayout clBorder, @NotNull BeEditText edtInput,
      @NotNull AppCompatImageView imgEndIcon, @NotNull AppCompatTextView tvCharacterCount,
      @NotNull AppCompatTextView tvExplain, @NotNull BeTextView tvLabel) {
    this.root = rootView;
    this.clBorder = clBorder;
    this.edtInput = edtInput;
    this.imgEndIcon = imgEndIcon;
    this.tvCharacterCount = tvCharacterCount;
    this.tvExplain = tvExplain;
    this.tvLabel = tvLabel;
  }

  @Override
  @NotNull
  public LinearLayoutCompat getRoot() {
    return root;
  }

  @NotNull
  public static WidgetTextFieldV2Binding bind(@NotNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported below.
    int id;
    // A break leaves this block with id set to the first id that was not found. For example, a
    // layout lacking imgEndIcon passes clBorder and edtInput, then breaks with id equal to
    // R.id.imgEndIcon.
    missingId: {
      id = R.id.clBorder;
      ConstraintLayout clBorder = rootView.findViewById(id);
      if (clBorder == null) {
        break missingId;
      }

      id = R.id.edtInput;
      BeEditText edtInput = rootView.findViewById(id);
      if (edtInput == null) {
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

      // The root must be a LinearLayoutCompat; the cast fails with ClassCastException for any
      // other root type, even when every child was found.
      return new WidgetTextFieldV2Binding((LinearLayoutCompat) rootView, clBorder, edtInput,
          imgEndIcon, tvCharacterCount, tvExplain, tvLabel);
    }
    // getResourceName turns the failed id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
