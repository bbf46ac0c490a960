/*
 * Navigation actions (Safe-Args style) from the note camera screen: to the permissions screen when
 * a permission was withdrawn. Each wraps only its action id in ActionOnlyNavDirections, which
 * carries an empty arguments Bundle.
 */
package xyz.be.delivery.ui.verify.ekyc.mainflow;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import xyz.be.customer.R;

public abstract class AddNoteCameraFragmentDirections {
    @NonNull
    public static NavDirections actionCameraToPermissions() {
        return new ActionOnlyNavDirections(R.id.action_camera_to_permissions);
    }
}
