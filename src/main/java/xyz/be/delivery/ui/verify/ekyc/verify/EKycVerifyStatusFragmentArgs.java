/*
 * Holds the two arguments the verify-status screen receives, rebuilt from the Bundle that
 * ActionEkycVerifyToVerifyStatus.getArguments produces. The constructor is private, so fromBundle
 * is the only factory. It throws IllegalArgumentException if either key is absent or the reason is
 * null. Every instance therefore holds both values, and the getters never meet a missing entry.
 */
package xyz.be.delivery.ui.verify.ekyc.verify;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class EKycVerifyStatusFragmentArgs implements NavArgs {

    @SuppressWarnings("unchecked")
    private final HashMap argumentMap = new HashMap();

    private EKycVerifyStatusFragmentArgs() {
    }

    @SuppressWarnings("unused")
    @NonNull
    public static EKycVerifyStatusFragmentArgs fromBundle(@NonNull final Bundle bundle) {
        EKycVerifyStatusFragmentArgs __result = new EKycVerifyStatusFragmentArgs();
        // Gives the Bundle this class's loader before any value is read, so values that need
        // unmarshalling resolve against this module's classes.
        bundle.setClassLoader(EKycVerifyStatusFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("status")) {
            // containsKey is checked first because getInt returns 0 for a missing key. Without the
            // check, a missing key would look the same as a real status of 0.
            int status = bundle.getInt("status");
            __result.argumentMap.put("status", status);
        } else {
            throw new IllegalArgumentException("Required argument \"status\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("status_reason")) {
            String statusReason;
            // getString returns null both when the key maps to null and when the stored value is
            // not a String, and the check below rejects both cases.
            statusReason = bundle.getString("status_reason");
            if (statusReason == null) {
                throw new IllegalArgumentException("Argument \"status_reason\" is marked as non-null but was passed a null value.");
            }
            __result.argumentMap.put("status_reason", statusReason);
        } else {
            throw new IllegalArgumentException("Required argument \"status_reason\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    public int getStatus() {
        return (int) argumentMap.get("status");
    }

    @SuppressWarnings("unused")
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
        EKycVerifyStatusFragmentArgs that = (EKycVerifyStatusFragmentArgs) object;
        if (argumentMap.containsKey("status") != that.argumentMap.containsKey("status")) {
            return false;
        }
        // Both instances always hold "status", since fromBundle throws otherwise, so this unboxing
        // never sees null.
        if (getStatus() != that.getStatus()) {
            return false;
        }
        if (argumentMap.containsKey("status_reason") != that.argumentMap.containsKey("status_reason")) {
            return false;
        }
        if (getStatusReason() != null ? !getStatusReason().equals(that.getStatusReason()) : that.getStatusReason() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Same formula as the action's hashCode without the action-id term. For example, status 2
        // with reason hash h gives 33*31 + h.
        result = 31 * result + getStatus();
        result = 31 * result + (getStatusReason() != null ? getStatusReason().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "EKycVerifyStatusFragmentArgs{"
            + "status=" + getStatus()
            + ", statusReason=" + getStatusReason()
            + "}";
    }
}
