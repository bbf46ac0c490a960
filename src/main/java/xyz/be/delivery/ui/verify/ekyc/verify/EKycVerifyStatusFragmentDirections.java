/*
 * Supplies the navigation action from the verify-status screen to the intro1 eKYC fragment. It
 * wraps only the action id in ActionOnlyNavDirections, which carries an empty arguments Bundle.
 */
package xyz.be.delivery.ui.verify.ekyc.verify;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import xyz.be.new_core_ui.R;

public abstract class EKycVerifyStatusFragmentDirections {
    @NonNull
    public static NavDirections actionVerifyStatusToIntro1EKycFragment() {
        return new ActionOnlyNavDirections(R.id.action_verify_status_to_intro1_e_kyc_fragment);
    }
}
