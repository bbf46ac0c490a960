/*
 * Builds the navigation requests that leave the shop club screen. One goes to the main screen with
 * a required title and many optional order, service and location arguments, and one goes to
 * location search with an optional session id. Each request starts from a static factory, collects
 * chained setter values in a private map, and turns them into a Bundle only when the navigation
 * library calls getArguments, substituting a fixed default for each key that was never set.
 * equals, hashCode and toString read the same map through the getters, so they see the values as
 * set rather than the Bundle defaults.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import xyz.be.customer.R;
import xyz.be.model.DeliveryRequest;
import xyz.be.model.promotion.SavePromotion;

public abstract class ShopClubFragmentDirections {

  /**
   * Takes no parameters because every argument of this action is optional; callers chain
   * setSessionId on the result.
   */
  @NonNull
  public static ActionShopClubFragmentToLocationSearchFragment actionShopClubFragmentToLocationSearchFragment(
      ) {
    return new ActionShopClubFragmentToLocationSearchFragment();
  }

  /**
   * The title is the only required argument of this action, so it is passed here and stored before
   * any setter can run.
   */
  @NonNull
  public static ActionShopClubFragmentToMainFragment actionShopClubFragmentToMainFragment(
      @NonNull String title) {
    return new ActionShopClubFragmentToMainFragment(title);
  }

  public static class ActionShopClubFragmentToMainFragment implements NavDirections {
    /**
     * Contains only keys written by the constructor or a setter; getArguments and equals treat a
     * missing key differently from a key holding a default-looking value.
     */
    private final HashMap argumentMap = new HashMap();

    /**
     * Storing the title here means the title key is always present, which is why getArguments has
     * no default branch for it.
     */
    private ActionShopClubFragmentToMainFragment(@NonNull String title) {
      argumentMap.put("title", title);
    }

    @NonNull
    public ActionShopClubFragmentToMainFragment setOrderId(int orderId) {
      argumentMap.put("order_id", orderId);
      return this;
    }

    @NonNull
    public ActionShopClubFragmentToMainFragment setReOrderHistory(boolean reOrderHistory) {
      argumentMap.put("re_order_history", reOrderHistory);
      return this;
    }

    @NonNull
    public ActionShopClubFragmentToMainFragment setForceManualService(boolean forceManualService) {
      argumentMap.put("force_manual_service", forceManualService);
      return this;
    }

    @NonNull
    public ActionShopClubFragmentToMainFragment setServiceType(int serviceType) {
      argumentMap.put("service_type", serviceType);
      return this;
    }

    @NonNull
    public ActionShopClubFragmentToMainFragment setPromoCouponPad(
        @Nullable SavePromotion promoCouponPad) {
      argumentMap.put("promo_coupon_pad", promoCouponPad);
      return this;
    }

    @NonNull
    public ActionShopClubFragmentToMainFragment setPickUp(@Nullable DeliveryRequest pickUp) {
      argumentMap.put("pick_up", pickUp);
      return this;
    }

    @NonNull
    public ActionShopClubFragmentToMainFragment setDropOff(@Nullable DeliveryRequest dropOff) {
      argumentMap.put("drop_off", dropOff);
      return this;
    }

    @NonNull
    public ActionShopClubFragmentToMainFragment setOpenSearchSuggestion(
        boolean openSearchSuggestion) {
      argumentMap.put("open_search_suggestion", openSearchSuggestion);
      return this;
    }

    /**
     * When this is never called, getArguments fills draft_order_code with an empty string, so the
     * destination still receives a non-null string.
     */
    @NonNull
    public ActionShopClubFragmentToMainFragment setDraftOrderCode(
        @NonNull String draftOrderCode) {
      argumentMap.put("draft_order_code", draftOrderCode);
      return this;
    }

    @NonNull
    public ActionShopClubFragmentToMainFragment setReturnId(int returnId) {
      argumentMap.put("return_id", returnId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      // The constructor always puts title, so no fallback is needed and the title is copied as
      // given.
      if (argumentMap.containsKey("title")) {
        String title = (String) argumentMap.get("title");
        __outArguments.putString("title", title);
      }
      // The unset default here is -1, unlike the 0 used for service_type and return_id, so a
      // destination reading order_id gets -1 when setOrderId was never called.
      if (argumentMap.containsKey("order_id")) {
        int orderId = (int) argumentMap.get("order_id");
        __outArguments.putInt("order_id", orderId);
      } else {
        __outArguments.putInt("order_id", -1);
      }
      if (argumentMap.containsKey("re_order_history")) {
        boolean reOrderHistory = (boolean) argumentMap.get("re_order_history");
        __outArguments.putBoolean("re_order_history", reOrderHistory);
      } else {
        __outArguments.putBoolean("re_order_history", false);
      }
      if (argumentMap.containsKey("force_manual_service")) {
        boolean forceManualService = (boolean) argumentMap.get("force_manual_service");
        __outArguments.putBoolean("force_manual_service", forceManualService);
      } else {
        __outArguments.putBoolean("force_manual_service", false);
      }
      if (argumentMap.containsKey("service_type")) {
        int serviceType = (int) argumentMap.get("service_type");
        __outArguments.putInt("service_type", serviceType);
      } else {
        __outArguments.putInt("service_type", 0);
      }
      // The chosen branch depends on whether SavePromotion implements Parcelable or Serializable,
      // which is fixed for the type, so the same branch runs for every non-null value; a null
      // value always goes through putParcelable, because casting null succeeds for any type. For
      // example, setPromoCouponPad(null) makes containsKey true and the value null, so the key is
      // written as a null parcelable. If the type implemented neither interface, the exception
      // would surface only here, when navigation builds the Bundle, not in the setter.
      if (argumentMap.containsKey("promo_coupon_pad")) {
        SavePromotion promoCouponPad = (SavePromotion) argumentMap.get("promo_coupon_pad");
        if (Parcelable.class.isAssignableFrom(SavePromotion.class) || promoCouponPad == null) {
          __outArguments.putParcelable("promo_coupon_pad", (Parcelable) Parcelable.class.cast(promoCouponPad));
        } else if (Serializable.class.isAssignableFrom(SavePromotion.class)) {
          __outArguments.putSerializable("promo_coupon_pad", (Serializable) Serializable.class.cast(promoCouponPad));
        } else {
          throw new UnsupportedOperationException(SavePromotion.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // When the key was never set, it is still written, holding null, so the destination's
        // Bundle always contains promo_coupon_pad.
        __outArguments.putSerializable("promo_coupon_pad", null);
      }
      // Follows the same Parcelable, then Serializable, then exception dispatch as the promotion,
      // keyed on DeliveryRequest.
      if (argumentMap.containsKey("pick_up")) {
        DeliveryRequest pickUp = (DeliveryRequest) argumentMap.get("pick_up");
        if (Parcelable.class.isAssignableFrom(DeliveryRequest.class) || pickUp == null) {
          __outArguments.putParcelable("pick_up", (Parcelable) Parcelable.class.cast(pickUp));
        } else if (Serializable.class.isAssignableFrom(DeliveryRequest.class)) {
          __outArguments.putSerializable("pick_up", (Serializable) Serializable.class.cast(pickUp));
        } else {
          throw new UnsupportedOperationException(DeliveryRequest.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        __outArguments.putSerializable("pick_up", null);
      }
      // Uses the same DeliveryRequest dispatch as pick_up, so both location arguments are stored
      // in the Bundle the same way.
      if (argumentMap.containsKey("drop_off")) {
        DeliveryRequest dropOff = (DeliveryRequest) argumentMap.get("drop_off");
        if (Parcelable.class.isAssignableFrom(DeliveryRequest.class) || dropOff == null) {
          __outArguments.putParcelable("drop_off", (Parcelable) Parcelable.class.cast(dropOff));
        } else if (Serializable.class.isAssignableFrom(DeliveryRequest.class)) {
          __outArguments.putSerializable("drop_off", (Serializable) Serializable.class.cast(dropOff));
        } else {
          throw new UnsupportedOperationException(DeliveryRequest.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        __outArguments.putSerializable("drop_off", null);
      }
      if (argumentMap.containsKey("open_search_suggestion")) {
        boolean openSearchSuggestion = (boolean) argumentMap.get("open_search_suggestion");
        __outArguments.putBoolean("open_search_suggestion", openSearchSuggestion);
      } else {
        __outArguments.putBoolean("open_search_suggestion", false);
      }
      if (argumentMap.containsKey("draft_order_code")) {
        String draftOrderCode = (String) argumentMap.get("draft_order_code");
        __outArguments.putString("draft_order_code", draftOrderCode);
      } else {
        __outArguments.putString("draft_order_code", "");
      }
      if (argumentMap.containsKey("return_id")) {
        int returnId = (int) argumentMap.get("return_id");
        __outArguments.putInt("return_id", returnId);
      } else {
        __outArguments.putInt("return_id", 0);
      }
      if (argumentMap.containsKey("deli_form_id")) {
        int deliFormId = (int) argumentMap.get("deli_form_id");
        __outArguments.putInt("deli_form_id", deliFormId);
      } else {
        __outArguments.putInt("deli_form_id", 0);
      }
      return __outArguments;
    }

    @Override
    public int getActionId() {
      return R.id.action_shopClubFragment_to_mainFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTitle() {
      return (String) argumentMap.get("title");
    }

    /**
     * Like every getter with a setter here, this reads the map directly, so it returns the value as
     * set and never the default that getArguments would substitute.
     */
    @SuppressWarnings("unchecked")
    public int getOrderId() {
      return (int) argumentMap.get("order_id");
    }

    @SuppressWarnings("unchecked")
    public boolean getReOrderHistory() {
      return (boolean) argumentMap.get("re_order_history");
    }

    @SuppressWarnings("unchecked")
    public boolean getForceManualService() {
      return (boolean) argumentMap.get("force_manual_service");
    }

    @SuppressWarnings("unchecked")
    public int getServiceType() {
      return (int) argumentMap.get("service_type");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public SavePromotion getPromoCouponPad() {
      return (SavePromotion) argumentMap.get("promo_coupon_pad");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public DeliveryRequest getPickUp() {
      return (DeliveryRequest) argumentMap.get("pick_up");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public DeliveryRequest getDropOff() {
      return (DeliveryRequest) argumentMap.get("drop_off");
    }

    @SuppressWarnings("unchecked")
    public boolean getOpenSearchSuggestion() {
      return (boolean) argumentMap.get("open_search_suggestion");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDraftOrderCode() {
      return (String) argumentMap.get("draft_order_code");
    }

    @SuppressWarnings("unchecked")
    public int getReturnId() {
      return (int) argumentMap.get("return_id");
    }

    @SuppressWarnings("unchecked")
    public int getDeliFormId() {
      Object deliFormId = argumentMap.get("deli_form_id");
      return deliFormId != null ? (int) deliFormId : 0;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionShopClubFragmentToMainFragment that = (ActionShopClubFragmentToMainFragment) object;
      // For each key, presence is compared before the value. A request built with
      // setServiceType(0) therefore does not equal one that never set it, even though both produce
      // service_type=0 in the Bundle.
      if (argumentMap.containsKey("title") != that.argumentMap.containsKey("title")) {
        return false;
      }
      // Reference-typed arguments use a null-safe equals, where two nulls count as equal;
      // primitive ones use != on the unboxed values.
      if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
        return false;
      }
      if (argumentMap.containsKey("order_id") != that.argumentMap.containsKey("order_id")) {
        return false;
      }
      if (getOrderId() != that.getOrderId()) {
        return false;
      }
      if (argumentMap.containsKey("re_order_history") != that.argumentMap.containsKey("re_order_history")) {
        return false;
      }
      if (getReOrderHistory() != that.getReOrderHistory()) {
        return false;
      }
      if (argumentMap.containsKey("force_manual_service") != that.argumentMap.containsKey("force_manual_service")) {
        return false;
      }
      if (getForceManualService() != that.getForceManualService()) {
        return false;
      }
      if (argumentMap.containsKey("service_type") != that.argumentMap.containsKey("service_type")) {
        return false;
      }
      if (getServiceType() != that.getServiceType()) {
        return false;
      }
      if (argumentMap.containsKey("promo_coupon_pad") != that.argumentMap.containsKey("promo_coupon_pad")) {
        return false;
      }
      if (getPromoCouponPad() != null ? !getPromoCouponPad().equals(that.getPromoCouponPad()) : that.getPromoCouponPad() != null) {
        return false;
      }
      if (argumentMap.containsKey("pick_up") != that.argumentMap.containsKey("pick_up")) {
        return false;
      }
      if (getPickUp() != null ? !getPickUp().equals(that.getPickUp()) : that.getPickUp() != null) {
        return false;
      }
      if (argumentMap.containsKey("drop_off") != that.argumentMap.containsKey("drop_off")) {
        return false;
      }
      if (getDropOff() != null ? !getDropOff().equals(that.getDropOff()) : that.getDropOff() != null) {
        return false;
      }
      if (argumentMap.containsKey("open_search_suggestion") != that.argumentMap.containsKey("open_search_suggestion")) {
        return false;
      }
      if (getOpenSearchSuggestion() != that.getOpenSearchSuggestion()) {
        return false;
      }
      if (argumentMap.containsKey("draft_order_code") != that.argumentMap.containsKey("draft_order_code")) {
        return false;
      }
      if (getDraftOrderCode() != null ? !getDraftOrderCode().equals(that.getDraftOrderCode()) : that.getDraftOrderCode() != null) {
        return false;
      }
      if (argumentMap.containsKey("return_id") != that.argumentMap.containsKey("return_id")) {
        return false;
      }
      if (getReturnId() != that.getReturnId()) {
        return false;
      }
      if (argumentMap.containsKey("deli_form_id") != that.argumentMap.containsKey("deli_form_id")) {
        return false;
      }
      if (getDeliFormId() != that.getDeliFormId()) {
        return false;
      }
      // getActionId returns a constant, so two instances of this class always agree here; the
      // check only completes the value-by-value comparison.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds each getter value into a running result, multiplying by 31 each time in the same
      // order that equals compares them. Booleans count as 1 or 0 and null references as 0, and
      // int overflow wraps silently, so requests that are equal produce the same hash.
      int result = 1;
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      result = 31 * result + getOrderId();
      result = 31 * result + (getReOrderHistory() ? 1 : 0);
      result = 31 * result + (getForceManualService() ? 1 : 0);
      result = 31 * result + getServiceType();
      result = 31 * result + (getPromoCouponPad() != null ? getPromoCouponPad().hashCode() : 0);
      result = 31 * result + (getPickUp() != null ? getPickUp().hashCode() : 0);
      result = 31 * result + (getDropOff() != null ? getDropOff().hashCode() : 0);
      result = 31 * result + (getOpenSearchSuggestion() ? 1 : 0);
      result = 31 * result + (getDraftOrderCode() != null ? getDraftOrderCode().hashCode() : 0);
      result = 31 * result + getReturnId();
      result = 31 * result + getDeliFormId();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Lists the values through the getters, so it shows them as set rather than as the Bundle
      // would hold them.
      return "ActionShopClubFragmentToMainFragment(actionId=" + getActionId() + "){"
          + "title=" + getTitle()
          + ", orderId=" + getOrderId()
          + ", reOrderHistory=" + getReOrderHistory()
          + ", forceManualService=" + getForceManualService()
          + ", serviceType=" + getServiceType()
          + ", promoCouponPad=" + getPromoCouponPad()
          + ", pickUp=" + getPickUp()
          + ", dropOff=" + getDropOff()
          + ", openSearchSuggestion=" + getOpenSearchSuggestion()
          + ", draftOrderCode=" + getDraftOrderCode()
          + ", returnId=" + getReturnId()
          + ", deliFormId=" + getDeliFormId()
          + "}";
    }
  }

  /**
   * Navigation request from the shop club screen to location search. Its argument map can hold
   * sessionId through the setter, and getArguments always emits both sessionId and title.
   */
  public static class ActionShopClubFragmentToLocationSearchFragment implements NavDirections {
    private final HashMap argumentMap = new HashMap();

    private ActionShopClubFragmentToLocationSearchFragment() {
    }

    /**
     * When this is never called, getArguments writes 0 for sessionId.
     */
    @NonNull
    public ActionShopClubFragmentToLocationSearchFragment setSessionId(int sessionId) {
      argumentMap.put("sessionId", sessionId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      if (argumentMap.containsKey("sessionId")) {
        int sessionId = (int) argumentMap.get("sessionId");
        __outArguments.putInt("sessionId", sessionId);
      } else {
        __outArguments.putInt("sessionId", 0);
      }
      // A missing title becomes an empty string, so the destination always receives a non-null
      // title.
      if (argumentMap.containsKey("title")) {
        String title = (String) argumentMap.get("title");
        __outArguments.putString("title", title);
      } else {
        __outArguments.putString("title", "");
      }
      return __outArguments;
    }

    @Override
    public int getActionId() {
      return R.id.action_shopClubFragment_to_locationSearchFragment;
    }

    @SuppressWarnings("unchecked")
    public int getSessionId() {
      return (int) argumentMap.get("sessionId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTitle() {
      return (String) argumentMap.get("title");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionShopClubFragmentToLocationSearchFragment that = (ActionShopClubFragmentToLocationSearchFragment) object;
      // Compares presence and then value for each key, the same pattern the main-screen request
      // uses.
      if (argumentMap.containsKey("sessionId") != that.argumentMap.containsKey("sessionId")) {
        return false;
      }
      if (getSessionId() != that.getSessionId()) {
        return false;
      }
      if (argumentMap.containsKey("title") != that.argumentMap.containsKey("title")) {
        return false;
      }
      if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Worked example: the result starts at 1, and a sessionId of 7 gives 31*1+7=38. A null title
      // adds 0, giving 31*38=1178, and the final step gives 31*1178 plus the action id.
      result = 31 * result + getSessionId();
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionShopClubFragmentToLocationSearchFragment(actionId=" + getActionId() + "){"
          + "sessionId=" + getSessionId()
          + ", title=" + getTitle()
          + "}";
    }
  }
}
