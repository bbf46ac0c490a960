/*
 * Builds the navigation request that moves from the location search screen to the main screen,
 * carrying order, service and address values as typed arguments. A caller gets an instance from
 * actionLocationSearchFragmentToMainFragment with a title, chains any setters, and the navigation component then reads
 * getActionId and getArguments. Every setter writes into one per-instance map keyed by the bundle
 * key names. getArguments turns that map into a Bundle and fills a fixed default for each key that
 * was never set, while the getters read the map directly with no defaults. equals, hashCode and
 * toString all read through those same getters.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import xyz.be.customer.R;
import xyz.be.model.DeliveryRequest;
import xyz.be.model.promotion.SavePromotion;

/**
 * Abstract, so callers reach the action through the static factory rather than through an instance
 * of this type.
 */
public abstract class LocationSearchFragmentDirections {
    /**
     * The title is the one argument fixed at construction. It is stored as given with no null
     * check, so a null title is kept and later written to the bundle as a null string.
     */
    public static ActionLocationSearchFragmentToMainFragment actionLocationSearchFragmentToMainFragment(String title) {
        return new ActionLocationSearchFragmentToMainFragment(title);
    }

    public static class ActionLocationSearchFragmentToMainFragment implements NavDirections {
        /**
         * Raw map from bundle key to boxed value. A key is present only after its setter runs (or,
         * for title, the constructor), and that presence matters to equals as well as to
         * getArguments.
         */
        private final HashMap arguments = new HashMap();

        /**
         * Private, so instances come only from actionLocationSearchFragmentToMainFragment, which guarantees the title
         * key exists in the map.
         */
        private ActionLocationSearchFragmentToMainFragment(String title) {
            this.arguments.put("title", title);
        }

        /**
         * Each setter boxes its value, overwrites any earlier value for the same key and returns
         * this. Calls can therefore be chained in any order, and calling one setter twice keeps
         * the last value.
         */
        public ActionLocationSearchFragmentToMainFragment setOrderId(int orderId) {
            this.arguments.put("order_id", Integer.valueOf(orderId));
            return this;
        }

        public ActionLocationSearchFragmentToMainFragment setReOrderHistory(boolean reOrderHistory) {
            this.arguments.put("re_order_history", Boolean.valueOf(reOrderHistory));
            return this;
        }

        public ActionLocationSearchFragmentToMainFragment setForceManualService(boolean forceManualService) {
            this.arguments.put("force_manual_service", Boolean.valueOf(forceManualService));
            return this;
        }

        public ActionLocationSearchFragmentToMainFragment setServiceType(int serviceType) {
            this.arguments.put("service_type", Integer.valueOf(serviceType));
            return this;
        }

        /**
         * The object-valued setters accept null. A stored null still counts as set, so
         * getArguments sends it through the type-based branch rather than the unset default, and
         * equals treats it as different from never calling the setter.
         */
        public ActionLocationSearchFragmentToMainFragment setPromoCouponPad(SavePromotion promoCouponPad) {
            this.arguments.put("promo_coupon_pad", promoCouponPad);
            return this;
        }

        public ActionLocationSearchFragmentToMainFragment setPickUp(DeliveryRequest pickUp) {
            this.arguments.put("pick_up", pickUp);
            return this;
        }

        public ActionLocationSearchFragmentToMainFragment setDropOff(DeliveryRequest dropOff) {
            this.arguments.put("drop_off", dropOff);
            return this;
        }

        public ActionLocationSearchFragmentToMainFragment setOpenSearchSuggestion(boolean openSearchSuggestion) {
            this.arguments.put("open_search_suggestion", Boolean.valueOf(openSearchSuggestion));
            return this;
        }

        /**
         * There is no null check here. A null code is written to the bundle as a null string,
         * while leaving it unset yields an empty string.
         */
        public ActionLocationSearchFragmentToMainFragment setDraftOrderCode(String draftOrderCode) {
            this.arguments.put("draft_order_code", draftOrderCode);
            return this;
        }

        public ActionLocationSearchFragmentToMainFragment setReturnId(int returnId) {
            this.arguments.put("return_id", Integer.valueOf(returnId));
            return this;
        }

        public ActionLocationSearchFragmentToMainFragment setDeliFormId(int deliFormId) {
            this.arguments.put("deli_form_id", Integer.valueOf(deliFormId));
            return this;
        }

        @Override
        public Bundle getArguments() {
            // A fresh Bundle is built on each call, so setter calls made later show up in the next
            // call but not in a Bundle that was already returned.
            Bundle __outResult = new Bundle();
            // The constructor always stores title, so this branch always runs and no default is
            // needed. A null title is written as null.
            if (this.arguments.containsKey("title")) {
                __outResult.putString("title", (String) this.arguments.get("title"));
            }
            // An unset order_id falls back to -1, unlike the other integer keys here, which fall
            // back to 0. For example, a direction built with only a title carries order_id -1,
            // service_type 0 and return_id 0.
            if (this.arguments.containsKey("order_id")) {
                __outResult.putInt("order_id", ((Integer) this.arguments.get("order_id")).intValue());
            } else {
                __outResult.putInt("order_id", -1);
            }
            if (this.arguments.containsKey("re_order_history")) {
                __outResult.putBoolean("re_order_history", ((Boolean) this.arguments.get("re_order_history")).booleanValue());
            } else {
                __outResult.putBoolean("re_order_history", false);
            }
            if (this.arguments.containsKey("force_manual_service")) {
                __outResult.putBoolean("force_manual_service", ((Boolean) this.arguments.get("force_manual_service")).booleanValue());
            } else {
                __outResult.putBoolean("force_manual_service", false);
            }
            if (this.arguments.containsKey("service_type")) {
                __outResult.putInt("service_type", ((Integer) this.arguments.get("service_type")).intValue());
            } else {
                __outResult.putInt("service_type", 0);
            }
            // The branch is chosen by the declared class, not by the value. If SavePromotion is
            // Parcelable, every value goes through putParcelable. Otherwise a null value still
            // passes the null test and goes through putParcelable, and a non-null value needs
            // SavePromotion to be Serializable or the call throws UnsupportedOperationException.
            if (this.arguments.containsKey("promo_coupon_pad")) {
                SavePromotion promoCouponPad = (SavePromotion) this.arguments.get("promo_coupon_pad");
                if (Parcelable.class.isAssignableFrom(SavePromotion.class) || promoCouponPad == null) {
                    __outResult.putParcelable("promo_coupon_pad", (Parcelable) Parcelable.class.cast(promoCouponPad));
                } else if (Serializable.class.isAssignableFrom(SavePromotion.class)) {
                    __outResult.putSerializable("promo_coupon_pad", (Serializable) Serializable.class.cast(promoCouponPad));
                } else {
                    throw new UnsupportedOperationException(SavePromotion.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                // An unset object key is still written with a null value, so the receiving side
                // always finds the key present.
                __outResult.putSerializable("promo_coupon_pad", null);
            }
            // This applies the same type-based choice as promo_coupon_pad to the pickup request.
            // drop_off below repeats it for the second DeliveryRequest.
            if (this.arguments.containsKey("pick_up")) {
                DeliveryRequest pickUp = (DeliveryRequest) this.arguments.get("pick_up");
                if (Parcelable.class.isAssignableFrom(DeliveryRequest.class) || pickUp == null) {
                    __outResult.putParcelable("pick_up", (Parcelable) Parcelable.class.cast(pickUp));
                } else if (Serializable.class.isAssignableFrom(DeliveryRequest.class)) {
                    __outResult.putSerializable("pick_up", (Serializable) Serializable.class.cast(pickUp));
                } else {
                    throw new UnsupportedOperationException(DeliveryRequest.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                __outResult.putSerializable("pick_up", null);
            }
            if (this.arguments.containsKey("drop_off")) {
                DeliveryRequest dropOff = (DeliveryRequest) this.arguments.get("drop_off");
                if (Parcelable.class.isAssignableFrom(DeliveryRequest.class) || dropOff == null) {
                    __outResult.putParcelable("drop_off", (Parcelable) Parcelable.class.cast(dropOff));
                } else if (Serializable.class.isAssignableFrom(DeliveryRequest.class)) {
                    __outResult.putSerializable("drop_off", (Serializable) Serializable.class.cast(dropOff));
                } else {
                    throw new UnsupportedOperationException(DeliveryRequest.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                __outResult.putSerializable("drop_off", null);
            }
            if (this.arguments.containsKey("open_search_suggestion")) {
                __outResult.putBoolean("open_search_suggestion", ((Boolean) this.arguments.get("open_search_suggestion")).booleanValue());
            } else {
                __outResult.putBoolean("open_search_suggestion", false);
            }
            // An unset draft code becomes an empty string rather than null.
            if (this.arguments.containsKey("draft_order_code")) {
                __outResult.putString("draft_order_code", (String) this.arguments.get("draft_order_code"));
            } else {
                __outResult.putString("draft_order_code", "");
            }
            if (this.arguments.containsKey("return_id")) {
                __outResult.putInt("return_id", ((Integer) this.arguments.get("return_id")).intValue());
            } else {
                __outResult.putInt("return_id", 0);
            }
            // deli_form_id defaults to 0 whenever the map has no entry for it.
            if (this.arguments.containsKey("deli_form_id")) {
                __outResult.putInt("deli_form_id", ((Integer) this.arguments.get("deli_form_id")).intValue());
            } else {
                __outResult.putInt("deli_form_id", 0);
            }
            return __outResult;
        }

        @Override
        public int getActionId() {
            // The constant names a navigation graph action, so the destination comes from that
            // graph entry and not from this class.
            return R.id.action_locationSearchFragment_to_mainFragment;
        }

        /**
         * The getters read the map with no default. For title this returns whatever the
         * constructor stored, which may be null.
         */
        public String getTitle() {
            return (String) this.arguments.get("title");
        }

        /**
         * This unboxes the stored Integer, so setOrderId must have been called first. With no
         * entry the map returns null, and unboxing throws NullPointerException. The same applies
         * to every primitive getter below.
         */
        public int getOrderId() {
            return ((Integer) this.arguments.get("order_id")).intValue();
        }

        public boolean isReOrderHistory() {
            return ((Boolean) this.arguments.get("re_order_history")).booleanValue();
        }

        public boolean isForceManualService() {
            return ((Boolean) this.arguments.get("force_manual_service")).booleanValue();
        }

        public int getServiceType() {
            return ((Integer) this.arguments.get("service_type")).intValue();
        }

        /**
         * The object getters return null both when the key is unset and when null was set. Only
         * equals tells these two cases apart, through key presence.
         */
        public SavePromotion getPromoCouponPad() {
            return (SavePromotion) this.arguments.get("promo_coupon_pad");
        }

        public DeliveryRequest getPickUp() {
            return (DeliveryRequest) this.arguments.get("pick_up");
        }

        public DeliveryRequest getDropOff() {
            return (DeliveryRequest) this.arguments.get("drop_off");
        }

        public boolean isOpenSearchSuggestion() {
            return ((Boolean) this.arguments.get("open_search_suggestion")).booleanValue();
        }

        public String getDraftOrderCode() {
            return (String) this.arguments.get("draft_order_code");
        }

        public int getReturnId() {
            return ((Integer) this.arguments.get("return_id")).intValue();
        }

        /**
         * Unlike the getters above, this one falls back to the bundle default 0 when the key is unset.
         */
        public int getDeliFormId() {
            return this.arguments.containsKey("deli_form_id") ? ((Integer) this.arguments.get("deli_form_id")).intValue() : 0;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // getClass equality rather than instanceof means only this exact class can match.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionLocationSearchFragmentToMainFragment that = (ActionLocationSearchFragmentToMainFragment) object;
            // Each key compares presence first and value second, so an unset argument differs from
            // one set to its default. For example, setOrderId(-1) against a never-set order_id
            // gives false, even though both produce order_id -1 in the bundle.
            if (this.arguments.containsKey("title") != that.arguments.containsKey("title")) {
                return false;
            }
            if (getTitle() != null) {
                if (!getTitle().equals(that.getTitle())) {
                    return false;
                }
            } else if (that.getTitle() != null) {
                return false;
            }
            if (this.arguments.containsKey("order_id") != that.arguments.containsKey("order_id")) {
                return false;
            }
            if (getOrderId() != that.getOrderId()) {
                return false;
            }
            if (this.arguments.containsKey("re_order_history") != that.arguments.containsKey("re_order_history")) {
                return false;
            }
            if (isReOrderHistory() != that.isReOrderHistory()) {
                return false;
            }
            if (this.arguments.containsKey("force_manual_service") != that.arguments.containsKey("force_manual_service")) {
                return false;
            }
            if (isForceManualService() != that.isForceManualService()) {
                return false;
            }
            if (this.arguments.containsKey("service_type") != that.arguments.containsKey("service_type")) {
                return false;
            }
            if (getServiceType() != that.getServiceType()) {
                return false;
            }
            if (this.arguments.containsKey("promo_coupon_pad") != that.arguments.containsKey("promo_coupon_pad")) {
                return false;
            }
            if (getPromoCouponPad() != null) {
                if (!getPromoCouponPad().equals(that.getPromoCouponPad())) {
                    return false;
                }
            } else if (that.getPromoCouponPad() != null) {
                return false;
            }
            if (this.arguments.containsKey("pick_up") != that.arguments.containsKey("pick_up")) {
                return false;
            }
            if (getPickUp() != null) {
                if (!getPickUp().equals(that.getPickUp())) {
                    return false;
                }
            } else if (that.getPickUp() != null) {
                return false;
            }
            if (this.arguments.containsKey("drop_off") != that.arguments.containsKey("drop_off")) {
                return false;
            }
            if (getDropOff() != null) {
                if (!getDropOff().equals(that.getDropOff())) {
                    return false;
                }
            } else if (that.getDropOff() != null) {
                return false;
            }
            if (this.arguments.containsKey("open_search_suggestion") != that.arguments.containsKey("open_search_suggestion")) {
                return false;
            }
            if (isOpenSearchSuggestion() != that.isOpenSearchSuggestion()) {
                return false;
            }
            if (this.arguments.containsKey("draft_order_code") != that.arguments.containsKey("draft_order_code")) {
                return false;
            }
            if (getDraftOrderCode() != null) {
                if (!getDraftOrderCode().equals(that.getDraftOrderCode())) {
                    return false;
                }
            } else if (that.getDraftOrderCode() != null) {
                return false;
            }
            if (this.arguments.containsKey("return_id") != that.arguments.containsKey("return_id")) {
                return false;
            }
            if (getReturnId() != that.getReturnId()) {
                return false;
            }
            if (this.arguments.containsKey("deli_form_id") != that.arguments.containsKey("deli_form_id")) {
                return false;
            }
            if (getDeliFormId() != that.getDeliFormId()) {
                return false;
            }
            // The action id is a constant, so this last check holds for any two instances that get
            // this far.
            if (getActionId() == that.getActionId()) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Folds each argument into a 31-based running hash, in the same order equals checks
            // them. Booleans add 1 or 0, ints add their own value, and int arithmetic wraps on
            // overflow. For example, a null title and orderId 5 give 31*1+0=31, then 31*31+5=966
            // before the next field.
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
            // Prefixes the action id, then lists each argument under its getter's name.
            return "ActionLocationSearchFragmentToMainFragment(actionId=" + getActionId() + "){title=" + getTitle() + ", orderId=" + getOrderId() + ", reOrderHistory=" + isReOrderHistory() + ", forceManualService=" + isForceManualService() + ", serviceType=" + getServiceType() + ", promoCouponPad=" + getPromoCouponPad() + ", pickUp=" + getPickUp() + ", dropOff=" + getDropOff() + ", openSearchSuggestion=" + isOpenSearchSuggestion() + ", draftOrderCode=" + getDraftOrderCode() + ", returnId=" + getReturnId() + ", deliFormId=" + getDeliFormId() + "}";
        }
    }
}
