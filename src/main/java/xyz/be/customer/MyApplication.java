package xyz.be.customer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.context.DefaultContextExtKt;
import org.koin.core.module.Module;
import xyz.be.common.AppDispatchers;
import xyz.be.dependency.DataRemoteComponentsKt;
import xyz.be.dependency.DomainComponentsKt;

/**
 * The app's Application: the start that Android calls (the manifest names it). It keeps the one
 * instance that the app reaches statically, sets up the app-wide dispatchers (AppDispatchers) and
 * starts Koin with the modules of the app's parts.
 */
public class MyApplication extends Application {

    public static MyApplication instance;
    public static Context context;

    private Activity currentActivity;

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
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        AppDispatchers.Companion.initialize();
        DefaultContextExtKt.startKoin(koin -> {
            KoinExtKt.androidContext(koin, this);
            koin.modules(modules());
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onTerminate() {
        DefaultContextExtKt.stopKoin();
        super.onTerminate();
    }

    /** The Koin modules of the parts that are in the build. */
    protected List<Module> modules() {
        List<Module> modules = new ArrayList<>();
        modules.add(DataRemoteComponentsKt.buildDataRemoteComponents(backend("https://api.example") + "/"));
        modules.add(DomainComponentsKt.buildDomainComponents());
        modules.addAll(xyz.be.core.di.CoreModuleKt.getModules());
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
