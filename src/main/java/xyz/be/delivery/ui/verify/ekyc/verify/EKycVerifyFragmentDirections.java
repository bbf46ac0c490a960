/*
 * Builds the navigation action that leads from the eKYC verify screen to the verify-status screen
 * and carries an int status and a non-null status reason. The constructor is private, so
 * actionEkycVerifyToVerifyStatus is the only way to create the action. The constructor stores both values in
 * argumentMap. getArguments copies them into a Bundle under the keys "status" and "status_reason",
 * which EKycVerifyStatusFragmentArgs.fromBundle reads back on the receiving side. equals, hashCode
 * and toString all read through the getters, so they see the same map.
 */
package xyz.be.delivery.ui.verify.ekyc.verify;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import xyz.be.new_core_ui.R;

public abstract class EKycVerifyFragmentDirections {
    @NonNull
    public static ActionEkycVerifyToVerifyStatus actionEkycVerifyToVerifyStatus(int status,
            @NonNull String statusReason) {
        // A null statusReason passed here reaches the constructor, which rejects it with
        // IllegalArgumentException.
        return new ActionEkycVerifyToVerifyStatus(status, statusReason);
    }

    public static class ActionEkycVerifyToVerifyStatus implements NavDirections {
        /**
         * Raw map from argument key to boxed value. The constructor always fills both keys, so for
         * every instance the containsKey checks in getArguments and equals always pass.
         */
        private final HashMap argumentMap = new HashMap();

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (argumentMap.containsKey("status")) {
                int status = (int) argumentMap.get("status");
                __result.putInt("status", status);
            }
            if (argumentMap.containsKey("status_reason")) {
                String statusReason = (String) argumentMap.get("status_reason");
                __result.putString("status_reason", statusReason);
            }
            return __result;
        }

        @SuppressWarnings("unchecked")
        @Override
        public int getActionId() {
            return R.id.action_ekyc_verify_to_verify_status;
        }

        @SuppressWarnings("unchecked")
        public int getStatus() {
            // Unboxes the stored Integer. The constructor always stores one, so this never unboxes
            // null.
            return (int) argumentMap.get("status");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getStatusReason() {
            return (String) argumentMap.get("status_reason");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionEkycVerifyToVerifyStatus that = (ActionEkycVerifyToVerifyStatus) object;
            if (argumentMap.containsKey("status") != that.argumentMap.containsKey("status")) {
                return false;
            }
            if (getStatus() != that.getStatus()) {
                return false;
            }
            if (argumentMap.containsKey("status_reason") != that.argumentMap.containsKey("status_reason")) {
                return false;
            }
            if (getStatusReason() != null ? !getStatusReason().equals(that.getStatusReason()) : that.getStatusReason() != null) {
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
            // Example: status 2 gives 31*1+2 = 33. Then 33*31 plus the reason's hash, and that sum
            // times 31 plus the action id. Int overflow just wraps around.
            result = 31 * result + getStatus();
            result = 31 * result + (getStatusReason() != null ? getStatusReason().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionEkycVerifyToVerifyStatus(actionId=" + getActionId() + "){"
                + "status=" + getStatus()
                + ", statusReason=" + getStatusReason()
                + "}";
        }

        private ActionEkycVerifyToVerifyStatus(int status, @NonNull String statusReason) {
            // status is stored before the null check, but the exception aborts construction, so no
            // half-filled instance is ever returned.
            argumentMap.put("status", status);
            if (statusReason == null) {
                throw new IllegalArgumentException("Argument \"status_reason\" is marked as non-null but was passed a null value.");
            }
            argumentMap.put("status_reason", statusReason);
        }
    }
}
