/*
 * Builds the two navigation actions that leave the delivery form list screen: one goes to the form
 * detail screen with a form id, the other goes to the main fragment with a title and an optional
 * form id. Callers get an action from a static factory and chain setters that store boxed values
 * in a per-action HashMap. They then hand the action to the navigation library, which reads
 * getActionId and getArguments. getArguments turns the map into a Bundle, writing every key the
 * destination expects and a fixed default for any key never stored. equals, hashCode and toString
 * all read that same map through the typed getters.
 */
package xyz.be.delivery.ui.revampv2.form.list;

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

/**
 * Holds no state of its own; it only groups the two static factories and the action classes they
 * return.
 */
public abstract class DeliveryFormListDirections {
    /**
     * Starts an action with an empty argument map; unless setFormId is chained on, the bundle sent
     * to the detail screen carries form_id 0.
     */
    @NonNull
    public static ActionDeliFormListToDeliFormDetail actionToDeliFormDetail() {
        return new ActionDeliFormListToDeliFormDetail();
    }

    /**
     * The title is stored even when it is null, so the returned action always holds a title key.
     */
    @NonNull
    public static ActionDeliFormListToMainFragment actionToMainFragment(@Nullable String title) {
        return new ActionDeliFormListToMainFragment(title);
    }

    /**
     * Navigation action toward the form detail destination; the private constructor means it is
     * only obtained through actionToDeliFormDetail.
     */
    public static class ActionDeliFormListToDeliFormDetail implements NavDirections {
        /**
         * Raw map from argument name to boxed value; only keys that were explicitly stored appear
         * here, which is what equals relies on to tell a stored default from an absent key.
         */
        private final HashMap arguments = new HashMap();

        private ActionDeliFormListToDeliFormDetail() {
        }

        /**
         * Boxes formId into the map under form_id and returns this so calls can be chained;
         * calling it again overwrites the earlier value.
         */
        @NonNull
        public ActionDeliFormListToDeliFormDetail setFormId(int formId) {
            this.arguments.put("form_id", formId);
            return this;
        }

        /**
         * Produces a fresh Bundle on each call by copying every known key from the map and filling
         * defaults for the rest, so the destination always finds all eight entries. For example,
         * after setFormId(7) the bundle holds form_id 7 and an empty string under each of the
         * seven text keys.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            // A new Bundle per call means edits made to a returned bundle never flow back into the
            // map or into later calls.
            Bundle __outArguments = new Bundle();
            if (this.arguments.containsKey("imgError")) {
                __outArguments.putString("imgError", (String) this.arguments.get("imgError"));
            } else {
                // An unset text key reaches the bundle as an empty string rather than as null.
                __outArguments.putString("imgError", "");
            }
            if (this.arguments.containsKey("titleError")) {
                __outArguments.putString("titleError", (String) this.arguments.get("titleError"));
            } else {
                __outArguments.putString("titleError", "");
            }
            if (this.arguments.containsKey("msgError")) {
                __outArguments.putString("msgError", (String) this.arguments.get("msgError"));
            } else {
                __outArguments.putString("msgError", "");
            }
            if (this.arguments.containsKey("deliFormAfsk")) {
                __outArguments.putString("deliFormAfsk",
                        (String) this.arguments.get("deliFormAfsk"));
            } else {
                __outArguments.putString("deliFormAfsk", "");
            }
            if (this.arguments.containsKey("deliFormSenderTitle")) {
                __outArguments.putString("deliFormSenderTitle",
                        (String) this.arguments.get("deliFormSenderTitle"));
            } else {
                __outArguments.putString("deliFormSenderTitle", "");
            }
            if (this.arguments.containsKey("deliFormSenderDesc")) {
                __outArguments.putString("deliFormSenderDesc",
                        (String) this.arguments.get("deliFormSenderDesc"));
            } else {
                __outArguments.putString("deliFormSenderDesc", "");
            }
            if (this.arguments.containsKey("deliFormSenderImage")) {
                __outArguments.putString("deliFormSenderImage",
                        (String) this.arguments.get("deliFormSenderImage"));
            } else {
                __outArguments.putString("deliFormSenderImage", "");
            }
            // The map holds form_id as a boxed Integer, so the cast unboxes it for putInt.
            if (this.arguments.containsKey("form_id")) {
                __outArguments.putInt("form_id",
                        (int) this.arguments.get("form_id"));
            } else {
                // Without a setFormId call the destination receives 0.
                __outArguments.putInt("form_id", 0);
            }
            return __outArguments;
        }

        /**
         * The navigation library uses this resource id to select the matching action in the
         * navigation graph.
         */
        public int getActionId() {
            return R.id.action_deli_form_list_to_deli_form_detail;
        }

        /**
         * Reads straight from the map, so it returns null for a key never stored, whereas
         * getArguments substitutes an empty string for the same key.
         */
        @Nullable
        public String getImgError() {
            return (String) arguments.get("imgError");
        }

        @Nullable
        public String getTitleError() {
            return (String) arguments.get("titleError");
        }

        @Nullable
        public String getMsgError() {
            return (String) arguments.get("msgError");
        }

        @Nullable
        public String getDeliFormAfsk() {
            return (String) arguments.get("deliFormAfsk");
        }

        @Nullable
        public String getDeliFormSenderTitle() {
            return (String) arguments.get("deliFormSenderTitle");
        }

        @Nullable
        public String getDeliFormSenderDesc() {
            return (String) arguments.get("deliFormSenderDesc");
        }

        @Nullable
        public String getDeliFormSenderImage() {
            return (String) arguments.get("deliFormSenderImage");
        }

        /**
         * Unboxes the Integer that setFormId last stored under form_id, or returns 0 when none was
         * stored.
         */
        @SuppressWarnings("unchecked")
        public int getFormId() {
            return arguments.containsKey("form_id") ? (int) arguments.get("form_id") : 0;
        }

        /**
         * Checks the arguments in the same order getArguments writes them: for each key, first
         * whether both maps hold it, then the value itself, and finally the action id.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // Using getClass instead of instanceof keeps an instance of any subclass from ever
            // equalling this one.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            ActionDeliFormListToDeliFormDetail that = (ActionDeliFormListToDeliFormDetail) object;

            // The presence check makes an action whose key was stored unequal to one whose key was
            // not, even if both would produce the same bundle.
            if (arguments.containsKey("imgError") != that.arguments.containsKey("imgError")) {
                return false;
            }
            // Null-tolerant comparison: two nulls count as equal, while a null and a non-null
            // value do not.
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
            // For example, an action built with setFormId(0) and one with no setFormId call differ
            // here, although both bundles would carry form_id 0.
            if (arguments.containsKey("form_id") != that.arguments.containsKey("form_id")) {
                return false;
            }
            // A primitive comparison suffices because both sides have already passed the presence
            // check for form_id.
            if (getFormId() != that.getFormId()) {
                return false;
            }
            // Both objects share this class and the id is a constant, so this always matches; it
            // mirrors the action id term folded into hashCode.
            if (getActionId() != that.getActionId()) {
                return false;
            }

            return true;
        }

        /**
         * Folds each value into result with the usual 31 multiplier, in the same order equals
         * checks them, so equal actions hash alike; a null string contributes 0.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getImgError() != null ? getImgError().hashCode() : 0);
            result = 31 * result + (getTitleError() != null ? getTitleError().hashCode() : 0);
            result = 31 * result + (getMsgError() != null ? getMsgError().hashCode() : 0);
            result = 31 * result + (getDeliFormAfsk() != null ? getDeliFormAfsk().hashCode() : 0);
            result = 31 * result + (getDeliFormSenderTitle() != null ? getDeliFormSenderTitle().hashCode() : 0);
            result = 31 * result + (getDeliFormSenderDesc() != null ? getDeliFormSenderDesc().hashCode() : 0);
            result = 31 * result + (getDeliFormSenderImage() != null ? getDeliFormSenderImage().hashCode() : 0);
            // Changing only the form id by 1 moves the final hash by exactly 31, because the
            // action id step multiplies once more after this line.
            result = 31 * result + getFormId();
            result = 31 * result + getActionId();
            return result;
        }

        /**
         * Prints every argument through the getters, so text keys that were never stored show as
         * null instead of the empty string the bundle would hold.
         */
        @Override
        public String toString() {
            return "ActionDeliFormListToDeliFormDetail(actionId=" + getActionId() + "){"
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
     * Navigation action toward the main fragment; the title is fixed at construction, the form id
     * can be added afterwards, and getArguments writes defaults for every other key the
     * destination expects.
     */
    public static class ActionDeliFormListToMainFragment implements NavDirections {
        /**
         * Same role as the detail action's map: it records which keys were stored explicitly, with
         * values boxed.
         */
        private final HashMap arguments = new HashMap();

        /**
         * Private, so actionToMainFragment is the only way to create an instance.
         */
        private ActionDeliFormListToMainFragment(@Nullable String title) {
            this.arguments.put("title", title);
        }

        /**
         * Stores the form id boxed under deli_form_id and returns this for chaining; when it is
         * never called, the bundle carries 0 under that key.
         */
        @NonNull
        public ActionDeliFormListToMainFragment setDeliFormId(int deliFormId) {
            this.arguments.put("deli_form_id", deliFormId);
            return this;
        }

        /**
         * Builds a new Bundle holding twelve keys; title is copied only when present, and the
         * constructor always stores it. Unset integers become 0, except order_id, flags become
         * false, the three object keys become null and the draft code becomes an empty string.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __outArguments = new Bundle();
            if (this.arguments.containsKey("title")) {
                __outArguments.putString("title", (String) this.arguments.get("title"));
            }
            if (this.arguments.containsKey("order_id")) {
                __outArguments.putInt("order_id", (int) this.arguments.get("order_id"));
            } else {
                // order_id is the only integer key whose default is -1; every other integer key
                // defaults to 0.
                __outArguments.putInt("order_id", -1);
            }
            if (this.arguments.containsKey("re_order_history")) {
                __outArguments.putBoolean("re_order_history", (boolean) this.arguments.get("re_order_history"));
            } else {
                __outArguments.putBoolean("re_order_history", false);
            }
            if (this.arguments.containsKey("force_manual_service")) {
                __outArguments.putBoolean("force_manual_service", (boolean) this.arguments.get("force_manual_service"));
            } else {
                __outArguments.putBoolean("force_manual_service", false);
            }
            if (this.arguments.containsKey("service_type")) {
                __outArguments.putInt("service_type", (int) this.arguments.get("service_type"));
            } else {
                __outArguments.putInt("service_type", 0);
            }
            // The object path is chosen from the declared class SavePromotion, not from the
            // runtime value: Parcelable when the class implements it, Serializable otherwise, and
            // an UnsupportedOperationException when it implements neither.
            if (this.arguments.containsKey("promo_coupon_pad")) {
                SavePromotion savePromotion = (SavePromotion) this.arguments.get("promo_coupon_pad");
                // A null value always goes through putParcelable whatever the class, since
                // Class.cast returns null for a null argument.
                if (Parcelable.class.isAssignableFrom(SavePromotion.class) || savePromotion == null) {
                    __outArguments.putParcelable("promo_coupon_pad", (Parcelable) Parcelable.class.cast(savePromotion));
                } else if (Serializable.class.isAssignableFrom(SavePromotion.class)) {
                    __outArguments.putSerializable("promo_coupon_pad", (Serializable) Serializable.class.cast(savePromotion));
                } else {
                    throw new UnsupportedOperationException(SavePromotion.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                // An unset promotion is still written with a null value, so the bundle always
                // contains the key.
                __outArguments.putSerializable("promo_coupon_pad", null);
            }
            // Same type-based choice as for the promotion, applied to DeliveryRequest; pick_up and
            // drop_off share that class, so both always take the same path.
            if (this.arguments.containsKey("pick_up")) {
                DeliveryRequest deliveryRequest = (DeliveryRequest) this.arguments.get("pick_up");
                if (Parcelable.class.isAssignableFrom(DeliveryRequest.class) || deliveryRequest == null) {
                    __outArguments.putParcelable("pick_up", (Parcelable) Parcelable.class.cast(deliveryRequest));
                } else if (Serializable.class.isAssignableFrom(DeliveryRequest.class)) {
                    __outArguments.putSerializable("pick_up", (Serializable) Serializable.class.cast(deliveryRequest));
                } else {
                    throw new UnsupportedOperationException(DeliveryRequest.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                __outArguments.putSerializable("pick_up", null);
            }
            if (this.arguments.containsKey("drop_off")) {
                DeliveryRequest deliveryRequest = (DeliveryRequest) this.arguments.get("drop_off");
                if (Parcelable.class.isAssignableFrom(DeliveryRequest.class) || deliveryRequest == null) {
                    __outArguments.putParcelable("drop_off", (Parcelable) Parcelable.class.cast(deliveryRequest));
                } else if (Serializable.class.isAssignableFrom(DeliveryRequest.class)) {
                    __outArguments.putSerializable("drop_off", (Serializable) Serializable.class.cast(deliveryRequest));
                } else {
                    throw new UnsupportedOperationException(DeliveryRequest.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                __outArguments.putSerializable("drop_off", null);
            }
            // Unset flag defaults to false.
            if (this.arguments.containsKey("open_search_suggestion")) {
                __outArguments.putBoolean("open_search_suggestion", (boolean) this.arguments.get("open_search_suggestion"));
            } else {
                __outArguments.putBoolean("open_search_suggestion", false);
            }
            // An unset draft code is sent as an empty string, not as null.
            if (this.arguments.containsKey("draft_order_code")) {
                __outArguments.putString("draft_order_code", (String) this.arguments.get("draft_order_code"));
            } else {
                __outArguments.putString("draft_order_code", "");
            }
            if (this.arguments.containsKey("return_id")) {
                __outArguments.putInt("return_id", (int) this.arguments.get("return_id"));
            } else {
                __outArguments.putInt("return_id", 0);
            }
            // Carries the value from setDeliFormId, otherwise 0.
            if (this.arguments.containsKey("deli_form_id")) {
                __outArguments.putInt("deli_form_id", (int) this.arguments.get("deli_form_id"));
            } else {
                __outArguments.putInt("deli_form_id", 0);
            }
            return __outArguments;
        }

        /**
         * Resource id the navigation library resolves to this action in the graph.
         */
        public int getActionId() {
            return R.id.action_deli_form_list_to_mainFragment;
        }

        @Nullable
        public String getTitle() {
            return (String) arguments.get("title");
        }

        @SuppressWarnings("unchecked")
        public int getOrderId() {
            return arguments.containsKey("order_id") ? (int) arguments.get("order_id") : -1;
        }

        @SuppressWarnings("unchecked")
        public boolean isReOrderHistory() {
            return arguments.containsKey("re_order_history") && (boolean) arguments.get("re_order_history");
        }

        @SuppressWarnings("unchecked")
        public boolean isForceManualService() {
            return arguments.containsKey("force_manual_service") && (boolean) arguments.get("force_manual_service");
        }

        @SuppressWarnings("unchecked")
        public int getServiceType() {
            return arguments.containsKey("service_type") ? (int) arguments.get("service_type") : 0;
        }

        /**
         * Returns the stored object or null when unset; an unset key is also written as null in
         * the bundle, so both views agree here.
         */
        @Nullable
        public SavePromotion getPromoCouponPad() {
            return (SavePromotion) arguments.get("promo_coupon_pad");
        }

        @Nullable
        public DeliveryRequest getPickUp() {
            return (DeliveryRequest) arguments.get("pick_up");
        }

        @Nullable
        public DeliveryRequest getDropOff() {
            return (DeliveryRequest) arguments.get("drop_off");
        }

        @SuppressWarnings("unchecked")
        public boolean isOpenSearchSuggestion() {
            return arguments.containsKey("open_search_suggestion") && (boolean) arguments.get("open_search_suggestion");
        }

        @Nullable
        public String getDraftOrderCode() {
            return (String) arguments.get("draft_order_code");
        }

        @SuppressWarnings("unchecked")
        public int getReturnId() {
            return arguments.containsKey("return_id") ? (int) arguments.get("return_id") : 0;
        }

        @SuppressWarnings("unchecked")
        public int getDeliFormId() {
            return arguments.containsKey("deli_form_id") ? (int) arguments.get("deli_form_id") : 0;
        }

        /**
         * Same scheme as the detail action: for every key, presence in both maps must match before
         * the values are compared, ending with the action id.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            ActionDeliFormListToMainFragment that = (ActionDeliFormListToMainFragment) object;

            // Both sides always hold title because the constructor stores it, so only the value
            // comparison below can fail for this key.
            if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
                return false;
            }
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
            // Equality of the promotion rests on SavePromotion's own equals, and pick_up and
            // drop_off below rest on DeliveryRequest's.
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
            // An action built with setDeliFormId(0) and one where it was never called differ here,
            // although both bundles carry deli_form_id 0.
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

        /**
         * Booleans fold in as 1 or 0, objects through their own hashCode with null as 0, all in
         * the order equals checks them, so equal actions hash alike.
         */
        @Override
        public int hashCode() {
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

        /**
         * Prints every argument through the getters, in the same order getArguments writes them,
         * with the action id up front.
         */
        @Override
        public String toString() {
            return "ActionDeliFormListToMainFragment(actionId=" + getActionId() + "){"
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
}
