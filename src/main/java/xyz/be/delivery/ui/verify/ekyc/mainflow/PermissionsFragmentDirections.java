/*
 * Navigation actions (Safe-Args style) from the permissions screen: to the note camera, the photo
 * camera, the video camera, or back to the intro. Each wraps only its action id in
 * ActionOnlyNavDirections, which carries an empty arguments Bundle.
 */
package xyz.be.delivery.ui.verify.ekyc.mainflow;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import xyz.be.customer.R;

public abstract class PermissionsFragmentDirections {
    @NonNull
    public static NavDirections actionPermissionsToNoteCamera() {
        return new ActionOnlyNavDirections(R.id.action_permissions_to_note_camera);
    }

    @NonNull
    public static NavDirections actionPermissionsToCamera() {
        return new ActionOnlyNavDirections(R.id.action_permissions_to_camera);
    }

    @NonNull
    public static NavDirections actionPermissionsToIntro() {
        return new ActionOnlyNavDirections(R.id.action_permissions_to_intro);
    }

    @NonNull
    public static NavDirections toCameraVideo() {
        return new ActionOnlyNavDirections(R.id.to_camera_video);
    }
}
