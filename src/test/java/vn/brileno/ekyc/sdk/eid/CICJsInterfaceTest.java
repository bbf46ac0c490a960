/*
 * Checks the web-page bridge to the ID-card reader. Scripts the bridge wants run in the page go
 * into a list instead of a WebView, so a test can read what the page would be told. After
 * pageLoaded injects the bridge script, a readNfc call with card ID, birth date and expiry opens
 * the reader in MRZ mode with all three as extras. A call with only the card ID opens it in CAN
 * mode. A cancel is answered through the callback named by the call's id.
 */
package vn.brileno.ekyc.sdk.eid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import vn.brileno.ekyc.sdk.eid.internal.CICReaderActivity;

@RunWith(RobolectricTestRunner.class)
public class CICJsInterfaceTest {

    private Activity host;
    /**
     * JUnit makes a new instance for each test, so this list starts empty each time; its last
     * entry is the latest script sent to the page.
     */
    private final List<String> scripts = new ArrayList<>();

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
    public void pagesReadNfcOpensTheReaderByMrzAndTheOutcomeReachesThePage() {
        CICJsInterface bridge = new CICJsInterface(host, scripts::add);
        bridge.pageLoaded();
        assertTrue(scripts.get(0).contains("CESJsBridge"));

        bridge.runAsync("ces_jsbridge_1", "readNfc",
                "{\"cardID\":\"001090012345\",\"dob\":\"900101\",\"expiryDate\":\"300101\"}");

        Intent launch = shadowOf(host).getNextStartedActivity();
        assertEquals("MRZ", launch.getStringExtra(CICReaderActivity.KEY));
        assertEquals("001090012345", launch.getStringExtra(CICReaderActivity.DOC_NUM_ARGS));
        assertEquals("900101", launch.getStringExtra(CICReaderActivity.DOB_ARGS));
        assertEquals("300101", launch.getStringExtra(CICReaderActivity.EXPIRY_ARGS));

        screen = Robolectric.buildActivity(CICReaderActivity.class, launch);
        CICReaderActivity reader = screen.setup().get();
        reader.findViewById(R.id.cancelBtn).performClick();
        ShadowLooper.idleMainLooper();

        String answer = scripts.get(scripts.size() - 1);
        // The answer calls the page's callback with false and a template-literal payload whose
        // JSON carries code 4 for the cancel.
        assertTrue(answer, answer.startsWith("javascript:window[\"ces_jsbridge_1\"].callback(false, `"));
        assertTrue(answer, answer.contains("\"code\":\"4\""));
    }

    /** A page passing only the card ID (no dates) gets the reader opened by card number (CAN). */
    @Test
    public void pagesReadNfcWithOnlyTheCardIdOpensTheReaderByCan() {
        CICJsInterface bridge = new CICJsInterface(host, scripts::add);
        bridge.pageLoaded();

        bridge.runAsync("ces_jsbridge_2", "readNfc", "{\"cardID\":\"001090012345\"}");
        // The main looper is idled before the started intent is read. The assert message is the
        // last script, so a failure shows what the page was told instead.
        ShadowLooper.idleMainLooper();

        Intent launch = shadowOf(host).getNextStartedActivity();
        assertNotNull(scripts.get(scripts.size() - 1), launch);
        assertEquals("CAN", launch.getStringExtra(CICReaderActivity.KEY));
        assertEquals("001090012345", launch.getStringExtra(CICReaderActivity.DOC_NUM_ARGS));
    }
}
