/*
 * Holds typed references to the name, divider and phone text views of a TableLayout-rooted layout.
 * bind is the only way in: it finds the three ids in order and builds the instance, or throws
 * naming the first one it could not find.
 */
package xyz.be.customer.databinding;

import android.view.View;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class CommonNamePhoneLayV3Binding implements ViewBinding {
  /**
   * Kept as TableLayout so getRoot returns the concrete type and callers need no cast.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final AppCompatTextView tvCommonDisplayName;

  @NonNull
  public final AppCompatTextView tvCommonDivider;

  @NonNull
  public final AppCompatTextView tvCommonPhone;

  private CommonNamePhoneLayV3Binding(@NonNull TableLayout rootView,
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
  public static CommonNamePhoneLayV3Binding bind(@NonNull View rootView) {
    // Set before each search, so when the labelled block is left early this names the view that
    // was absent.
    int id;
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

      // The TableLayout cast comes last, so a wrongly typed root is reported as ClassCastException
      // only after every child is found.
      return new CommonNamePhoneLayV3Binding((TableLayout) rootView, tvCommonDisplayName,
          tvCommonDivider, tvCommonPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
