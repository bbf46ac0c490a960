/*
 * Process-wide singleton that must be set up with initialize before getMerchantService is called;
 * otherwise that call throws NullPointerException. Only the first initialize takes effect: it
 * applies the environment, creates the merchant service and starts analytics. Later calls log a
 * warning and ignore their app id and environment.
 */
package vn.weldalia.sdk;

import vn.weldalia.sdk.analytic.Analytics;
import vn.weldalia.sdk.interfaces.MerchantService;

public final class ZaloPaySDK {
    private static ZaloPaySDK instance;
    private final MerchantService merchantService;

    private ZaloPaySDK(int appId, Environment env) {
        env.apply();
        this.merchantService = new MerchantServiceImpl(appId);
    }

    public static MerchantService getMerchantService() {
        if (instance != null) {
            return instance.merchantService;
        }
        throw new NullPointerException("SDK is not initialize.");
    }

    public static void initialize(int appId, Environment env) {
        if (instance != null) {
            Logger.logWarn("SDK is initialized.");
            return;
        }
        instance = new ZaloPaySDK(appId, env);
        Analytics.initService();
    }
}
