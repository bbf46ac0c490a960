/*
 * Navigation actions (Safe-Args style) from the photo/video review screen: back to the intro, to
 * the video or photo camera for the step, or on to verification. Each wraps only its action id in
 * ActionOnlyNavDirections, which carries an empty arguments Bundle.
 */
package xyz.be.delivery.ui.verify.ekyc.mainflow;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import xyz.be.customer.R;

public abstract class GalleryFragmentDirections {
    @NonNull
    public static NavDirections actionGalaToIntro() {
        return new ActionOnlyNavDirections(R.id.action_gala_to_intro);
    }

    @NonNull
    public static NavDirections actionGalleryToVideo() {
        return new ActionOnlyNavDirections(R.id.action_gallery_to_video);
    }

    @NonNull
    public static NavDirections actionGalleryToCamera() {
        return new ActionOnlyNavDirections(R.id.action_gallery_to_camera);
    }

    @NonNull
    public static NavDirections actionGalleryToEkycVerify() {
        return new ActionOnlyNavDirections(R.id.action_gallery_to_ekyc_verify);
    }
}
