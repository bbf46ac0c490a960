/*
 * Navigation actions (Safe-Args style) from the intro detail screen: on to the permissions screen.
 * Each wraps only its action id in ActionOnlyNavDirections, which carries an empty arguments
 * Bundle.
 */
package xyz.be.delivery.ui.verify.ekyc.intro;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import xyz.be.customer.R;

public abstract class EKycIntroDetailFragmentDirections {
    @NonNull
    public static NavDirections actionIntro2ToPermission() {
        return new ActionOnlyNavDirections(R.id.action_intro2_to_permission);
    }
}
