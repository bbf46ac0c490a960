package xyz.be.customer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import androidx.fragment.app.Fragment;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.SupervisorKt;
import org.koin.java.KoinJavaComponent;
import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.context.DefaultContextExtKt;
import org.koin.core.module.Module;
import androidx.work.Configuration;
import xyz.be.common.AppDispatchers;
import xyz.be.common.EventListener;
import xyz.be.core.concurrency.AppCoroutineScope;
import xyz.be.core.di.ICoreCallback;
import xyz.be.core.user.UserManager;
import xyz.be.core.util.LocaleHelper;
import xyz.be.delivery.widget.IDeliveryCallback;
import xyz.be.dependency.DataRemoteComponentsKt;
import xyz.be.dependency.DomainComponentsKt;
import xyz.be.utils.Once;

/**
 * The app's Application: the start that Android calls (the manifest names it). It keeps the one
 * instance that the app reaches statically, sets up the app-wide dispatchers (AppDispatchers) and
 * starts Koin with the modules of the app's parts.
 */
public class MyApplication extends Application
        implements AppCoroutineScope, ICoreCallback, IDeliveryCallback, Configuration.Provider {

    public static MyApplication instance;
    public static Context context;

    private Activity currentActivity;

    /** The app-wide coroutine scope (AppCoroutineScope): lives as long as the process. */
    private CoroutineContext coroutineContext;

    /** One id per run of the app (ClientInfo.appSessionId). */
    private final String appSessionId = UUID.randomUUID().toString();

    /** Deep link and service that the home screen opens on its next resume (e.g. from AppsFlyer). */
    public Once<String> pendingDeepLink = new Once<>(null);
    public Once<String> pendingServiceId = new Once<>(null);
    public Once<String> pendingServicePayload = new Once<>(null);
    public Once<Boolean> pendingServiceFlag = new Once<>(null);

    /**
     * Told true when the user manager finishes a sign-in and false on a sign-out (set by the customer parts' start).
     */
    private EventListener<Boolean> sessionListener;

    /** What ICoreCallback asks of the app (location, deep links, pages, tooltips): set by the customer parts' start. */
    private ICoreCallback coreCallback;

    public static MyApplication getInstance() {
        return instance;
    }

    public static MyApplication requireInstance() {
        if (instance == null) {
            throw new IllegalStateException("MyApplication is not created yet");
        }
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    /** The context that shows the user's screen: the current activity, else the application. */
    public static Context currentContext() {
        Activity activity = instance != null ? instance.currentActivity : null;
        return activity != null ? activity : context;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public synchronized CoroutineContext getCoroutineContext() {
        if (coroutineContext == null) {
            coroutineContext = SupervisorKt.SupervisorJob(null).plus(AppDispatchers.Companion.getMainDispatcher());
        }
        return coroutineContext;
    }

    private static UserManager userManager() {
        return KoinJavaComponent.get(UserManager.class);
    }

    /** The FCM device token (sent as device_token). */
    public String getDeviceToken() {
        return userManager().getDeviceToken();
    }

    /** The device token under its other name (ClientInfo.deviceToken). */
    public String getUserName() {
        return getDeviceToken();
    }

    /** The session's access token (ClientInfo.accessToken). */
    public String getUserId2() {
        return userManager().getToken();
    }

    /** The app's language code (vi, en...). */
    public String getLanguage2() {
        return LocaleHelper.getLanguage(this);
    }

    /** Firebase's utm_source: the selected language. */
    public String getSelectedLocale() {
        return getLanguage2();
    }

    /** The country of the device, e.g. "VN" (sent with an OTP). */
    public String getCountryName() {
        return Locale.getDefault().getCountry();
    }

    public String getAppsFlyerUid() {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(this);
    }

    public String generateUuid() {
        return appSessionId;
    }

    public void setSessionListener(EventListener<Boolean> listener) {
        sessionListener = listener;
    }

    /** The user manager calls this once the session is signed in. */
    public void onUserSignedIn() {
        if (sessionListener != null) {
            sessionListener.onEvent(true);
        }
    }

    /** The user manager calls this once the session is signed out. */
    public void onUserSignedOut() {
        if (sessionListener != null) {
            sessionListener.onEvent(false);
        }
    }

    public void setCoreCallback(ICoreCallback callback) {
        coreCallback = callback;
    }

    @Override
    public LatLng getMyLocation() {
        return coreCallback.getMyLocation();
    }

    @Override
    public void openDeepLink(Activity activity, String deepLink) {
        coreCallback.openDeepLink(activity, deepLink);
    }

    @Override
    public void openHtmlPage(Fragment context, String html, String url, int requestCode) {
        coreCallback.openHtmlPage(context, html, url, requestCode);
    }

    @Override
    public boolean isToolTipShown(Context context, int toolTipId) {
        return coreCallback.isToolTipShown(context, toolTipId);
    }

    @Override
    public void showToolTip(Context act, int toolTipId) {
        coreCallback.showToolTip(act, toolTipId);
    }

    @Override
    public void showToolTipAt(Context context, int toolTipId, View view, int gravity, String message) {
        coreCallback.showToolTipAt(context, toolTipId, view, gravity, message);
    }

    @Override
    public void hideToolTips(Context act) {
        coreCallback.hideToolTips(act);
    }

    /** Hands a push to the Flutter side of an engine: method pushType on the main channel. */
    public void sendNotificationToFlutter(Serializable data, FlutterEngine engine, String pushType) {
        new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "xyz.be.flutter.io/channel/loyalty")
                .invokeMethod(pushType, data);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // FirebaseInitProvider has made the default app (and FacebookInitProvider started the Facebook SDK) by now on a
        // device; a host that creates providers only when they are first asked for (Robolectric) has not: the parts'
        // Crashlytics and Remote Config need it, and Facebook's login (Linked accounts) the SDK
        com.google.firebase.FirebaseApp.initializeApp(this);
        com.facebook.FacebookSdk.sdkInitialize(this);
        AppDispatchers.Companion.initialize();
        // A Koin of an earlier start in this process (the test host starts the app anew in one JVM, and work
        // of the earlier start may still run until then); on a device there is none.
        DefaultContextExtKt.stopKoin();
        DefaultContextExtKt.startKoin(koin -> {
            KoinExtKt.androidContext(koin, this);
            koin.modules(modules());
            return Unit.INSTANCE;
        });
        xyz.be.customer.app.CustomerAppStart.start(this);
    }

    /** WorkManager starts on first use with this configuration (the manifest leaves its initializer out). */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    /** The Koin modules of the parts that are in the build. */
    protected List<Module> modules() {
        List<Module> modules = new ArrayList<>();
        modules.add(DataRemoteComponentsKt.buildDataRemoteComponents(backend("https://api.example") + "/"));
        modules.add(DomainComponentsKt.buildDomainComponents());
        modules.addAll(xyz.be.core.di.CoreModuleKt.getModules());
        modules.addAll(xyz.be.delivery.di.DeliveryModuleKt.getModules());
        modules.add(xyz.be.delivery.di.DeliveryModuleKt.getDomainModule());
        return modules;
    }

    /**
     * The backend setting: the system property be.backend (a base such as http://127.0.0.1:8080)
     * takes the place of the scheme and host of every backend address; unset, the hosts that the
     * code names stay.
     */
    public static String backend(String url) {
        String base = System.getProperty("be.backend", "");
        if (base.isEmpty()) {
            return url;
        }
        int host = url.indexOf("://");
        int path = host < 0 ? -1 : url.indexOf('/', host + 3);
        return base.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
    }
}
