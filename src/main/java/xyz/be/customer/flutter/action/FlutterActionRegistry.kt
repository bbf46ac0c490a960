/*
 * Routes method calls from a Flutter MethodChannel to native handler classes, keyed by the call's
 * method name. A read-only map from name to factory is built once, when the object is first
 * initialized. For each call, dispatch looks up that map, has the factory build a new handler
 * instance, and passes it the container, the call and the channel's result callback. Because every
 * call gets its own handler, the registry keeps no state between calls; only the fixed map is
 * shared. Names with no entry make dispatch return false, leaving the caller to decide how to
 * answer them.
 */
package xyz.be.customer.flutter.action

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.real.AccessTokenExpiredFlutterAction
import xyz.be.customer.flutter.action.real.ActionResetFlutterAction
import xyz.be.customer.flutter.action.real.AddCardNewPaymentFlutterAction
import xyz.be.customer.flutter.action.real.BackPressedFlutterAction
import xyz.be.customer.flutter.action.real.CakeClickFlutterAction
import xyz.be.customer.flutter.action.real.CakeOpenFlutterAction
import xyz.be.customer.flutter.action.real.CancelScheduleTripFlutterAction
import xyz.be.customer.flutter.action.real.ChangedPaymentMethodFlutterAction
import xyz.be.customer.flutter.action.real.CheckChatScreenOpenedFlutterAction
import xyz.be.customer.flutter.action.real.CheckPackageIdentityFlutterAction
import xyz.be.customer.flutter.action.real.CheckUserHasFirstFoodOrderFlutterAction
import xyz.be.customer.flutter.action.real.CloseAllScreenFlutterAction
import xyz.be.customer.flutter.action.real.CloseScreenFlutterAction
import xyz.be.customer.flutter.action.real.CreateBeOneOrderAction
import xyz.be.customer.flutter.action.real.CreateOneLinkFlutterAction
import xyz.be.customer.flutter.action.real.CreatePinSuccessFlutterAction
import xyz.be.customer.flutter.action.real.CreateSubscriptionOrderAction
import xyz.be.customer.flutter.action.real.FetchRatingFlutterAction
import xyz.be.customer.flutter.action.real.ForgotPinFlutterAction
import xyz.be.customer.flutter.action.real.GetAppConfigFlutterAction
import xyz.be.customer.flutter.action.real.GetContactsFlutterAction
import xyz.be.customer.flutter.action.real.GetCurrentUserLocationFlutterAction
import xyz.be.customer.flutter.action.real.GetPaymentDataFlutterAction
import xyz.be.customer.flutter.action.real.GetPrefsFlutterAction
import xyz.be.customer.flutter.action.real.GetPromotionDataFlutterAction
import xyz.be.customer.flutter.action.real.GetRatingReasonsFlutterAction
import xyz.be.customer.flutter.action.real.GetRemoteConfigFlutterAction
import xyz.be.customer.flutter.action.real.GetSavedPinFlutterAction
import xyz.be.customer.flutter.action.real.GetUserConfigFlutterAction
import xyz.be.customer.flutter.action.real.GetUserInfoFlutterAction
import xyz.be.customer.flutter.action.real.HaveUnreadMessageFlutterAction
import xyz.be.customer.flutter.action.real.HideContainerBottomBarFlutterAction
import xyz.be.customer.flutter.action.real.LinkPaymentResultFlutterAction
import xyz.be.customer.flutter.action.real.LoginByPinSuccessFlutterAction
import xyz.be.customer.flutter.action.real.MakeFreeCallFlutterAction
import xyz.be.customer.flutter.action.real.OpenDeepLinkFlutterAction
import xyz.be.customer.flutter.action.real.OpenFoodDetailFlutterAction
import xyz.be.customer.flutter.action.real.OpenPadInTripFlutterAction
import xyz.be.customer.flutter.action.real.OpenTksGiftFlutterAction
import xyz.be.customer.flutter.action.real.OpenTransportConfirmBookingAction
import xyz.be.customer.flutter.action.real.OpenViewGiftFlutterAction
import xyz.be.customer.flutter.action.real.OpenWebviewScreenFlutterAction
import xyz.be.customer.flutter.action.real.PaymentVerificationFlutterAction
import xyz.be.customer.flutter.action.real.ReOrderFoodFlutterAction
import xyz.be.customer.flutter.action.real.ReOrderPadFlutterAction
import xyz.be.customer.flutter.action.real.RecordErrorFlutterAction
import xyz.be.customer.flutter.action.real.ReloadNotificationCountFlutterAction
import xyz.be.customer.flutter.action.real.ReloadProfileAction
import xyz.be.customer.flutter.action.real.RepaySuccessFlutterAction
import xyz.be.customer.flutter.action.real.ReturnOrderPadFlutterAction
import xyz.be.customer.flutter.action.real.SelectDeliveryPromotionFlutterAction
import xyz.be.customer.flutter.action.real.SelectPaymentMethodFlutterAction
import xyz.be.customer.flutter.action.real.SelectTransPromotionFlutterAction
import xyz.be.customer.flutter.action.real.SelectTransSubscriptionFlutterAction
import xyz.be.customer.flutter.action.real.SetPrefsFlutterAction
import xyz.be.customer.flutter.action.real.ShareDefaultFlutterAction
import xyz.be.customer.flutter.action.real.ShowBeFoodFlutterAction
import xyz.be.customer.flutter.action.real.ShowBeTixNapasFormFlutterAction
import xyz.be.customer.flutter.action.real.ShowCallCenterFlutterAction
import xyz.be.customer.flutter.action.real.ShowChatCleanFlutterAction
import xyz.be.customer.flutter.action.real.ShowChatFoodFlutterAction
import xyz.be.customer.flutter.action.real.ShowChatTransFlutterAction
import xyz.be.customer.flutter.action.real.ShowNapasFormFlutterAction
import xyz.be.customer.flutter.action.real.ShowNapasSubsFlutterAction
import xyz.be.customer.flutter.action.real.ShowSharingMaidDialogFlutterAction
import xyz.be.customer.flutter.action.real.ShowSnackBarFlutterAction
import xyz.be.customer.flutter.action.real.TipSuccessFlutterAction
import xyz.be.customer.flutter.action.real.ToggleSelfPaymentFlutterAction
import xyz.be.customer.flutter.action.real.TrackingAppsFlyerFlutterAction
import xyz.be.customer.flutter.action.real.TrackingCleverTapFlutterAction
import xyz.be.customer.flutter.action.real.TrackingEventFlutterAction
import xyz.be.customer.flutter.action.real.TrackingInsiderFlutterAction
import xyz.be.customer.flutter.action.real.TrackingInternalFlutterAction
import xyz.be.customer.flutter.action.real.TriggerLiveActivityAction
import xyz.be.customer.flutter.action.real.UnselectTransSubscriptionFlutterAction
import xyz.be.customer.flutter.action.real.UpdateFoodCartFlutterAction
import xyz.be.customer.flutter.action.real.UpdateLoyaltyInfoFlutterAction
import xyz.be.customer.flutter.action.real.UpdatePinSuccessFlutterAction

/**
 * Flutter action executor
 */
object FlutterActionRegistry {

  /**
   * Keys must equal MethodCall.method exactly, case included, so spellings such as
   * "actionOpenPADIntrip" and "actionCheckPackageId" must match what the Dart side sends. Some
   * handlers serve more than one name. "actionLoginByPinSuccess" and "actionAuthBiometricSuccess"
   * both build LoginByPinSuccessFlutterAction, and "actionUpdateLoyaltyInfo" and
   * "actionDidRedeemVoucher" both build UpdateLoyaltyInfoFlutterAction. mapOf keeps the last pair
   * when a key repeats, so adding an existing name again silently replaces the earlier handler.
   * Classes are only checked when they are instantiated, so a wrong class here surfaces on the
   * first matching call, not at startup.
   */
  private val actionFactories = mapOf(
    "getPinSaved" to factoryOf(GetSavedPinFlutterAction::class.java),
    "actionOpenCake" to factoryOf(CakeOpenFlutterAction::class.java),
    "actionSetPrefs" to factoryOf(SetPrefsFlutterAction::class.java),
    "actionGetPrefs" to factoryOf(GetPrefsFlutterAction::class.java),
    "actionForgotPin" to factoryOf(ForgotPinFlutterAction::class.java),
    "actionTipSuccess" to factoryOf(TipSuccessFlutterAction::class.java),
    "actionOnCakeClick" to factoryOf(CakeClickFlutterAction::class.java),
    "actionReOrderPad" to factoryOf(ReOrderPadFlutterAction::class.java),
    "actionShowBeFood" to factoryOf(ShowBeFoodFlutterAction::class.java),
    "actionReOrderFood" to factoryOf(ReOrderFoodFlutterAction::class.java),
    "actionRecordError" to factoryOf(RecordErrorFlutterAction::class.java),
    "actionCloseScreen" to factoryOf(CloseScreenFlutterAction::class.java),
    "actionOpenTksGift" to factoryOf(OpenTksGiftFlutterAction::class.java),
    "actionCloseAllScreen" to factoryOf(CloseAllScreenFlutterAction::class.java),
    "actionFetchRating" to factoryOf(FetchRatingFlutterAction::class.java),
    "actionGetUserInfo" to factoryOf(GetUserInfoFlutterAction::class.java),
    "actionGetContacts" to factoryOf(GetContactsFlutterAction::class.java),
    "actionShowChatFood" to factoryOf(ShowChatFoodFlutterAction::class.java),
    "actionShowChatTrans" to factoryOf(ShowChatTransFlutterAction::class.java),
    "actionShowChatClean" to factoryOf(ShowChatCleanFlutterAction::class.java),
    "actionCreateOneLink" to factoryOf(CreateOneLinkFlutterAction::class.java),
    "actionUpdateFoodCart" to factoryOf(UpdateFoodCartFlutterAction::class.java),
    "actionCreatePinSuccess" to factoryOf(CreatePinSuccessFlutterAction::class.java),
    "actionUpdatePinSuccess" to factoryOf(UpdatePinSuccessFlutterAction::class.java),
    "actionGetAppConfig" to factoryOf(GetAppConfigFlutterAction::class.java),
    "actionShareDefault" to factoryOf(ShareDefaultFlutterAction::class.java),
    "actionOpenViewGift" to factoryOf(OpenViewGiftFlutterAction::class.java),
    "actionMakeFreeCall" to factoryOf(MakeFreeCallFlutterAction::class.java),
    "actionRepaySuccess" to factoryOf(RepaySuccessFlutterAction::class.java),
    "actionOpenDeepLink" to factoryOf(OpenDeepLinkFlutterAction::class.java),
    "actionOnBackPressed" to factoryOf(BackPressedFlutterAction::class.java),
    "actionShowBeSnackBar" to factoryOf(ShowSnackBarFlutterAction::class.java),
    "actionReturnOrderPad" to factoryOf(ReturnOrderPadFlutterAction::class.java),
    "actionShowCallCenter" to factoryOf(ShowCallCenterFlutterAction::class.java),
    "actionGetPaymentData" to factoryOf(GetPaymentDataFlutterAction::class.java),
    "actionGetRemoteConfig" to factoryOf(GetRemoteConfigFlutterAction::class.java),
    "actionOnTrackingSDK" to factoryOf(TrackingInternalFlutterAction::class.java),
    "actionShowNapasSubs" to factoryOf(ShowNapasSubsFlutterAction::class.java),
    "actionShowNapasForm" to factoryOf(ShowNapasFormFlutterAction::class.java),
    "actionTrackingEvent" to factoryOf(TrackingEventFlutterAction::class.java),
    "actionOpenPADIntrip" to factoryOf(OpenPadInTripFlutterAction::class.java),
    "actionOpenFoodDetail" to factoryOf(OpenFoodDetailFlutterAction::class.java),
    "actionTrackingInsider" to factoryOf(TrackingInsiderFlutterAction::class.java),
    "actionTrackingAppsFlyer" to factoryOf(TrackingAppsFlyerFlutterAction::class.java),
    "actionTrackingCleverTap" to factoryOf(TrackingCleverTapFlutterAction::class.java),
    "actionAddCardNewPayment" to factoryOf(AddCardNewPaymentFlutterAction::class.java),

    "actionUpdateLoyaltyInfo" to factoryOf(UpdateLoyaltyInfoFlutterAction::class.java),
    "actionGetPromotionData" to factoryOf(GetPromotionDataFlutterAction::class.java),
    "actionGetRatingReasons" to factoryOf(GetRatingReasonsFlutterAction::class.java),

    "actionToggleSelfPayment" to factoryOf(ToggleSelfPaymentFlutterAction::class.java),
    "actionHaveUnreadMessage" to factoryOf(HaveUnreadMessageFlutterAction::class.java),

    "actionCheckPackageId" to factoryOf(CheckPackageIdentityFlutterAction::class.java),

    "actionHideBottomBar" to factoryOf(HideContainerBottomBarFlutterAction::class.java),
    "actionCancelScheduleTrip" to factoryOf(CancelScheduleTripFlutterAction::class.java),

    "actionAccessTokenExpired" to factoryOf(AccessTokenExpiredFlutterAction::class.java),
    "actionLoginByPinSuccess" to factoryOf(LoginByPinSuccessFlutterAction::class.java),
    "actionAuthBiometricSuccess" to factoryOf(LoginByPinSuccessFlutterAction::class.java),
    "actionDidRedeemVoucher" to factoryOf(UpdateLoyaltyInfoFlutterAction::class.java),

    "actionGetUserConfiguration" to factoryOf(GetUserConfigFlutterAction::class.java),
    "actionLinkPaymentResult" to factoryOf(LinkPaymentResultFlutterAction::class.java),

    "actionShowBeTixNapasForm" to factoryOf(ShowBeTixNapasFormFlutterAction::class.java),

    "actionSelectPaymentMethod" to factoryOf(SelectPaymentMethodFlutterAction::class.java),
    "actionLoadWebViewNativeScreen" to factoryOf(OpenWebviewScreenFlutterAction::class.java),
    "actionChangedPaymentMethod" to factoryOf(ChangedPaymentMethodFlutterAction::class.java),

    "actionCheckChatScreenOpened" to factoryOf(CheckChatScreenOpenedFlutterAction::class.java),
    "actionShowSharingMaidDialog" to factoryOf(ShowSharingMaidDialogFlutterAction::class.java),

    "actionGetCurrentUserLocation" to factoryOf(GetCurrentUserLocationFlutterAction::class.java),
    "actionCheckUserHaveFirstFoodOrder" to factoryOf(CheckUserHasFirstFoodOrderFlutterAction::class.java),

    "actionSelectTransportSubscription" to factoryOf(SelectTransSubscriptionFlutterAction::class.java),
    "actionUnselectTransportSubscription" to factoryOf(UnselectTransSubscriptionFlutterAction::class.java),
    "actionSelectTransportPromotion" to factoryOf(SelectTransPromotionFlutterAction::class.java),
    "actionSelectDeliveryPromotion" to factoryOf(SelectDeliveryPromotionFlutterAction::class.java),

    "actionReloadNotificationCount" to factoryOf(ReloadNotificationCountFlutterAction::class.java),
    "actionRefreshUserInfo" to factoryOf(ReloadProfileAction::class.java),

    "actionTriggerLiveActivityInfo" to factoryOf(TriggerLiveActivityAction::class.java),

    "actionCreateBeOneOrder" to factoryOf(CreateBeOneOrderAction::class.java),

    "actionCreateSubscriptionOrder" to factoryOf(CreateSubscriptionOrderAction::class.java),

    "actionPaymentVerifyOtp" to factoryOf(PaymentVerificationFlutterAction::class.java),

    "actionResetRoute" to factoryOf(ActionResetFlutterAction::class.java),
    "actionOpenTransportConfirmBooking" to factoryOf(OpenTransportConfirmBookingAction::class.java),

    )

  // Returns true when a registered action handled the method call
  fun dispatch(container: FlutterContainer, methodCall: MethodCall, methodResul: MethodChannel.Result): Boolean {
    // The safe-call chain carries null through every step when the name is unknown. For example,
    // "actionSetPrefs" finds a factory, which builds a new SetPrefsFlutterAction, runs it and
    // yields true. An unregistered name such as "foo" gives null from the lookup, skips
    // createAction and let, and the final comparison null == true gives false. The comparison with
    // true is what turns the nullable chain into a plain Boolean.
    return actionFactories[methodCall.method]
            ?.createAction()
            ?.let {
              // doAction runs on the caller's thread before dispatch returns. Whether the result
              // callback is answered right away or later is left entirely to the action. An
              // exception thrown inside doAction is not caught here and leaves dispatch without a
              // return value.
              it.doAction(container, methodCall, methodResul)
              // The let block's last expression is its value. So true means only that a registered
              // handler was found and started, not that it succeeded or has replied through the
              // result.
              true
            } == true
  }

  /**
   * Takes Class<*>, so registration accepts any class without type checking. Whether the class
   * really is a FlutterAction and can be built is settled only inside createAction, on each
   * dispatch.
   */
  private fun factoryOf(clazz: Class<*>): FlutterActionFactory {
    // The anonymous factory captures clazz. Each map entry therefore holds its own factory bound
    // to one handler class, and no instance of that class is created until a call arrives.
    return object : FlutterActionFactory {
      /**
       * Called once per dispatched call and returns a new object every time. A handler cannot keep
       * fields from one call to the next through this registry.
       */
      override fun createAction(): FlutterAction {
        // Reflection needs an accessible no-argument constructor on the class. Without one,
        // instantiation fails with a reflective exception. A class that does not implement
        // FlutterAction fails the cast with ClassCastException. Either failure is raised during
        // dispatch and propagates to its caller rather than producing a false return.
        return clazz.newInstance() as FlutterAction
      }
    }
  }

}
