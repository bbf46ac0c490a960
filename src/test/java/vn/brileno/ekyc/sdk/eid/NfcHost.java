package vn.brileno.ekyc.sdk.eid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import androidx.activity.ComponentActivity;
import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;

/** What the chip-card reader's tests share: a host activity on a device whose NFC is on. */
public final class NfcHost {

    private NfcHost() {
    }

    /** Turns the device's NFC on and starts a plain activity for the reader to start from. */
    public static Activity start() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        return Robolectric.buildActivity(ComponentActivity.class).setup().get();
    }
}
