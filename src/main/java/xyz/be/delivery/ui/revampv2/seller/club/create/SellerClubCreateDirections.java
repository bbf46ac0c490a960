/*
 * Builds the navigation request that leads from the seller club creation screen to the intro
 * screen, carrying one optional boolean. A caller gets the request from the static factory, may
 * chain setDiscoverBenefits, then passes it to a NavController, which reads getActionId and
 * getArguments. Values wait in a private map until getArguments copies them into a new Bundle. A
 * flag that was never set goes into the Bundle as false.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import xyz.be.customer.R;

public abstract class SellerClubCreateDirections {

  /**
   * Takes no parameters because the action's only argument is optional and is supplied through the
   * chained setter.
   */
  @NonNull
  public static ActionSellerClubCreateToIntroFragment actionSellerClubCreateToIntroFragment() {
    return new ActionSellerClubCreateToIntroFragment();
  }

  public static class ActionSellerClubCreateToIntroFragment implements NavDirections {
    /**
     * Holds only the arguments that were explicitly set, so a missing key tells getArguments and
     * equals that the flag was never set, as opposed to set to false.
     */
    private final HashMap argumentMap = new HashMap();

    private ActionSellerClubCreateToIntroFragment() {
    }

    @NonNull
    public ActionSellerClubCreateToIntroFragment setDiscoverBenefits(boolean discoverBenefits) {
      argumentMap.put("discoverBenefits", discoverBenefits);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      // The key is written in both branches, so the destination always finds discoverBenefits in
      // its Bundle.
      if (argumentMap.containsKey("discoverBenefits")) {
        boolean discoverBenefits = (boolean) argumentMap.get("discoverBenefits");
        __outArguments.putBoolean("discoverBenefits", discoverBenefits);
      } else {
        __outArguments.putBoolean("discoverBenefits", false);
      }
      return __outArguments;
    }

    @Override
    public int getActionId() {
      return R.id.action_sellerClubCreate_to_introFragment;
    }

    @SuppressWarnings("unchecked")
    public boolean getDiscoverBenefits() {
      return argumentMap.containsKey("discoverBenefits") && (boolean) argumentMap.get("discoverBenefits");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionSellerClubCreateToIntroFragment that = (ActionSellerClubCreateToIntroFragment) object;
      // Two requests differ when only one had the flag set, even if the set value equals the false
      // default.
      if (argumentMap.containsKey("discoverBenefits") != that.argumentMap.containsKey("discoverBenefits")) {
        return false;
      }
      if (getDiscoverBenefits() != that.getDiscoverBenefits()) {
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
      result = 31 * result + (getDiscoverBenefits() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSellerClubCreateToIntroFragment(actionId=" + getActionId() + "){"
          + "discoverBenefits=" + getDiscoverBenefits()
          + "}";
    }
  }
}
