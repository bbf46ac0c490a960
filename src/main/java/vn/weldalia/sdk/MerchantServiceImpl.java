/*
 * Merchant entry point holding the app id given at construction; init forwards the context to
 * Utils.initialize. confirmAutoDebit builds a model from the app id, agreement id and confirm
 * code, then fills a binding tracking builder and sends a first analytics event. It then creates a
 * fresh ConfirmAutoDebitHelper with the caller's listener and hands it the activity and the model.
 */
package vn.weldalia.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import vn.weldalia.sdk.analytic.Analytics;
import vn.weldalia.sdk.analytic.data.TrackingBindingData;
import vn.weldalia.sdk.analytic.data.TrackingPaymentData;
import vn.weldalia.sdk.analytic.utils.PlatformUtils;
import vn.weldalia.sdk.interfaces.BusinessHelper;
import vn.weldalia.sdk.interfaces.MerchantService;
import vn.weldalia.sdk.listeners.ConfirmAutoDebitListener;
import vn.weldalia.sdk.models.ConfirmAutoDebitModel;

final class MerchantServiceImpl implements MerchantService {
    private final int appId;
    private BusinessHelper businessHelper;
    /**
     * Shared across calls: each confirmAutoDebit overwrites the app id, user agent and destination
     * fields before build.
     */
    private final TrackingBindingData.Builder bindingTrackingBuilder = TrackingBindingData.builder().setSdkVersion(PlatformUtils.getSdkVersion());
    private final TrackingPaymentData.Builder paymentTrackingBuilder = TrackingPaymentData.builder().setOrderId(PlatformUtils.getSdkVersion());

    MerchantServiceImpl(int appId) {
        this.appId = appId;
    }

    private void trackBinding(TrackingBindingData data) {
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put(TrackingBindingData.appIdKey, data.getAppId());
        objectMap.put(TrackingBindingData.bindingTokenKey, data.getUserAgent());
        objectMap.put(TrackingBindingData.sdkVersionKey, data.getSdkVersion());
        objectMap.put(TrackingBindingData.timeStampKey, Long.valueOf(System.currentTimeMillis()));
        objectMap.put(TrackingBindingData.userAgentKey, data.getDestApp());
        // The session id is reset before this event is sent. Because confirmAutoDebit tracks
        // before calling handle, the click id the helper later reads from
        // Analytics.getCurrentSessionId is taken after this reset.
        Analytics.resetSessionId();
        Analytics.trackEvent("03.1000.001", "", objectMap);
    }

    @Override // vn.weldalia.sdk.interfaces.MerchantService
    public void init(Context context) {
        Utils.initialize(context);
    }

    @Override // vn.weldalia.sdk.interfaces.MerchantService
    public void confirmAutoDebit(Activity activity, String agreementId, String confirmCode, ConfirmAutoDebitListener confirmListener) {
        ConfirmAutoDebitModel confirmAutoDebitModel = new ConfirmAutoDebitModel(this.appId, agreementId, confirmCode);
        this.bindingTrackingBuilder.setAppId(this.appId);
        this.bindingTrackingBuilder.setUserAgent(agreementId);
        this.bindingTrackingBuilder.setDestApp(PlatformUtils.getUserAgent(activity));
        trackBinding(this.bindingTrackingBuilder.build());
        // A new helper replaces any earlier one on every call, so each request keeps its own
        // listener and its own tracking builder.
        this.businessHelper = new ConfirmAutoDebitHelper(confirmListener);
        this.businessHelper.handle(activity, confirmAutoDebitModel);
    }
}
