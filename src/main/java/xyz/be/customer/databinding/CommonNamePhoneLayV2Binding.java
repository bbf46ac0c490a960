/*
 * Exposes the three text views of a layout whose root is a TableLayout, found by id inside bind.
 * Construction happens only through bind, which either finds all three or throws naming the first
 * absent id.
 */
package xyz.be.customer.databinding;

import android.view.View;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class CommonNamePhoneLayV2Binding implements ViewBinding {
  /**
   * Declared as TableLayout, so getRoot hands callers that type without a cast of their own.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final AppCompatTextView tvCommonDisplayName;

  @NonNull
  public final AppCompatTextView tvCommonDivider;

  @NonNull
  public final AppCompatTextView tvCommonPhone;

  private CommonNamePhoneLayV2Binding(@NonNull TableLayout rootView,
      @NonNull AppCompatTextView tvCommonDisplayName, @NonNull AppCompatTextView tvCommonDivider,
      @NonNull AppCompatTextView tvCommonPhone) {
    this.rootView = rootView;
    this.tvCommonDisplayName = tvCommonDisplayName;
    this.tvCommonDivider = tvCommonDivider;
    this.tvCommonPhone = tvCommonPhone;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonNamePhoneLayV2Binding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the exception, with id still holding the failed lookup.
    missingId: {
      id = R.id.tvCommonDisplayName;
      AppCompatTextView tvCommonDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonDisplayName == null) {
        break missingId;
      }

      id = R.id.tvCommonDivider;
      AppCompatTextView tvCommonDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonDivider == null) {
        break missingId;
      }

      id = R.id.tvCommonPhone;
      AppCompatTextView tvCommonPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonPhone == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed, so a root of another type fails here
      // with ClassCastException, not the missing-view message.
      return new CommonNamePhoneLayV2Binding((TableLayout) rootView, tvCommonDisplayName,
          tvCommonDivider, tvCommonPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
