/*
 * Builds the navigation requests that lead away from the PAD home screen, for the AndroidX
 * Navigation component. Static factories return NavDirections objects, and each one pairs a single
 * action resource id with a Bundle of arguments. A caller takes an action from a factory, may
 * chain its setters to fill a private HashMap, and then passes it to a NavController, which reads
 * getActionId and getArguments. getArguments copies each known key from the map into a new Bundle
 * and writes a default for keys never set. equals, hashCode and toString read the same map through
 * the typed getters, so every key must be handled the same way in all of them.
 */
package xyz.be.delivery.ui.revampv2.home;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import xyz.be.customer.R;
import xyz.be.model.DeliveryRequest;
import xyz.be.model.promotion.SavePromotion;

/**
 * Abstract so it cannot be created; it only holds static factories and the nested direction types
 * they return.
 */
public abstract class PadHomeV2ScreenDirections {
  /**
   * Returns a new object each time with an empty argument map, so discoverBenefits reaches the
   * destination as its default of false.
   */
  public static ActionPadHomeV2ScreenToIntroFragment toIntroFragment() {
    return new ActionPadHomeV2ScreenToIntroFragment();
  }

  /**
   * ActionOnlyNavDirections carries only the action id and an empty Bundle, because this
   * destination takes no arguments here.
   */
  public static NavDirections toShopClub() {
    return new ActionOnlyNavDirections(R.id.action_padHomeV2Screen_to_shopClubFragment);
  }

  /**
   * Same pattern as toShopClub: there are no arguments, only the action id, which is looked up
   * from the generated R class.
   */
  public static NavDirections toSellerClubCreate() {
    return new ActionOnlyNavDirections(R.id.action_padHomeV2Fragment_to_sellerClubCreateFragment);
  }

  /**
   * title is the only value this factory needs; every other argument is optional and set through
   * the setters of the returned object before it is passed to navigate.
   */
  public static ActionPadHomeV2FragmentToMainFragment toMainFragment(
      @Nullable String title) {
    return new ActionPadHomeV2FragmentToMainFragment(title);
  }

  @NonNull
  public static ActionPadHomeV2FragmentToMainFragment actionPadHomeV2FragmentToMainFragment(
      @Nullable String title) {
    return toMainFragment(title);
  }

  /**
   * The returned object starts empty; chain its setters to supply the error and sender strings,
   * because getArguments fills any unset key with a default.
   */
  public static ActionPadHomeV2FragmentToDeliFormDetail toDeliFormDetail() {
    return new ActionPadHomeV2FragmentToDeliFormDetail();
  }

  /**
   * Starts with no values. No setters are declared on the returned type, so getArguments writes a
   * default for every one of its keys.
   */
  public static ActionPadHomeV2FragmentToDeliFormList toDeliFormList() {
    return new ActionPadHomeV2FragmentToDeliFormList();
  }

  /**
   * Direction to the intro screen with a single optional boolean argument, discoverBenefits.
   */
  public static class ActionPadHomeV2ScreenToIntroFragment implements NavDirections {
    /**
     * Raw map from argument key to boxed value. The key strings must match those in getArguments,
     * the getters and equals exactly, or a set value is silently ignored.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private so instances come only from PadHomeV2ScreenDirections.toIntroFragment.
     */
    private ActionPadHomeV2ScreenToIntroFragment() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A new Bundle is built on every call, so changes a caller makes to it never flow back into
      // the map.
      Bundle __result = new Bundle();
      // Present key: the stored Boolean is unboxed and copied. Absent key: false is written, so
      // the destination always finds discoverBenefits.
      if (arguments.containsKey("discoverBenefits")) {
        boolean discoverBenefits = (boolean) arguments.get("discoverBenefits");
        __result.putBoolean("discoverBenefits", discoverBenefits);
      } else {
        __result.putBoolean("discoverBenefits", false);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Fixed per class; equals and hashCode also fold it in so that directions of different types
      // never compare as equal through their ids.
      return R.id.action_padHomeV2Screen_to_introFragment;
    }

    @SuppressWarnings("unchecked")
    public boolean isDiscoverBenefits() {
      return arguments.containsKey("discoverBenefits") ? (boolean) arguments.get("discoverBenefits") : false;
    }

    @Override
    public boolean equals(Object object) {
      // Identity short-circuit first, then an exact class match; subclasses are never equal to
      // this type.
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPadHomeV2ScreenToIntroFragment that = (ActionPadHomeV2ScreenToIntroFragment) object;
      // Key presence is compared before the value, so an explicitly set false and an absent key
      // are treated as different.
      if (arguments.containsKey("discoverBenefits") != that.arguments.containsKey("discoverBenefits")) {
        return false;
      }
      if (isDiscoverBenefits() != that.isDiscoverBenefits()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Standard 31-multiplier fold, starting at 1. Example: discoverBenefits true with action id
      // A gives (31*1+1)*31+A = 992+A.
      int result = 1;
      result = 31 * result + (isDiscoverBenefits() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Includes the action id and each argument by key name, for logging and debugging.
      return "ActionPadHomeV2ScreenToIntroFragment(actionId=" + getActionId() + "){"
          + "discoverBenefits=" + isDiscoverBenefits()
          + "}";
    }
  }

  /**
   * Direction to the main screen, carrying a title plus optional order, service, promotion and
   * address arguments.
   */
  public static class ActionPadHomeV2FragmentToMainFragment implements NavDirections {
    /**
     * Holds only the keys that were set. title is always present because the constructor stores
     * it, even when it is null.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionPadHomeV2FragmentToMainFragment(@Nullable String title) {
      arguments.put("title", title);
    }

    @SuppressWarnings({"unchecked", "GetterOnBuilder"})
    public ActionPadHomeV2FragmentToMainFragment setOrderId(int orderId) {
      arguments.put("order_id", orderId);
      return this;
    }

    @SuppressWarnings({"unchecked", "GetterOnBuilder"})
    public ActionPadHomeV2FragmentToMainFragment setReOrderHistory(boolean reOrderHistory) {
      arguments.put("re_order_history", reOrderHistory);
      return this;
    }

    @SuppressWarnings({"unchecked", "GetterOnBuilder"})
    public ActionPadHomeV2FragmentToMainFragment setForceManualService(boolean forceManualService) {
      arguments.put("force_manual_service", forceManualService);
      return this;
    }

    @SuppressWarnings({"unchecked", "GetterOnBuilder"})
    public ActionPadHomeV2FragmentToMainFragment setServiceType(int serviceType) {
      arguments.put("service_type", serviceType);
      return this;
    }

    @SuppressWarnings({"unchecked", "GetterOnBuilder"})
    public ActionPadHomeV2FragmentToMainFragment setPromoCouponPad(
        @Nullable SavePromotion promoCouponPad) {
      arguments.put("promo_coupon_pad", promoCouponPad);
      return this;
    }

    @SuppressWarnings({"unchecked", "GetterOnBuilder"})
    public ActionPadHomeV2FragmentToMainFragment setPickUp(@Nullable DeliveryRequest pickUp) {
      arguments.put("pick_up", pickUp);
      return this;
    }

    @SuppressWarnings({"unchecked", "GetterOnBuilder"})
    public ActionPadHomeV2FragmentToMainFragment setDropOff(@Nullable DeliveryRequest dropOff) {
      arguments.put("drop_off", dropOff);
      return this;
    }

    @SuppressWarnings({"unchecked", "GetterOnBuilder"})
    public ActionPadHomeV2FragmentToMainFragment setOpenSearchSuggestion(
        boolean openSearchSuggestion) {
      arguments.put("open_search_suggestion", openSearchSuggestion);
      return this;
    }

    @SuppressWarnings({"unchecked", "GetterOnBuilder"})
    public ActionPadHomeV2FragmentToMainFragment setDraftOrderCode(
        @Nullable String draftOrderCode) {
      arguments.put("draft_order_code", draftOrderCode);
      return this;
    }

    @SuppressWarnings({"unchecked", "GetterOnBuilder"})
    public ActionPadHomeV2FragmentToMainFragment setReturnId(int returnId) {
      arguments.put("return_id", returnId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Walks every argument key in a fixed order and writes each one into a new Bundle, using the
      // stored value or a per-key default.
      Bundle __result = new Bundle();
      // Written only when the key is present. The constructor always adds it, so in practice this
      // branch always runs.
      if (arguments.containsKey("title")) {
        String title = (String) arguments.get("title");
        __result.putString("title", title);
      }
      // An absent order_id is written as -1, unlike the other int keys, which default to 0.
      if (arguments.containsKey("order_id")) {
        int orderId = (int) arguments.get("order_id");
        __result.putInt("order_id", orderId);
      } else {
        __result.putInt("order_id", -1);
      }
      if (arguments.containsKey("re_order_history")) {
        boolean reOrderHistory = (boolean) arguments.get("re_order_history");
        __result.putBoolean("re_order_history", reOrderHistory);
      } else {
        __result.putBoolean("re_order_history", false);
      }
      if (arguments.containsKey("force_manual_service")) {
        boolean forceManualService = (boolean) arguments.get("force_manual_service");
        __result.putBoolean("force_manual_service", forceManualService);
      } else {
        __result.putBoolean("force_manual_service", false);
      }
      if (arguments.containsKey("service_type")) {
        int serviceType = (int) arguments.get("service_type");
        __result.putInt("service_type", serviceType);
      } else {
        __result.putInt("service_type", 0);
      }
      // For object arguments, the type decides the transport: Parcelable types go through
      // putParcelable, Serializable types through putSerializable, and any other type throws.
      if (arguments.containsKey("promo_coupon_pad")) {
        SavePromotion promoCouponPad = (SavePromotion) arguments.get("promo_coupon_pad");
        // A null value also takes the parcelable path; Parcelable.class.cast(null) returns null,
        // so a null entry is stored whatever the type.
        if (Parcelable.class.isAssignableFrom(SavePromotion.class) || promoCouponPad == null) {
          __result.putParcelable("promo_coupon_pad", Parcelable.class.cast(promoCouponPad));
        } else if (Serializable.class.isAssignableFrom(SavePromotion.class)) {
          __result.putSerializable("promo_coupon_pad", Serializable.class.cast(promoCouponPad));
        } else {
          // Reached only when a non-null value's declared type implements neither interface. This
          // is a runtime check on the class, made each time getArguments runs.
          throw new UnsupportedOperationException(SavePromotion.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // An unset key still gets a null entry, so the destination finds the key present with a
        // null value.
        __result.putSerializable("promo_coupon_pad", null);
      }
      if (arguments.containsKey("pick_up")) {
        DeliveryRequest pickUp = (DeliveryRequest) arguments.get("pick_up");
        // Same three-way choice as promo_coupon_pad. The check is on the DeliveryRequest class, so
        // the branch taken is the same for every non-null value.
        if (Parcelable.class.isAssignableFrom(DeliveryRequest.class) || pickUp == null) {
          __result.putParcelable("pick_up", Parcelable.class.cast(pickUp));
        } else if (Serializable.class.isAssignableFrom(DeliveryRequest.class)) {
          __result.putSerializable("pick_up", Serializable.class.cast(pickUp));
        } else {
          throw new UnsupportedOperationException(DeliveryRequest.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        __result.putSerializable("pick_up", null);
      }
      if (arguments.containsKey("drop_off")) {
        DeliveryRequest dropOff = (DeliveryRequest) arguments.get("drop_off");
        // Identical handling to pick_up under its own key; a null dropOff is written through
        // putParcelable as null.
        if (Parcelable.class.isAssignableFrom(DeliveryRequest.class) || dropOff == null) {
          __result.putParcelable("drop_off", Parcelable.class.cast(dropOff));
        } else if (Serializable.class.isAssignableFrom(DeliveryRequest.class)) {
          __result.putSerializable("drop_off", Serializable.class.cast(dropOff));
        } else {
          throw new UnsupportedOperationException(DeliveryRequest.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        __result.putSerializable("drop_off", null);
      }
      // Boolean flag; the key is copied when set, and false is written when absent.
      if (arguments.containsKey("open_search_suggestion")) {
        boolean openSearchSuggestion = (boolean) arguments.get("open_search_suggestion");
        __result.putBoolean("open_search_suggestion", openSearchSuggestion);
      } else {
        __result.putBoolean("open_search_suggestion", false);
      }
      // When set, the stored string, possibly null, is copied. When unset, the default string is
      // written instead of null.
      if (arguments.containsKey("draft_order_code")) {
        String draftOrderCode = (String) arguments.get("draft_order_code");
        __result.putString("draft_order_code", draftOrderCode);
      } else {
        __result.putString("draft_order_code", "");
      }
      // Absent return_id is written as 0.
      if (arguments.containsKey("return_id")) {
        int returnId = (int) arguments.get("return_id");
        __result.putInt("return_id", returnId);
      } else {
        __result.putInt("return_id", 0);
      }
      // deli_form_id is read from the map like the other keys, but no setter on this class puts it
      // there, so 0 is written.
      if (arguments.containsKey("deli_form_id")) {
        int deliFormId = (int) arguments.get("deli_form_id");
        __result.putInt("deli_form_id", deliFormId);
      } else {
        __result.putInt("deli_form_id", 0);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Action id that NavController uses to pick the destination; it is also compared in equals
      // and folded into hashCode.
      return R.id.action_padHomeV2Fragment_to_mainFragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getTitle() {
      // Returns the stored title, which may be null; the key itself always exists because of the
      // constructor.
      return (String) arguments.get("title");
    }

    @SuppressWarnings("unchecked")
    public int getOrderId() {
      // Unboxes the map entry, or returns the same -1 default that getArguments writes.
      return arguments.containsKey("order_id") ? (int) arguments.get("order_id") : -1;
    }

    @SuppressWarnings("unchecked")
    public boolean isReOrderHistory() {
      return (boolean) arguments.get("re_order_history");
    }

    @SuppressWarnings("unchecked")
    public boolean isForceManualService() {
      return (boolean) arguments.get("force_manual_service");
    }

    @SuppressWarnings("unchecked")
    public int getServiceType() {
      return (int) arguments.get("service_type");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public SavePromotion getPromoCouponPad() {
      // Returns the object as stored, without the Parcelable or Serializable conversion that
      // getArguments performs.
      return (SavePromotion) arguments.get("promo_coupon_pad");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public DeliveryRequest getPickUp() {
      return (DeliveryRequest) arguments.get("pick_up");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public DeliveryRequest getDropOff() {
      return (DeliveryRequest) arguments.get("drop_off");
    }

    @SuppressWarnings("unchecked")
    public boolean isOpenSearchSuggestion() {
      return (boolean) arguments.get("open_search_suggestion");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getDraftOrderCode() {
      return (String) arguments.get("draft_order_code");
    }

    @SuppressWarnings("unchecked")
    public int getReturnId() {
      return (int) arguments.get("return_id");
    }

    @SuppressWarnings("unchecked")
    public int getDeliFormId() {
      // Reads deli_form_id from the map; no setter in this class writes that key.
      return arguments.containsKey("deli_form_id") ? (int) arguments.get("deli_form_id") : 0;
    }

    @Override
    public boolean equals(Object object) {
      // Same structure as the other equals methods: for each key, presence is compared first, then
      // the value, and the action id last.
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPadHomeV2FragmentToMainFragment that = (ActionPadHomeV2FragmentToMainFragment) object;
      if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
        return false;
      }
      // Null-safe string comparison: two null titles match, while a null title and a non-null one
      // do not.
      if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
        return false;
      }
      if (arguments.containsKey("order_id") != that.arguments.containsKey("order_id")) {
        return false;
      }
      if (getOrderId() != that.getOrderId()) {
        return false;
      }
      if (arguments.containsKey("re_order_history") != that.arguments.containsKey("re_order_history")) {
        return false;
      }
      if (isReOrderHistory() != that.isReOrderHistory()) {
        return false;
      }
      if (arguments.containsKey("force_manual_service") != that.arguments.containsKey("force_manual_service")) {
        return false;
      }
      if (isForceManualService() != that.isForceManualService()) {
        return false;
      }
      if (arguments.containsKey("service_type") != that.arguments.containsKey("service_type")) {
        return false;
      }
      if (getServiceType() != that.getServiceType()) {
        return false;
      }
      if (arguments.containsKey("promo_coupon_pad") != that.arguments.containsKey("promo_coupon_pad")) {
        return false;
      }
      // Object arguments are compared with their own equals, so equality depends on how
      // SavePromotion and DeliveryRequest define it.
      if (getPromoCouponPad() != null ? !getPromoCouponPad().equals(that.getPromoCouponPad()) : that.getPromoCouponPad() != null) {
        return false;
      }
      if (arguments.containsKey("pick_up") != that.arguments.containsKey("pick_up")) {
        return false;
      }
      if (getPickUp() != null ? !getPickUp().equals(that.getPickUp()) : that.getPickUp() != null) {
        return false;
      }
      if (arguments.containsKey("drop_off") != that.arguments.containsKey("drop_off")) {
        return false;
      }
      if (getDropOff() != null ? !getDropOff().equals(that.getDropOff()) : that.getDropOff() != null) {
        return false;
      }
      if (arguments.containsKey("open_search_suggestion") != that.arguments.containsKey("open_search_suggestion")) {
        return false;
      }
      if (isOpenSearchSuggestion() != that.isOpenSearchSuggestion()) {
        return false;
      }
      if (arguments.containsKey("draft_order_code") != that.arguments.containsKey("draft_order_code")) {
        return false;
      }
      if (getDraftOrderCode() != null ? !getDraftOrderCode().equals(that.getDraftOrderCode()) : that.getDraftOrderCode() != null) {
        return false;
      }
      if (arguments.containsKey("return_id") != that.arguments.containsKey("return_id")) {
        return false;
      }
      if (getReturnId() != that.getReturnId()) {
        return false;
      }
      if (arguments.containsKey("deli_form_id") != that.arguments.containsKey("deli_form_id")) {
        return false;
      }
      if (getDeliFormId() != that.getDeliFormId()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds every argument in the same order as equals, plus the action id. Null objects
      // contribute 0 and booleans contribute 1 or 0.
      int result = 1;
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      result = 31 * result + getOrderId();
      result = 31 * result + (isReOrderHistory() ? 1 : 0);
      result = 31 * result + (isForceManualService() ? 1 : 0);
      result = 31 * result + getServiceType();
      result = 31 * result + (getPromoCouponPad() != null ? getPromoCouponPad().hashCode() : 0);
      result = 31 * result + (getPickUp() != null ? getPickUp().hashCode() : 0);
      result = 31 * result + (getDropOff() != null ? getDropOff().hashCode() : 0);
      result = 31 * result + (isOpenSearchSuggestion() ? 1 : 0);
      result = 31 * result + (getDraftOrderCode() != null ? getDraftOrderCode().hashCode() : 0);
      result = 31 * result + getReturnId();
      result = 31 * result + getDeliFormId();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Lists all twelve arguments through their getters, in the same order that hashCode uses.
      return "ActionPadHomeV2FragmentToMainFragment(actionId=" + getActionId() + "){"
          + "title=" + getTitle()
          + ", orderId=" + getOrderId()
          + ", reOrderHistory=" + isReOrderHistory()
          + ", forceManualService=" + isForceManualService()
          + ", serviceType=" + getServiceType()
          + ", promoCouponPad=" + getPromoCouponPad()
          + ", pickUp=" + getPickUp()
          + ", dropOff=" + getDropOff()
          + ", openSearchSuggestion=" + isOpenSearchSuggestion()
          + ", draftOrderCode=" + getDraftOrderCode()
          + ", returnId=" + getReturnId()
          + ", deliFormId=" + getDeliFormId()
          + "}";
    }
  }

  /**
   * Direction to the delivery form detail screen, with seven string arguments and one int form_id.
   */
  public static class ActionPadHomeV2FragmentToDeliFormDetail implements NavDirections {
    /**
     * Map of the string arguments set through the setters below; form_id is only ever read from
     * it.
     */
    private final HashMap arguments = new HashMap();

    private ActionPadHomeV2FragmentToDeliFormDetail() {
    }

    @SuppressWarnings({"unchecked", "GetterOnBuilder"})
    public ActionPadHomeV2FragmentToDeliFormDetail setImgError(@NonNull String imgError) {
      if (imgError == null) {
        throw new IllegalArgumentException("Argument \"imgError\" is marked as non-null but was passed a null value.");
      }
      arguments.put("imgError", imgError);
      return this;
    }

    @SuppressWarnings({"unchecked", "GetterOnBuilder"})
    public ActionPadHomeV2FragmentToDeliFormDetail setTitleError(@NonNull String titleError) {
      if (titleError == null) {
        throw new IllegalArgumentException("Argument \"titleError\" is marked as non-null but was passed a null value.");
      }
      arguments.put("titleError", titleError);
      return this;
    }

    @SuppressWarnings({"unchecked", "GetterOnBuilder"})
    public ActionPadHomeV2FragmentToDeliFormDetail setMsgError(@NonNull String msgError) {
      if (msgError == null) {
        throw new IllegalArgumentException("Argument \"msgError\" is marked as non-null but was passed a null value.");
      }
      arguments.put("msgError", msgError);
      return this;
    }

    @SuppressWarnings({"unchecked", "GetterOnBuilder"})
    public ActionPadHomeV2FragmentToDeliFormDetail setDeliFormAfsk(@NonNull String deliFormAfsk) {
      if (deliFormAfsk == null) {
        throw new IllegalArgumentException("Argument \"deliFormAfsk\" is marked as non-null but was passed a null value.");
      }
      arguments.put("deliFormAfsk", deliFormAfsk);
      return this;
    }

    @SuppressWarnings({"unchecked", "GetterOnBuilder"})
    public ActionPadHomeV2FragmentToDeliFormDetail setDeliFormSenderTitle(
        @NonNull String deliFormSenderTitle) {
      if (deliFormSenderTitle == null) {
        throw new IllegalArgumentException("Argument \"deliFormSenderTitle\" is marked as non-null but was passed a null value.");
      }
      arguments.put("deliFormSenderTitle", deliFormSenderTitle);
      return this;
    }

    @SuppressWarnings({"unchecked", "GetterOnBuilder"})
    public ActionPadHomeV2FragmentToDeliFormDetail setDeliFormSenderDesc(
        @NonNull String deliFormSenderDesc) {
      if (deliFormSenderDesc == null) {
        throw new IllegalArgumentException("Argument \"deliFormSenderDesc\" is marked as non-null but was passed a null value.");
      }
      arguments.put("deliFormSenderDesc", deliFormSenderDesc);
      return this;
    }

    @SuppressWarnings({"unchecked", "GetterOnBuilder"})
    public ActionPadHomeV2FragmentToDeliFormDetail setDeliFormSenderImage(
        @NonNull String deliFormSenderImage) {
      if (deliFormSenderImage == null) {
        throw new IllegalArgumentException("Argument \"deliFormSenderImage\" is marked as non-null but was passed a null value.");
      }
      arguments.put("deliFormSenderImage", deliFormSenderImage);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Each string key gets either its stored value or a default string, so no key is ever
      // missing from the result.
      Bundle __result = new Bundle();
      // The setters refuse null, so a present string key always carries a non-null value here.
      if (arguments.containsKey("imgError")) {
        String imgError = (String) arguments.get("imgError");
        __result.putString("imgError", imgError);
      } else {
        __result.putString("imgError", "");
      }
      if (arguments.containsKey("titleError")) {
        String titleError = (String) arguments.get("titleError");
        __result.putString("titleError", titleError);
      } else {
        __result.putString("titleError", "");
      }
      if (arguments.containsKey("msgError")) {
        String msgError = (String) arguments.get("msgError");
        __result.putString("msgError", msgError);
      } else {
        __result.putString("msgError", "");
      }
      if (arguments.containsKey("deliFormAfsk")) {
        String deliFormAfsk = (String) arguments.get("deliFormAfsk");
        __result.putString("deliFormAfsk", deliFormAfsk);
      } else {
        __result.putString("deliFormAfsk", "");
      }
      if (arguments.containsKey("deliFormSenderTitle")) {
        String deliFormSenderTitle = (String) arguments.get("deliFormSenderTitle");
        __result.putString("deliFormSenderTitle", deliFormSenderTitle);
      } else {
        __result.putString("deliFormSenderTitle", "");
      }
      if (arguments.containsKey("deliFormSenderDesc")) {
        String deliFormSenderDesc = (String) arguments.get("deliFormSenderDesc");
        __result.putString("deliFormSenderDesc", deliFormSenderDesc);
      } else {
        __result.putString("deliFormSenderDesc", "");
      }
      if (arguments.containsKey("deliFormSenderImage")) {
        String deliFormSenderImage = (String) arguments.get("deliFormSenderImage");
        __result.putString("deliFormSenderImage", deliFormSenderImage);
      } else {
        __result.putString("deliFormSenderImage", "");
      }
      // form_id is read when present, but this class declares no setter for it, so the 0 default
      // is written.
      if (arguments.containsKey("form_id")) {
        int formId = (int) arguments.get("form_id");
        __result.putInt("form_id", formId);
      } else {
        __result.putInt("form_id", 0);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_padHomeV2Fragment_to_deli_form_detail;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getImgError() {
      return (String) arguments.get("imgError");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTitleError() {
      return (String) arguments.get("titleError");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getMsgError() {
      return (String) arguments.get("msgError");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDeliFormAfsk() {
      return (String) arguments.get("deliFormAfsk");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDeliFormSenderTitle() {
      return (String) arguments.get("deliFormSenderTitle");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDeliFormSenderDesc() {
      return (String) arguments.get("deliFormSenderDesc");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDeliFormSenderImage() {
      return (String) arguments.get("deliFormSenderImage");
    }

    @SuppressWarnings("unchecked")
    public int getFormId() {
      return arguments.containsKey("form_id") ? (int) arguments.get("form_id") : 0;
    }

    @Override
    public boolean equals(Object object) {
      // Compares each string key by presence and then by value, then form_id, then the action id.
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPadHomeV2FragmentToDeliFormDetail that = (ActionPadHomeV2FragmentToDeliFormDetail) object;
      if (arguments.containsKey("imgError") != that.arguments.containsKey("imgError")) {
        return false;
      }
      if (getImgError() != null ? !getImgError().equals(that.getImgError()) : that.getImgError() != null) {
        return false;
      }
      if (arguments.containsKey("titleError") != that.arguments.containsKey("titleError")) {
        return false;
      }
      if (getTitleError() != null ? !getTitleError().equals(that.getTitleError()) : that.getTitleError() != null) {
        return false;
      }
      if (arguments.containsKey("msgError") != that.arguments.containsKey("msgError")) {
        return false;
      }
      if (getMsgError() != null ? !getMsgError().equals(that.getMsgError()) : that.getMsgError() != null) {
        return false;
      }
      if (arguments.containsKey("deliFormAfsk") != that.arguments.containsKey("deliFormAfsk")) {
        return false;
      }
      if (getDeliFormAfsk() != null ? !getDeliFormAfsk().equals(that.getDeliFormAfsk()) : that.getDeliFormAfsk() != null) {
        return false;
      }
      if (arguments.containsKey("deliFormSenderTitle") != that.arguments.containsKey("deliFormSenderTitle")) {
        return false;
      }
      if (getDeliFormSenderTitle() != null ? !getDeliFormSenderTitle().equals(that.getDeliFormSenderTitle()) : that.getDeliFormSenderTitle() != null) {
        return false;
      }
      if (arguments.containsKey("deliFormSenderDesc") != that.arguments.containsKey("deliFormSenderDesc")) {
        return false;
      }
      if (getDeliFormSenderDesc() != null ? !getDeliFormSenderDesc().equals(that.getDeliFormSenderDesc()) : that.getDeliFormSenderDesc() != null) {
        return false;
      }
      if (arguments.containsKey("deliFormSenderImage") != that.arguments.containsKey("deliFormSenderImage")) {
        return false;
      }
      if (getDeliFormSenderImage() != null ? !getDeliFormSenderImage().equals(that.getDeliFormSenderImage()) : that.getDeliFormSenderImage() != null) {
        return false;
      }
      if (arguments.containsKey("form_id") != that.arguments.containsKey("form_id")) {
        return false;
      }
      if (getFormId() != that.getFormId()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Same 31-multiplier fold over the seven strings, form_id and the action id, in the same
      // order as equals.
      int result = 1;
      result = 31 * result + (getImgError() != null ? getImgError().hashCode() : 0);
      result = 31 * result + (getTitleError() != null ? getTitleError().hashCode() : 0);
      result = 31 * result + (getMsgError() != null ? getMsgError().hashCode() : 0);
      result = 31 * result + (getDeliFormAfsk() != null ? getDeliFormAfsk().hashCode() : 0);
      result = 31 * result + (getDeliFormSenderTitle() != null ? getDeliFormSenderTitle().hashCode() : 0);
      result = 31 * result + (getDeliFormSenderDesc() != null ? getDeliFormSenderDesc().hashCode() : 0);
      result = 31 * result + (getDeliFormSenderImage() != null ? getDeliFormSenderImage().hashCode() : 0);
      result = 31 * result + getFormId();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the action id and all eight arguments through their getters.
      return "ActionPadHomeV2FragmentToDeliFormDetail(actionId=" + getActionId() + "){"
          + "imgError=" + getImgError()
          + ", titleError=" + getTitleError()
          + ", msgError=" + getMsgError()
          + ", deliFormAfsk=" + getDeliFormAfsk()
          + ", deliFormSenderTitle=" + getDeliFormSenderTitle()
          + ", deliFormSenderDesc=" + getDeliFormSenderDesc()
          + ", deliFormSenderImage=" + getDeliFormSenderImage()
          + ", formId=" + getFormId()
          + "}";
    }
  }

  /**
   * Direction to the delivery form list screen, with one int and two string arguments and no
   * setters.
   */
  public static class ActionPadHomeV2FragmentToDeliFormList implements NavDirections {
    /**
     * Read by every method below, but no method in this class writes to it.
     */
    private final HashMap arguments = new HashMap();

    private ActionPadHomeV2FragmentToDeliFormList() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // With an empty map, each key falls to its default: sender_update becomes 0, and linkCreate
      // and contentCreate get the default string.
      Bundle __result = new Bundle();
      if (arguments.containsKey("sender_update")) {
        int senderUpdate = (int) arguments.get("sender_update");
        __result.putInt("sender_update", senderUpdate);
      } else {
        __result.putInt("sender_update", 0);
      }
      if (arguments.containsKey("linkCreate")) {
        String linkCreate = (String) arguments.get("linkCreate");
        __result.putString("linkCreate", linkCreate);
      } else {
        __result.putString("linkCreate", "");
      }
      if (arguments.containsKey("contentCreate")) {
        String contentCreate = (String) arguments.get("contentCreate");
        __result.putString("contentCreate", contentCreate);
      } else {
        __result.putString("contentCreate", "");
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Action id for the list destination; it is included in equals and hashCode.
      return R.id.action_padHomeV2Fragment_to_deli_form_list;
    }

    @SuppressWarnings("unchecked")
    public int getSenderUpdate() {
      return arguments.containsKey("sender_update") ? (int) arguments.get("sender_update") : 0;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getLinkCreate() {
      return (String) arguments.get("linkCreate");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getContentCreate() {
      return (String) arguments.get("contentCreate");
    }

    @Override
    public boolean equals(Object object) {
      // Compares sender_update, linkCreate and contentCreate by presence and value, then the
      // action id.
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPadHomeV2FragmentToDeliFormList that = (ActionPadHomeV2FragmentToDeliFormList) object;
      if (arguments.containsKey("sender_update") != that.arguments.containsKey("sender_update")) {
        return false;
      }
      if (getSenderUpdate() != that.getSenderUpdate()) {
        return false;
      }
      if (arguments.containsKey("linkCreate") != that.arguments.containsKey("linkCreate")) {
        return false;
      }
      if (getLinkCreate() != null ? !getLinkCreate().equals(that.getLinkCreate()) : that.getLinkCreate() != null) {
        return false;
      }
      if (arguments.containsKey("contentCreate") != that.arguments.containsKey("contentCreate")) {
        return false;
      }
      if (getContentCreate() != null ? !getContentCreate().equals(that.getContentCreate()) : that.getContentCreate() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds sender_update, both strings (null counts as 0) and the action id, in the same order
      // as equals.
      int result = 1;
      result = 31 * result + getSenderUpdate();
      result = 31 * result + (getLinkCreate() != null ? getLinkCreate().hashCode() : 0);
      result = 31 * result + (getContentCreate() != null ? getContentCreate().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the action id and the three arguments, read through their getters.
      return "ActionPadHomeV2FragmentToDeliFormList(actionId=" + getActionId() + "){"
          + "senderUpdate=" + getSenderUpdate()
          + ", linkCreate=" + getLinkCreate()
          + ", contentCreate=" + getContentCreate()
          + "}";
    }
  }
}
