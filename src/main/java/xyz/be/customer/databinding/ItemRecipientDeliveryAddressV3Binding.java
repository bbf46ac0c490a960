/*
 * Binds the item_recipient_delivery_address_v3 layout, rooted at a RelativeLayout, to typed fields
 * for each required child. inflate builds the tree and hands the root to bind. bind looks up
 * thirty-four children by id in a fixed order, wraps the one found under layoutDropOffs in a
 * CommonNamePhoneLayV2Binding, and constructs the binding only after every lookup succeeds. A
 * missing child stops the search at that point and ends in a NullPointerException naming its id.
 * All fields are final and set once, so the binding stays tied to the single tree it was built
 * from.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;
import xyz.be.delivery.ui.main.revamp.booking.ui.VerticalDashLineView;

public final class ItemRecipientDeliveryAddressV3Binding implements ViewBinding {
  /**
   * Private and returned by getRoot. Unlike the other bindings here, no public field refers to the
   * root, because bind casts it only for the constructor argument.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView btnRecipientClose;

  @NonNull
  public final AppCompatImageView imageGift;

  @NonNull
  public final AppCompatImageView imageGiftEdit;

  /**
   * findChildViewById returns a generic type, so a view under ivHozLine that is not a
   * VerticalDashLineView fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final VerticalDashLineView ivHozLine;

  @NonNull
  public final VerticalDashLineView ivHozLine2;

  @NonNull
  public final AppCompatImageView ivRecipientBulky;

  @NonNull
  public final AppCompatImageView ivRecipientCod;

  @NonNull
  public final AppCompatImageView ivRecipientD2D;

  @NonNull
  public final AppCompatImageView ivRecipientFlat;

  @NonNull
  public final AppCompatImageView ivRecipientKL;

  /**
   * Field names are the camel-case form of their ids, with the case changed; for example,
   * ivRecipientSms1 is filled from R.id.ivRecipientSMS1.
   */
  @NonNull
  public final AppCompatImageView ivRecipientSms1;

  /**
   * The layRecipient containers use LinearLayoutCompat, RelativeLayout, LinearLayout and
   * FrameLayout. Each field's type must match the view that the layout declares under that id, or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat layRecipientBulky;

  @NonNull
  public final RelativeLayout layRecipientCenter;

  @NonNull
  public final LinearLayoutCompat layRecipientCod;

  @NonNull
  public final LinearLayoutCompat layRecipientD2D;

  @NonNull
  public final LinearLayoutCompat layRecipientKL;

  @NonNull
  public final LinearLayout layRecipientRight;

  @NonNull
  public final LinearLayoutCompat layRecipientSms1;

  @NonNull
  public final LinearLayout layRecipientStart;

  @NonNull
  public final FrameLayout layRecipientSwipe;

  /**
   * Holds a nested binding, not a View. bind finds the view with id layoutDropOffs and wraps it,
   * so this field's name differs from the id it comes from.
   */
  @NonNull
  public final CommonNamePhoneLayV2Binding dropOffs;

  /**
   * Typed as plain View, so any kind of view under lineRecipient is accepted.
   */
  @NonNull
  public final View lineRecipient;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayoutCompat llGift;

  @NonNull
  public final TextView textNameGift;

  @NonNull
  public final AppCompatTextView tvAddMoreInfoLabel;

  @NonNull
  public final AppCompatTextView tvAddressRecipient;

  @NonNull
  public final AppCompatTextView tvCommonDisplayName;

  @NonNull
  public final AppCompatTextView tvRecipientBulky;

  @NonNull
  public final AppCompatTextView tvRecipientCod;

  @NonNull
  public final AppCompatTextView tvRecipientD2D;

  @NonNull
  public final AppCompatTextView tvRecipientKL;

  @NonNull
  public final AppCompatTextView tvRecipientNumber;

  @NonNull
  public final AppCompatTextView tvRecipientSms1;

  /**
   * Private; only bind calls it, and only after every argument was found, so no argument is null.
   * Arguments map one to one onto fields, in the same order as the lookups in bind.
   */
  private ItemRecipientDeliveryAddressV3Binding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView btnRecipientClose, @NonNull AppCompatImageView imageGift,
      @NonNull AppCompatImageView imageGiftEdit, @NonNull VerticalDashLineView ivHozLine,
      @NonNull VerticalDashLineView ivHozLine2, @NonNull AppCompatImageView ivRecipientBulky,
      @NonNull AppCompatImageView ivRecipientCod, @NonNull AppCompatImageView ivRecipientD2D,
      @NonNull AppCompatImageView ivRecipientFlat, @NonNull AppCompatImageView ivRecipientKL,
      @NonNull AppCompatImageView ivRecipientSms1,
      @NonNull LinearLayoutCompat layRecipientBulky,
      @NonNull RelativeLayout layRecipientCenter, @NonNull LinearLayoutCompat layRecipientCod,
      @NonNull LinearLayoutCompat layRecipientD2D, @NonNull LinearLayoutCompat layRecipientKL,
      @NonNull LinearLayout layRecipientRight, @NonNull LinearLayoutCompat layRecipientSms1,
      @NonNull LinearLayout layRecipientStart, @NonNull FrameLayout layRecipientSwipe,
      @NonNull CommonNamePhoneLayV2Binding dropOffs, @NonNull View lineRecipient,
      @NonNull LinearLayout llContent, @NonNull LinearLayoutCompat llGift,
      @NonNull TextView textNameGift, @NonNull AppCompatTextView tvAddMoreInfoLabel,
      @NonNull AppCompatTextView tvAddressRecipient,
      @NonNull AppCompatTextView tvCommonDisplayName, @NonNull AppCompatTextView tvRecipientBulky,
      @NonNull AppCompatTextView tvRecipientCod, @NonNull AppCompatTextView tvRecipientD2D,
      @NonNull AppCompatTextView tvRecipientKL, @NonNull AppCompatTextView tvRecipientNumber,
      @NonNull AppCompatTextView tvRecipientSms1) {
    this.rootView = rootView;
    this.btnRecipientClose = btnRecipientClose;
    this.imageGift = imageGift;
    this.imageGiftEdit = imageGiftEdit;
    this.ivHozLine = ivHozLine;
    this.ivHozLine2 = ivHozLine2;
    this.ivRecipientBulky = ivRecipientBulky;
    this.ivRecipientCod = ivRecipientCod;
    this.ivRecipientD2D = ivRecipientD2D;
    this.ivRecipientFlat = ivRecipientFlat;
    this.ivRecipientKL = ivRecipientKL;
    this.ivRecipientSms1 = ivRecipientSms1;
    this.layRecipientBulky = layRecipientBulky;
    this.layRecipientCenter = layRecipientCenter;
    this.layRecipientCod = layRecipientCod;
    this.layRecipientD2D = layRecipientD2D;
    this.layRecipientKL = layRecipientKL;
    this.layRecipientRight = layRecipientRight;
    this.layRecipientSms1 = layRecipientSms1;
    this.layRecipientStart = layRecipientStart;
    this.layRecipientSwipe = layRecipientSwipe;
    this.dropOffs = dropOffs;
    this.lineRecipient = lineRecipient;
    this.llContent = llContent;
    this.llGift = llGift;
    this.textNameGift = textNameGift;
    this.tvAddMoreInfoLabel = tvAddMoreInfoLabel;
    this.tvAddressRecipient = tvAddressRecipient;
    this.tvCommonDisplayName = tvCommonDisplayName;
    this.tvRecipientBulky = tvRecipientBulky;
    this.tvRecipientCod = tvRecipientCod;
    this.tvRecipientD2D = tvRecipientD2D;
    this.tvRecipientKL = tvRecipientKL;
    this.tvRecipientNumber = tvRecipientNumber;
    this.tvRecipientSms1 = tvRecipientSms1;
  }

  /**
   * The covariant RelativeLayout return type spares callers a cast from the ViewBinding return
   * type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecipientDeliveryAddressV3Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, parent only supplies layout parameters. The root is added by hand
    // below only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_recipient_delivery_address_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child throws after the root has already been added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static ItemRecipientDeliveryAddressV3Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // A failed lookup breaks out here, leaving id at that view's id and skipping the return below.
    // For example, if ivRecipientKL is absent, the nine lookups before it have succeeded, id is
    // R.id.ivRecipientKL, and none of the later views are searched.
    missingId: {
      // Lookups run in the order of the constructor's parameters, and that order decides which id
      // is reported when several are missing.
      id = R.id.btnRecipientClose;
      AppCompatImageView btnRecipientClose = ViewBindings.findChildViewById(rootView, id);
      if (btnRecipientClose == null) {
        break missingId;
      }

      id = R.id.image_gift;
      AppCompatImageView imageGift = ViewBindings.findChildViewById(rootView, id);
      if (imageGift == null) {
        break missingId;
      }

      id = R.id.image_gift_edit;
      AppCompatImageView imageGiftEdit = ViewBindings.findChildViewById(rootView, id);
      if (imageGiftEdit == null) {
        break missingId;
      }

      id = R.id.ivHozLine;
      VerticalDashLineView ivHozLine = ViewBindings.findChildViewById(rootView, id);
      if (ivHozLine == null) {
        break missingId;
      }

      id = R.id.ivHozLine2;
      VerticalDashLineView ivHozLine2 = ViewBindings.findChildViewById(rootView, id);
      if (ivHozLine2 == null) {
        break missingId;
      }

      id = R.id.ivRecipientBulky;
      AppCompatImageView ivRecipientBulky = ViewBindings.findChildViewById(rootView, id);
      if (ivRecipientBulky == null) {
        break missingId;
      }

      id = R.id.ivRecipientCod;
      AppCompatImageView ivRecipientCod = ViewBindings.findChildViewById(rootView, id);
      if (ivRecipientCod == null) {
        break missingId;
      }

      id = R.id.ivRecipientD2D;
      AppCompatImageView ivRecipientD2D = ViewBindings.findChildViewById(rootView, id);
      if (ivRecipientD2D == null) {
        break missingId;
      }

      id = R.id.ivRecipientFlat;
      AppCompatImageView ivRecipientFlat = ViewBindings.findChildViewById(rootView, id);
      if (ivRecipientFlat == null) {
        break missingId;
      }

      id = R.id.ivRecipientKL;
      AppCompatImageView ivRecipientKL = ViewBindings.findChildViewById(rootView, id);
      if (ivRecipientKL == null) {
        break missingId;
      }

      // The id uses SMS1 while the local and field use Sms1; layRecipientSMS1 and tvRecipientSMS1
      // below follow the same pattern.
      id = R.id.ivRecipientSMS1;
      AppCompatImageView ivRecipientSms1 = ViewBindings.findChildViewById(rootView, id);
      if (ivRecipientSms1 == null) {
        break missingId;
      }

      id = R.id.layRecipientBulky;
      LinearLayoutCompat layRecipientBulky = ViewBindings.findChildViewById(rootView, id);
      if (layRecipientBulky == null) {
        break missingId;
      }

      id = R.id.layRecipientCenter;
      RelativeLayout layRecipientCenter = ViewBindings.findChildViewById(rootView, id);
      if (layRecipientCenter == null) {
        break missingId;
      }

      id = R.id.layRecipientCod;
      LinearLayoutCompat layRecipientCod = ViewBindings.findChildViewById(rootView, id);
      if (layRecipientCod == null) {
        break missingId;
      }

      id = R.id.layRecipientD2D;
      LinearLayoutCompat layRecipientD2D = ViewBindings.findChildViewById(rootView, id);
      if (layRecipientD2D == null) {
        break missingId;
      }

      id = R.id.layRecipientKL;
      LinearLayoutCompat layRecipientKL = ViewBindings.findChildViewById(rootView, id);
      if (layRecipientKL == null) {
        break missingId;
      }

      id = R.id.layRecipientRight;
      LinearLayout layRecipientRight = ViewBindings.findChildViewById(rootView, id);
      if (layRecipientRight == null) {
        break missingId;
      }

      id = R.id.layRecipientSMS1;
      LinearLayoutCompat layRecipientSms1 = ViewBindings.findChildViewById(rootView, id);
      if (layRecipientSms1 == null) {
        break missingId;
      }

      id = R.id.layRecipientStart;
      LinearLayout layRecipientStart = ViewBindings.findChildViewById(rootView, id);
      if (layRecipientStart == null) {
        break missingId;
      }

      id = R.id.layRecipientSwipe;
      FrameLayout layRecipientSwipe = ViewBindings.findChildViewById(rootView, id);
      if (layRecipientSwipe == null) {
        break missingId;
      }

      // Looked up as a plain View because it is not stored itself; it is only passed to
      // CommonNamePhoneLayV2Binding.bind on the next step.
      id = R.id.layoutDropOffs;
      View dropOffs = ViewBindings.findChildViewById(rootView, id);
      if (dropOffs == null) {
        break missingId;
      }
      // The wrapping happens before the remaining lookups. An exception thrown from this bind
      // propagates from here, and the later ids are never checked. id still holds
      // R.id.layoutDropOffs at this point.
      CommonNamePhoneLayV2Binding binding_dropOffs = CommonNamePhoneLayV2Binding.bind(dropOffs);

      id = R.id.lineRecipient;
      View lineRecipient = ViewBindings.findChildViewById(rootView, id);
      if (lineRecipient == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_gift;
      LinearLayoutCompat llGift = ViewBindings.findChildViewById(rootView, id);
      if (llGift == null) {
        break missingId;
      }

      id = R.id.text_name_gift;
      TextView textNameGift = ViewBindings.findChildViewById(rootView, id);
      if (textNameGift == null) {
        break missingId;
      }

      // The field tvAddMoreInfoLabel is filled from the id tv_add_more_info_lable, so a search for
      // the field name will not find this id in the layout.
      id = R.id.tv_add_more_info_lable;
      AppCompatTextView tvAddMoreInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAddMoreInfoLabel == null) {
        break missingId;
      }

      id = R.id.tvAddressRecipient;
      AppCompatTextView tvAddressRecipient = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressRecipient == null) {
        break missingId;
      }

      id = R.id.tvCommonDisplayName;
      AppCompatTextView tvCommonDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonDisplayName == null) {
        break missingId;
      }

      id = R.id.tvRecipientBulky;
      AppCompatTextView tvRecipientBulky = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipientBulky == null) {
        break missingId;
      }

      id = R.id.tvRecipientCod;
      AppCompatTextView tvRecipientCod = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipientCod == null) {
        break missingId;
      }

      id = R.id.tvRecipientD2D;
      AppCompatTextView tvRecipientD2D = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipientD2D == null) {
        break missingId;
      }

      id = R.id.tvRecipientKL;
      AppCompatTextView tvRecipientKL = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipientKL == null) {
        break missingId;
      }

      id = R.id.tvRecipientNumber;
      AppCompatTextView tvRecipientNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipientNumber == null) {
        break missingId;
      }

      id = R.id.tvRecipientSMS1;
      AppCompatTextView tvRecipientSms1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipientSms1 == null) {
        break missingId;
      }

      // Reached only when all thirty-four lookups succeeded. The root cast runs after every child
      // was found, and it throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ItemRecipientDeliveryAddressV3Binding((RelativeLayout) rootView,
          btnRecipientClose, imageGift, imageGiftEdit, ivHozLine, ivHozLine2, ivRecipientBulky,
          ivRecipientCod, ivRecipientD2D, ivRecipientFlat, ivRecipientKL, ivRecipientSms1,
          layRecipientBulky, layRecipientCenter, layRecipientCod, layRecipientD2D, layRecipientKL,
          layRecipientRight, layRecipientSms1, layRecipientStart, layRecipientSwipe,
          binding_dropOffs, lineRecipient, llContent, llGift, textNameGift, tvAddMoreInfoLabel,
          tvAddressRecipient, tvCommonDisplayName, tvRecipientBulky, tvRecipientCod, tvRecipientD2D,
          tvRecipientKL, tvRecipientNumber, tvRecipientSms1);
    }
    // getResourceName turns the failed id into its package:type/entry form for the message; for
    // example, the message ends in id/llContent when that container is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
