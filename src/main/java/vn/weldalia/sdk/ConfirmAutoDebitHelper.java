/*
 * Opens a confirmation screen for an auto-debit agreement. handle validates the activity and the
 * model, fills a shared tracking builder, then picks a route on the UI thread. The payment app is
 * used when installed, through an explicit VIEW intent carrying a custom-scheme URI. Otherwise a
 * web flow is used, with a URI that depends on Environment. Failing both, the listener gets an
 * error. Each route stamps a route label on the builder and sends one analytics event before
 * anything is launched.
 */
package vn.weldalia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vn.weldalia.sdk.analytic.Analytics;
import vn.weldalia.sdk.analytic.data.TrackingBindingData;
import vn.weldalia.sdk.analytic.utils.PlatformUtils;
import vn.weldalia.sdk.interfaces.BusinessHelper;
import vn.weldalia.sdk.listeners.ConfirmAutoDebitListener;
import vn.weldalia.sdk.models.BaseModel;
import vn.weldalia.sdk.models.ConfirmAutoDebitModel;

final class ConfirmAutoDebitHelper implements BusinessHelper {
    private final ConfirmAutoDebitListener listener;
    /**
     * One builder per helper: handle overwrites its app id, user agent and destination fields, and
     * each route sets the binding token just before build, so the latest call's values are the
     * ones sent.
     */
    private final TrackingBindingData.Builder trackingBuilder = TrackingBindingData.builder().setSdkVersion(PlatformUtils.getSdkVersion());

    private static class ZpiAutoDebitProductionUriBuilder extends ZpiAutoDebitUriBuilder {
        private ZpiAutoDebitProductionUriBuilder() {
            super();
        }

        @Override
        Uri build() {
            // Both values go through appendQueryParameter, so they are percent-encoded; v is
            // always 2.
            return Uri.parse("https://zalo.me/qr/jp/7seo74pfsi").buildUpon().appendQueryParameter("binding", this.binding).appendQueryParameter("v", "2").appendQueryParameter("STZClickID", this.clickId).build();
        }
    }

    private static class ZpiAutoDebitSandBoxUriBuilder extends ZpiAutoDebitUriBuilder {
        private ZpiAutoDebitSandBoxUriBuilder() {
            super();
        }

        @Override
        Uri build() {
            // The payload and click id are formatted into a sandbox page address, and
            // ZpiOpenUriFactory then wraps that whole address as an encoded redirect_url
            // parameter.
            return ZpiOpenUriFactory.create(String.format(Locale.getDefault(), "https://socialsb.weldalia.vn/spa/agreement-pay/binding-info?binding=%1$s&STZClickID=%2$s", this.binding, this.clickId));
        }
    }

    /**
     * Holds the binding payload and click id set through the fluent with methods. create picks the
     * production or sandbox subclass from Environment at call time. build reads whichever fields
     * were set, so both with calls must come before it.
     */
    private static abstract class ZpiAutoDebitUriBuilder {
        String binding;
        String clickId;

        static ZpiAutoDebitUriBuilder create() {
            if (Environment.isProduction()) {
                return new ZpiAutoDebitProductionUriBuilder();
            }
            return new ZpiAutoDebitSandBoxUriBuilder();
        }

        abstract Uri build();

        ZpiAutoDebitUriBuilder withBinding(String binding) {
            this.binding = binding;
            return this;
        }

        ZpiAutoDebitUriBuilder withClickId(String clickId) {
            this.clickId = clickId;
            return this;
        }
    }

    ConfirmAutoDebitHelper(ConfirmAutoDebitListener listener) {
        this.listener = listener;
    }

    private Uri buildAppUri(ConfirmAutoDebitModel bindingModel) {
        // The agreement id fills b, the app id fills appid through %d, the confirm code fills
        // redirect_url and the current analytics session id fills STZClickID, all formatted
        // directly into the string.
        return Uri.parse(String.format(Locale.getDefault(), "zalopay://launch/app/731?view=confirm&b=%1$s&appid=%2$d&redirect_url=%3$s&STZClickID=%4$s&s=app", bindingModel.agreementId, Integer.valueOf(bindingModel.appId), bindingModel.confirmCode, Analytics.getCurrentSessionId()));
    }

    private Uri buildWebUri(ConfirmAutoDebitModel bindingModel) {
        String bindingInfo = encodePayload(bindingModel);
        return ZpiAutoDebitUriBuilder.create().withBinding(bindingInfo).withClickId(Analytics.getCurrentSessionId()).build();
    }

    /**
     * Builds a JSON object whose appid, token and redirecturl fields hold the app id, agreement id
     * and confirm code, plus source set to app. Its text is Base64-encoded with flag 2 (NO_WRAP),
     * so the output is a single line with no trailing newline. If a JSONException occurs, it is
     * logged and the partly filled object is still encoded.
     */
    private String encodePayload(ConfirmAutoDebitModel bindingModel) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appid", bindingModel.appId);
            jsonObject.put("token", bindingModel.agreementId);
            jsonObject.put("redirecturl", bindingModel.confirmCode);
            jsonObject.put("source", "app");
        } catch (JSONException e) {
            Logger.logError(e.toString());
        }
        return Base64.encodeToString(jsonObject.toString().getBytes(), 2);
    }

    /**
     * Builds a new map for each event, stamped with the current wall-clock time in milliseconds,
     * and sends it under a fixed event name with an empty second argument.
     */
    private void trackBinding(TrackingBindingData data) {
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put(TrackingBindingData.appIdKey, data.getAppId());
        objectMap.put(TrackingBindingData.bindingTokenKey, data.getUserAgent());
        objectMap.put(TrackingBindingData.sdkVersionKey, data.getSdkVersion());
        objectMap.put(TrackingBindingData.timeStampKey, Long.valueOf(System.currentTimeMillis()));
        objectMap.put(TrackingBindingData.userAgentKey, data.getDestApp());
        objectMap.put(TrackingBindingData.destAppKey, data.getBindingToken());
        Analytics.trackEvent("03.1000.002", "", objectMap);
    }

    @Override // vn.weldalia.sdk.interfaces.BusinessHelper
    public void handle(final Activity activity, BaseModel baseModel) {
        // The checks run in order. A null or finishing activity fails with FAIL before the model
        // is looked at. A null model also fails the instanceof test and yields INPUT_IS_INVALID.
        if (activity == null || activity.isFinishing()) {
            this.listener.onConfirmError(ZaloPayError.FAIL, "");
            Logger.logError("Activity is null or finishing.");
        } else if (!(baseModel instanceof ConfirmAutoDebitModel)) {
            this.listener.onConfirmError(ZaloPayError.INPUT_IS_INVALID, "");
            Logger.logError("Input is invalid.");
        } else {
            final ConfirmAutoDebitModel confirmModel = (ConfirmAutoDebitModel) baseModel;
            this.trackingBuilder.setAppId(confirmModel.appId);
            this.trackingBuilder.setUserAgent(confirmModel.agreementId);
            this.trackingBuilder.setDestApp(PlatformUtils.getUserAgent(activity));
            // When already on the UI thread, runOnUiThread runs the task at once, so its
            // exceptions reach this catch and become FAIL. When the task is posted from another
            // thread, it runs later and its exceptions bypass the catch.
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        // The installed app takes priority over the web flow. The intent is pinned
                        // to the package of the active Environment and starts a new task.
                        if (Utils.isZaloPayAppInstalled(activity)) {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setPackage(Environment.getZaloPayAppPackageName());
                            intent.setData(ConfirmAutoDebitHelper.this.buildAppUri(confirmModel));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The event is tracked before startActivity, so it is sent even if the
                            // launch then fails.
                            ConfirmAutoDebitHelper.this.trackingBuilder.setBindingToken("ZPA");
                            ConfirmAutoDebitHelper.this.trackBinding(ConfirmAutoDebitHelper.this.trackingBuilder.build());
                            Utils.startActivity(activity, intent);
                        } else if (Utils.canOpenZpi(activity)) {
                            Intent intent2 = new Intent("android.intent.action.VIEW");
                            intent2.setData(ConfirmAutoDebitHelper.this.buildWebUri(confirmModel));
                            ConfirmAutoDebitHelper.this.trackingBuilder.setBindingToken("ZPI");
                            ConfirmAutoDebitHelper.this.trackBinding(ConfirmAutoDebitHelper.this.trackingBuilder.build());
                            Utils.startActivity(activity, intent2);
                        } else {
                            // With no usable route, NoApp is tracked and PAYMENT_APP_NOT_FOUND is
                            // reported instead of launching anything.
                            ConfirmAutoDebitHelper.this.trackingBuilder.setBindingToken("NoApp");
                            ConfirmAutoDebitHelper.this.trackBinding(ConfirmAutoDebitHelper.this.trackingBuilder.build());
                            ConfirmAutoDebitHelper.this.listener.onConfirmError(ZaloPayError.PAYMENT_APP_NOT_FOUND, "");
                        }
                    }
                });
            } catch (Exception e) {
                this.listener.onConfirmError(ZaloPayError.FAIL, "");
                Logger.logError(e.toString());
            }
        }
    }
}
