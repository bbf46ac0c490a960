package xyz.be.customer.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: starts the app under Robolectric as Android would (the Application
 * from the manifest, then the launcher activity or the one named by -Dstart.activity, with the
 * extras of -Dstart.extras=key=value,key=value), runs the main looper for a while, follows the
 * activities that the app starts in its place while it finishes, and writes what the screen of the
 * last one shows: screen.png and views.txt (the chain of activities, then the view tree) in the
 * folder it prints.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static xyz.be.backend.Backend backend;

    /** The app talks to the backend stand-in, started on a free port of this machine. */
    @org.junit.BeforeClass
    public static void startBackend() throws Exception {
        backend = xyz.be.backend.Backend.start();
        System.setProperty("be.backend", backend.url());
        System.out.println("Backend stand-in: " + backend.url());
    }

    @org.junit.AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void start() throws Exception {
        android.app.Application app = ApplicationProvider.getApplicationContext();
        File out = new File(System.getProperty("start.out", "target/screen"));
        out.mkdirs();
        System.out.println("Application started: " + app.getClass().getName());
        Class<? extends Activity> cls = activityToStart(app);
        if (cls == null) {
            System.out.println("No activity of the manifest is in the build yet.");
            return;
        }
        // The device: a phone with NFC and a camera.
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).setSystemFeature(
            PackageManager.FEATURE_CAMERA_ANY,
            true
        );
        Intent intent = new Intent(app, cls);
        String extras = System.getProperty("start.extras", "");
        for (String kv : extras.split(",")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                intent.putExtra(kv.substring(0, eq).trim(), kv.substring(eq + 1).trim());
            }
        }
        Activity activity = startAndRun(cls, intent);
        // The activities the app starts on its own: while the one shown finishes and has started
        // another (the splash routes on and finishes), the next one is built and run in its place.
        List<Activity> chain = new ArrayList<>();
        chain.add(activity);
        while (activity.isFinishing() && chain.size() < 10) {
            Intent next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
            Class<? extends Activity> nextClass = next == null || next.getComponent() == null ? null
                    : load(next.getComponent().getClassName());
            if (nextClass == null) {
                break;
            }
            activity = startAndRun(nextClass, next);
            chain.add(activity);
        }
        View root = activity.getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream f = new FileOutputStream(new File(out, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        try (PrintWriter p = new PrintWriter(new File(out, "views.txt"))) {
            for (Activity a : chain) {
                p.println(a.getClass().getName() + (a.isFinishing() ? " (finished)" : ""));
            }
            p.println();
            dump(root, "", p);
        }
        System.out.println("Started " + cls.getName() + ", shown " + activity.getClass().getName()
                + "; the screen is in " + out.getAbsolutePath());
    }

    /** Builds the activity with the intent given, takes it to resumed and runs the main looper for five seconds. */
    private static Activity startAndRun(Class<? extends Activity> cls, Intent intent) {
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityToStart(android.app.Application app) throws Exception {
        String named = System.getProperty("start.activity", "");
        if (!named.isEmpty()) {
            return (Class<? extends Activity>) Class.forName(
                named.startsWith(".") ? app.getPackageName() + named : named
            );
        }
        PackageManager pm = app.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(
            Intent.CATEGORY_LAUNCHER
        ).setPackage(app.getPackageName());
        List<ResolveInfo> found = pm.queryIntentActivities(launcher, 0);
        for (ResolveInfo r : found) {
            Class<? extends Activity> c = load(r.activityInfo.name);
            if (c != null) {
                return c;
            }
        }
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
        for (ActivityInfo a : info.activities == null ? new ActivityInfo[0] : info.activities) {
            Class<? extends Activity> c = load(a.name);
            if (c != null && !java.lang.reflect.Modifier.isAbstract(c.getModifiers())) {
                return c;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> load(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            return null;
        }
    }

    private static void dump(View v, String indent, PrintWriter p) {
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" id=").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                line.append(" id=").append(v.getId());
            }
        }
        if (v instanceof TextView) {
            line.append(" text=\"").append(((TextView) v).getText()).append('"');
        }
        line.append(
            v.getVisibility() == View.VISIBLE ? " visible" : v.getVisibility() == View.GONE ? " gone" : " invisible"
        );
        p.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ", p);
            }
        }
    }
}
