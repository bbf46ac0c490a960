/*
 * Navigation actions (Safe-Args style) from the photo camera screen: back to the intro, or to the
 * review screen with the captured file path. Actions with a file path carry it under "file_path",
 * which GalleryFragmentArgs.fromBundle reads back; the others wrap only their action id in
 * ActionOnlyNavDirections.
 */
package xyz.be.delivery.ui.verify.ekyc.mainflow;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import xyz.be.customer.R;

public abstract class EKYCCameraFragmentDirections {
    @NonNull
    public static NavDirections actionCameraToIntro() {
        return new ActionOnlyNavDirections(R.id.action_camera_to_intro);
    }

    @NonNull
    public static ActionCameraToGallery actionCameraToGallery(@NonNull String filePath) {
        return new ActionCameraToGallery(filePath);
    }

    public static class ActionCameraToGallery implements NavDirections {
        /**
         * The map is keyed by argument name, and its values are read back with casts to String.
         */
        private final HashMap argumentMap = new HashMap();

        @SuppressWarnings("unchecked")
        private ActionCameraToGallery(@NonNull String filePath) {
            // The @NonNull annotation is not enforced at run time, so a Java caller could still
            // pass null; the check fails fast with the argument's name.
            if (filePath == null) {
                throw new IllegalArgumentException("Argument \"file_path\" is marked as non-null but was passed a null value.");
            }
            argumentMap.put("file_path", filePath);
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // The constructor always stores file_path, so this branch always runs. A new Bundle is
            // built on each call, so callers never share one.
            if (argumentMap.containsKey("file_path")) {
                __result.putString("file_path", (String) argumentMap.get("file_path"));
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_camera_to_gallery;
        }

        @NonNull
        public String getFilePath() {
            return (String) argumentMap.get("file_path");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionCameraToGallery that = (ActionCameraToGallery) object;
            // getFilePath cannot return null here, since the constructor rejects null, so equals
            // can be called on it directly.
            return getFilePath().equals(that.getFilePath()) && getActionId() == that.getActionId();
        }

        @Override
        public int hashCode() {
            int result = 1;
            // The hash mixes the same two fields that equals compares, with the usual 31
            // multiplier, so equal actions hash alike.
            result = 31 * result + getFilePath().hashCode();
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // The output shows both the action id and the path, for example
            // "ActionCameraToGallery(actionId=<id>){filePath=/x.jpg}".
            return "ActionCameraToGallery(actionId=" + getActionId() + "){filePath=" + getFilePath() + "}";
        }
    }
}
