/*
 * Binds the dialog_goods_info_lay layout, whose root is a CardView, to seven typed fields: a close
 * image, two PadImageView icons, and two title and description text pairs, the second pair
 * suffixed with 1. Inflation takes a parent and an attach flag; a caller with no container passes
 * null and false. bind resolves all seven children in declaration order before constructing the
 * object, so a layout change that drops or renames any of these IDs makes bind throw rather than
 * return a partial binding.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;
import xyz.be.delivery.ui.main.fourhour.PadImageView;

public final class DialogGoodsInfoLayBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView description1;

  @NonNull
  public final AppCompatImageView dialogInfoIvClose;

  /**
   * Typed as PadImageView, so the layout must declare that class or a subclass at this ID, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final PadImageView icon;

  @NonNull
  public final PadImageView icon1;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView title1;

  private DialogGoodsInfoLayBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView description, @NonNull AppCompatTextView description1,
      @NonNull AppCompatImageView dialogInfoIvClose, @NonNull PadImageView icon,
      @NonNull PadImageView icon1, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView title1) {
    this.rootView = rootView;
    this.description = description;
    this.description1 = description1;
    this.dialogInfoIvClose = dialogInfoIvClose;
    this.icon = icon;
    this.icon1 = icon1;
    this.title = title;
    this.title1 = title1;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGoodsInfoLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own CardView root. With
    // true it would return parent, which bind would then try to cast to CardView.
    View root = inflater.inflate(R.layout.dialog_goods_info_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGoodsInfoLayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description1;
      AppCompatTextView description1 = ViewBindings.findChildViewById(rootView, id);
      if (description1 == null) {
        break missingId;
      }

      id = R.id.dialogInfoIvClose;
      AppCompatImageView dialogInfoIvClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogInfoIvClose == null) {
        break missingId;
      }

      id = R.id.icon;
      PadImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon1;
      PadImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title1;
      AppCompatTextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      // All seven lookups succeeded by this point; the cast requires rootView itself to be the
      // CardView root.
      return new DialogGoodsInfoLayBinding((CardView) rootView, description, description1,
          dialogInfoIvClose, icon, icon1, title, title1);
    }
    // Reached only via break. For example, if only title1 is absent, the six earlier lookups pass
    // and the message names title1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
