/*
 * Gives typed access to three text views under a TableLayout root. bind is the only way to
 * construct an instance. It looks each id up in a fixed order, then casts the root, and it reports
 * the first missing id as a NullPointerException.
 */
package xyz.be.customer.databinding;

import android.view.View;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class CommonNamePhoneLayV4Binding implements ViewBinding {
  /**
   * TableLayout type here lets getRoot return it directly without a cast at the call site.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final AppCompatTextView tvCommonDisplayName;

  @NonNull
  public final AppCompatTextView tvCommonDivider;

  @NonNull
  public final AppCompatTextView tvCommonPhone;

  private CommonNamePhoneLayV4Binding(@NonNull TableLayout rootView,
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
  public static CommonNamePhoneLayV4Binding bind(@NonNull View rootView) {
    int id;
    // Any break lands after the block, skipping construction; id then identifies the lookup that
    // returned null.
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

      // The root is cast only here, after every lookup, so a non-TableLayout root fails with
      // ClassCastException rather than a missing-id message.
      return new CommonNamePhoneLayV4Binding((TableLayout) rootView, tvCommonDisplayName,
          tvCommonDivider, tvCommonPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
