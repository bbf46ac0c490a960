/*
 * Navigation actions (Safe-Args style) from the first intro screen: on to the intro detail screen.
 * Each wraps only its action id in ActionOnlyNavDirections, which carries an empty arguments
 * Bundle.
 */
package xyz.be.delivery.ui.verify.ekyc.intro;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import xyz.be.customer.R;

public abstract class EKycIntroFragmentDirections {
    @NonNull
    public static NavDirections actionIntro1ToIntro2() {
        return new ActionOnlyNavDirections(R.id.action_intro1_to_intro2);
    }
}
