/*
 * Drives the Flutter plugin end to end under Robolectric. A channel call made the way the Dart
 * side would make it must start the ID-card reader screen in CAN mode, carrying the card number.
 * Cancelling that screen must come back to the caller as an error. The plugin is attached to an
 * engine's Dart executor first, then to a binding whose activity is the NFC-enabled host, because
 * the launch is read off that host. The reader screen is built from the captured launch intent and
 * closed after the test.
 */
package vn.brileno.cake_eid_flutter_web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Collections;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import vn.brileno.ekyc.sdk.eid.NfcHost;
import vn.brileno.ekyc.sdk.eid.R;
import vn.brileno.ekyc.sdk.eid.internal.CICReaderActivity;

@RunWith(RobolectricTestRunner.class)
public class CakeEidFlutterWebPluginTest {

    /** What the Dart side got back. */
    static final class Reply implements MethodChannel.Result {
        /**
         * Holds the error code, or the marker string success or notImplemented for the other two
         * paths, so this one field tells which way the call ended.
         */
        String errorCode;
        String errorMessage;

        @Override public void success(Object result) { errorCode = "success"; }
        @Override public void error(String code, String message, Object details) {
            errorCode = code;
            errorMessage = message;
        }
        @Override public void notImplemented() { errorCode = "notImplemented"; }
    }

    private Activity host;

    @Before
    public void setUp() {
        host = NfcHost.start();
    }

    /** The reader screen the test opened: closed after it, so no read of its runs into the next test. */
    private ActivityController<CICReaderActivity> screen;

    @After
    public void close() {
        if (screen != null) {
            screen.close();
        }
    }

    @Test
    public void dartsReadCICDataOpensTheReaderByCanAndTheOutcomeReachesDart() {
        DartExecutor dart = new FlutterEngine(host).getDartExecutor();
        CakeEidFlutterWebPlugin plugin = new CakeEidFlutterWebPlugin();
        // The channel the test invokes below is opened on this same Dart executor, so its call
        // reaches the plugin attached here.
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(dart));
        plugin.onAttachedToActivity(new ActivityPluginBinding() {
            @Override public Activity getActivity() { return host; }
            @Override
            public void addRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener l) { }
        });

        Reply reply = new Reply();
        new MethodChannel(dart, "plugins.brileno.vn/cake_eid_flutter_web")
                .invokeMethod("readCICData", Collections.singletonMap("idCard", "001090012345"), reply);

        Intent launch = shadowOf(host).getNextStartedActivity();
        assertEquals("CAN", launch.getStringExtra(CICReaderActivity.KEY));
        assertEquals("001090012345", launch.getStringExtra(CICReaderActivity.DOC_NUM_ARGS));

        screen = Robolectric.buildActivity(CICReaderActivity.class, launch);
        CICReaderActivity reader = screen.setup().get();
        reader.findViewById(R.id.cancelBtn).performClick();
        // The outcome reaches the reply through work posted to the main thread, so the looper is
        // idled before the asserts. Cancelling arrives as error code 3 with the message checked
        // below.
        ShadowLooper.idleMainLooper();

        assertEquals("3", reply.errorCode);
        assertEquals("User cancelled.", reply.errorMessage);
    }
}
