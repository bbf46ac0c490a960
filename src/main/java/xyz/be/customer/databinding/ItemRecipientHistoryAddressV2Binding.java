/*
 * Wraps one inflated recipient-address list item. It resolves about thirty-five child views by id
 * once and holds them in public final fields, so callers skip repeated lookups. Callers either
 * inflate the item layout through inflate, which delegates to bind, or pass an existing root to
 * bind directly. bind checks each id in a fixed order and throws a NullPointerException naming the
 * first id it cannot find, so a returned binding always has every field non-null. The nested
 * drop-off section is bound through CommonNamePhoneLayV4Binding, and getRoot hands back the
 * ConstraintLayout root.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import xyz.be.customer.R;

/**
 * Immutable holder whose references are all set once in the private constructor, so bind and
 * inflate are the only ways to obtain an instance.
 */
public final class ItemRecipientHistoryAddressV2Binding implements ViewBinding {
  /**
   * Root of the item, kept private and exposed through getRoot. bind casts the given view to
   * ConstraintLayout, so a root of any other type fails with ClassCastException, but only after
   * every id check has passed.
   */
  private final ConstraintLayout rootView;

  public final AppCompatTextView btnChangeDest;

  public final AppCompatImageView btnRecipientInfo;

  public final AppCompatImageView imageGift;

  public final AppCompatImageView imageGiftEdit;

  public final AppCompatImageView ivRecipientBulky;

  public final AppCompatImageView ivRecipientCod;

  public final AppCompatImageView ivRecipientD2D;

  /**
   * Unlike the other suffixed icons, this one has no matching lay… or tv… field.
   */
  public final AppCompatImageView ivRecipientFlat;

  public final AppCompatImageView ivRecipientFloor;

  public final AppCompatImageView ivRecipientKL;

  public final AppCompatImageView ivRecipientSMS;

  /**
   * Fields sharing a suffix (Bulky, Cod, D2D, Floor, KL, SMS) are each fetched independently by id
   * in bind, and none is derived from another.
   */
  public final LinearLayoutCompat layRecipientBulky;

  public final LinearLayoutCompat layRecipientCod;

  public final LinearLayoutCompat layRecipientD2D;

  public final LinearLayoutCompat layRecipientFloor;

  /**
   * A RelativeLayout, unlike its LinearLayoutCompat neighbours, so code that treats the lay…
   * fields alike must use a common supertype such as ViewGroup.
   */
  public final RelativeLayout layRecipientInfo;

  public final LinearLayoutCompat layRecipientKL;

  public final LinearLayoutCompat layRecipientSMS;

  public final FrameLayout layRecipientStart;

  /**
   * Not a view but a second binding over the view with id layoutDropOffs, so that section's
   * children are reached through this field's own fields.
   */
  public final CommonNamePhoneLayV4Binding layoutDropOffs;

  public final LinearLayoutCompat llAddressWrapper;

  public final LinearLayoutCompat llGift;

  public final FlexboxLayout llgroupkl;

  public final TextView textNameGift;

  public final AppCompatTextView tvAddressNameRecipient;

  public final AppCompatTextView tvAddressRecipient;

  /**
   * Typed as plain View rather than a text view, so text methods need a cast, and bind applies
   * none.
   */
  public final View tvRecipientBackground;

  public final AppCompatTextView tvRecipientBulky;

  public final AppCompatTextView tvRecipientCod;

  public final AppCompatTextView tvRecipientD2D;

  public final AppCompatTextView tvRecipientFloor;

  public final AppCompatTextView tvRecipientKL;

  /**
   * Also held as plain View and looked up without a cast.
   */
  public final View tvRecipientLine;

  public final AppCompatTextView tvRecipientNumber;

  public final AppCompatTextView tvRecipientSMS;

  /**
   * Only called from bind after every lookup has returned non-null, so all fields receive non-null
   * views. Arguments are positional, so the order in the call inside bind must match this
   * parameter list, or same-typed views are silently swapped.
   */
  private ItemRecipientHistoryAddressV2Binding(ConstraintLayout rootView, AppCompatTextView btnChangeDest, AppCompatImageView btnRecipientInfo, AppCompatImageView imageGift, AppCompatImageView imageGiftEdit, AppCompatImageView ivRecipientBulky, AppCompatImageView ivRecipientCod, AppCompatImageView ivRecipientD2D, AppCompatImageView ivRecipientFlat, AppCompatImageView ivRecipientFloor, AppCompatImageView ivRecipientKL, AppCompatImageView ivRecipientSMS, LinearLayoutCompat layRecipientBulky, LinearLayoutCompat layRecipientCod, LinearLayoutCompat layRecipientD2D, LinearLayoutCompat layRecipientFloor, RelativeLayout layRecipientInfo, LinearLayoutCompat layRecipientKL, LinearLayoutCompat layRecipientSMS, FrameLayout layRecipientStart, CommonNamePhoneLayV4Binding layoutDropOffs, LinearLayoutCompat llAddressWrapper, LinearLayoutCompat llGift, FlexboxLayout llgroupkl, TextView textNameGift, AppCompatTextView tvAddressNameRecipient, AppCompatTextView tvAddressRecipient, View tvRecipientBackground, AppCompatTextView tvRecipientBulky, AppCompatTextView tvRecipientCod, AppCompatTextView tvRecipientD2D, AppCompatTextView tvRecipientFloor, AppCompatTextView tvRecipientKL, View tvRecipientLine, AppCompatTextView tvRecipientNumber, AppCompatTextView tvRecipientSMS) {
    this.rootView = rootView;
    this.btnChangeDest = btnChangeDest;
    this.btnRecipientInfo = btnRecipientInfo;
    this.imageGift = imageGift;
    this.imageGiftEdit = imageGiftEdit;
    this.ivRecipientBulky = ivRecipientBulky;
    this.ivRecipientCod = ivRecipientCod;
    this.ivRecipientD2D = ivRecipientD2D;
    this.ivRecipientFlat = ivRecipientFlat;
    this.ivRecipientFloor = ivRecipientFloor;
    this.ivRecipientKL = ivRecipientKL;
    this.ivRecipientSMS = ivRecipientSMS;
    this.layRecipientBulky = layRecipientBulky;
    this.layRecipientCod = layRecipientCod;
    this.layRecipientD2D = layRecipientD2D;
    this.layRecipientFloor = layRecipientFloor;
    this.layRecipientInfo = layRecipientInfo;
    this.layRecipientKL = layRecipientKL;
    this.layRecipientSMS = layRecipientSMS;
    this.layRecipientStart = layRecipientStart;
    this.layoutDropOffs = layoutDropOffs;
    this.llAddressWrapper = llAddressWrapper;
    this.llGift = llGift;
    this.llgroupkl = llgroupkl;
    this.textNameGift = textNameGift;
    this.tvAddressNameRecipient = tvAddressNameRecipient;
    this.tvAddressRecipient = tvAddressRecipient;
    this.tvRecipientBackground = tvRecipientBackground;
    this.tvRecipientBulky = tvRecipientBulky;
    this.tvRecipientCod = tvRecipientCod;
    this.tvRecipientD2D = tvRecipientD2D;
    this.tvRecipientFloor = tvRecipientFloor;
    this.tvRecipientKL = tvRecipientKL;
    this.tvRecipientLine = tvRecipientLine;
    this.tvRecipientNumber = tvRecipientNumber;
    this.tvRecipientSMS = tvRecipientSMS;
  }

  /**
   * Resolves every required child of rootView in turn and builds the binding, or throws when any
   * one is absent. Each step first stores the id about to be searched in i and then looks it up. A
   * null result skips every inner block, so control falls through to the throw with i still
   * holding the failing id.
   */
  public static ItemRecipientHistoryAddressV2Binding bind(View rootView) {
    // i always names the most recent lookup, because it is updated before each findChildViewById,
    // and that is what lets the error message report the right id.
    int i = R.id.btnChangeDest;
    AppCompatTextView btnChangeDest = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.btnChangeDest);
    // Each null check guards all later lookups. For example, if btnChangeDest is absent, none of
    // the remaining views are searched and the message names btnChangeDest.
    if (btnChangeDest != null) {
      i = R.id.btnRecipientInfo;
      AppCompatImageView btnRecipientInfo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.btnRecipientInfo);
      if (btnRecipientInfo != null) {
        // Ids use the resource names as they stand, such as image_gift for the field imageGift, so
        // lookups must use the R.id name, not the field name.
        i = R.id.image_gift;
        AppCompatImageView imageGift = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.image_gift);
        if (imageGift != null) {
          i = R.id.image_gift_edit;
          AppCompatImageView imageGiftEdit = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.image_gift_edit);
          if (imageGiftEdit != null) {
            i = R.id.ivRecipientBulky;
            AppCompatImageView ivRecipientBulky = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.ivRecipientBulky);
            if (ivRecipientBulky != null) {
              i = R.id.ivRecipientCod;
              AppCompatImageView ivRecipientCod = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.ivRecipientCod);
              if (ivRecipientCod != null) {
                i = R.id.ivRecipientD2D;
                AppCompatImageView ivRecipientD2D = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.ivRecipientD2D);
                if (ivRecipientD2D != null) {
                  i = R.id.ivRecipientFlat;
                  AppCompatImageView ivRecipientFlat = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.ivRecipientFlat);
                  if (ivRecipientFlat != null) {
                    i = R.id.ivRecipientFloor;
                    AppCompatImageView ivRecipientFloor = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.ivRecipientFloor);
                    if (ivRecipientFloor != null) {
                      i = R.id.ivRecipientKL;
                      AppCompatImageView ivRecipientKL = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.ivRecipientKL);
                      if (ivRecipientKL != null) {
                        i = R.id.ivRecipientSMS;
                        AppCompatImageView ivRecipientSMS = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.ivRecipientSMS);
                        if (ivRecipientSMS != null) {
                          i = R.id.layRecipientBulky;
                          LinearLayoutCompat layRecipientBulky = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, R.id.layRecipientBulky);
                          if (layRecipientBulky != null) {
                            i = R.id.layRecipientCod;
                            LinearLayoutCompat layRecipientCod = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, R.id.layRecipientCod);
                            if (layRecipientCod != null) {
                              i = R.id.layRecipientD2D;
                              LinearLayoutCompat layRecipientD2D = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, R.id.layRecipientD2D);
                              if (layRecipientD2D != null) {
                                i = R.id.layRecipientFloor;
                                LinearLayoutCompat layRecipientFloor = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, R.id.layRecipientFloor);
                                if (layRecipientFloor != null) {
                                  i = R.id.layRecipientInfo;
                                  // The cast must match the view's real class, or
                                  // ClassCastException is thrown here before the null check is
                                  // reached.
                                  RelativeLayout layRecipientInfo = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.layRecipientInfo);
                                  if (layRecipientInfo != null) {
                                    i = R.id.layRecipientKL;
                                    LinearLayoutCompat layRecipientKL = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, R.id.layRecipientKL);
                                    if (layRecipientKL != null) {
                                      i = R.id.layRecipientSMS;
                                      LinearLayoutCompat layRecipientSMS = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, R.id.layRecipientSMS);
                                      if (layRecipientSMS != null) {
                                        i = R.id.layRecipientStart;
                                        FrameLayout layRecipientStart = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.layRecipientStart);
                                        if (layRecipientStart != null) {
                                          i = R.id.layoutDropOffs;
                                          // Fetched as a plain View because it is handed to its
                                          // own binding class rather than stored directly.
                                          View layoutDropOffsView = ViewBindings.findChildViewById(rootView, R.id.layoutDropOffs);
                                          if (layoutDropOffsView != null) {
                                            // Any exception thrown by
                                            // CommonNamePhoneLayV4Binding.bind propagates out of
                                            // this method unchanged, and the missing-view message
                                            // built below is not used for it.
                                            CommonNamePhoneLayV4Binding layoutDropOffs = CommonNamePhoneLayV4Binding.bind(layoutDropOffsView);
                                            // i advances only after the nested binding has been
                                            // built.
                                            i = R.id.llAddressWrapper;
                                            LinearLayoutCompat llAddressWrapper = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, R.id.llAddressWrapper);
                                            if (llAddressWrapper != null) {
                                              i = R.id.ll_gift;
                                              LinearLayoutCompat llGift = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, R.id.ll_gift);
                                              if (llGift != null) {
                                                i = R.id.llgroupkl;
                                                // FlexboxLayout comes from the Google flexbox
                                                // library, so that dependency must be present
                                                // wherever this binding is compiled.
                                                FlexboxLayout llgroupkl = (FlexboxLayout) ViewBindings.findChildViewById(rootView, R.id.llgroupkl);
                                                if (llgroupkl != null) {
                                                  i = R.id.text_name_gift;
                                                  TextView textNameGift = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_name_gift);
                                                  if (textNameGift != null) {
                                                    i = R.id.tvAddressNameRecipient;
                                                    AppCompatTextView tvAddressNameRecipient = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tvAddressNameRecipient);
                                                    if (tvAddressNameRecipient != null) {
                                                      i = R.id.tvAddressRecipient;
                                                      AppCompatTextView tvAddressRecipient = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tvAddressRecipient);
                                                      if (tvAddressRecipient != null) {
                                                        i = R.id.tvRecipientBackground;
                                                        // No cast is needed because the field is typed View,
                                                        // so any view class under this id is accepted.
                                                        View tvRecipientBackground = ViewBindings.findChildViewById(rootView, R.id.tvRecipientBackground);
                                                        if (tvRecipientBackground != null) {
                                                          i = R.id.tvRecipientBulky;
                                                          AppCompatTextView tvRecipientBulky = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tvRecipientBulky);
                                                          if (tvRecipientBulky != null) {
                                                            i = R.id.tvRecipientCod;
                                                            AppCompatTextView tvRecipientCod = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tvRecipientCod);
                                                            if (tvRecipientCod != null) {
                                                              i = R.id.tvRecipientD2D;
                                                              AppCompatTextView tvRecipientD2D = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tvRecipientD2D);
                                                              if (tvRecipientD2D != null) {
                                                                i = R.id.tvRecipientFloor;
                                                                AppCompatTextView tvRecipientFloor = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tvRecipientFloor);
                                                                if (tvRecipientFloor != null) {
                                                                  i = R.id.tvRecipientKL;
                                                                  AppCompatTextView tvRecipientKL = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tvRecipientKL);
                                                                  if (tvRecipientKL != null) {
                                                                    i = R.id.tvRecipientLine;
                                                                    View tvRecipientLine = ViewBindings.findChildViewById(rootView, R.id.tvRecipientLine);
                                                                    if (tvRecipientLine != null) {
                                                                      i = R.id.tvRecipientNumber;
                                                                      AppCompatTextView tvRecipientNumber = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tvRecipientNumber);
                                                                      if (tvRecipientNumber != null) {
                                                                        i = R.id.tvRecipientSMS;
                                                                        AppCompatTextView tvRecipientSMS = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tvRecipientSMS);
                                                                        // Reached only when all lookups have succeeded. This
                                                                        // is the single successful exit, and the
                                                                        // ConstraintLayout cast of rootView happens here.
                                                                        if (tvRecipientSMS != null)
                                                                          return new ItemRecipientHistoryAddressV2Binding((ConstraintLayout) rootView, btnChangeDest, btnRecipientInfo, imageGift, imageGiftEdit, ivRecipientBulky, ivRecipientCod, ivRecipientD2D, ivRecipientFlat, ivRecipientFloor, ivRecipientKL, ivRecipientSMS, layRecipientBulky, layRecipientCod, layRecipientD2D, layRecipientFloor, layRecipientInfo, layRecipientKL, layRecipientSMS, layRecipientStart, layoutDropOffs, llAddressWrapper, llGift, llgroupkl, textNameGift, tvAddressNameRecipient, tvAddressRecipient, tvRecipientBackground, tvRecipientBulky, tvRecipientCod, tvRecipientD2D, tvRecipientFloor, tvRecipientKL, tvRecipientLine, tvRecipientNumber, tvRecipientSMS);
                                                                      }
                                                                    }
                                                                  }
                                                                }
                                                              }
                                                            }
                                                          }
                                                        }
                                                      }
                                                    }
                                                  }
                                                }
                                              }
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Example: if layRecipientInfo is absent, i was set to R.id.layRecipientInfo just before its
    // lookup and every enclosing if is skipped. getResourceName then turns that int into the full
    // resource name for the message, and it throws Resources.NotFoundException if rootView's
    // resources do not know the id.
    String str = rootView.getResources().getResourceName(i);
    // Throwing rather than returning null means callers never receive a partly bound item.
    throw new NullPointerException("Missing required view with ID: ".concat(str));
  }

  /**
   * Inflates with attachToRoot false, so the item's own root is returned while the parent's layout
   * params are still generated. It then attaches manually only when asked. parent may be null only
   * when attachToParent is false, since addView is called on it.
   */
  public static ItemRecipientHistoryAddressV2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.item_recipient_history_address_v2, parent, false);
    if (attachToParent)
      parent.addView(view); 
    // bind receives the freshly inflated item root, not the parent.
    return bind(view);
  }

  /**
   * Returns the same ConstraintLayout that passed through bind, narrowing the View return type of
   * ViewBinding.getRoot.
   */
  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }
}
