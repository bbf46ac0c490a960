/*
 * Returns the argument-free navigation request from the intro screen back to seller club creation,
 * holding only its action id.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create.intro;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import xyz.be.customer.R;

public abstract class IntroFragmentDirections {

  @NonNull
  public static NavDirections actionIntroFragmentToSellerClubCreate() {
    return new ActionOnlyNavDirections(R.id.action_introFragment_to_sellerClubCreate);
  }
}
